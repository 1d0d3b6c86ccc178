package com.galdalia.model.game.sprite.info;

import com.galdalia.table.parser.Skill;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;

/**
 * A skill's numbers as a fight uses them: its result at the level the player has it (0 for a skill
 * without a level of its own, like a switch skill). An empty one (skillId 0, no icon) stands for an
 * empty slot.
 */
public class SkillData {
	private int skillId;
	private float result;
	private float[] value;
	private String icon;

	public SkillData() {
	}

	public SkillData(Skill skill) {
		skillId = skill.getId();
		LockObjData obj = SkillManager.getInst().getObj(skillId);
		result = skill.getResult(obj == null ? 0 : obj.getLv());
		value = skill.getValue();
		icon = skill.getIcon();
	}

	public int getSkillId() {
		return skillId;
	}

	public float getResult() {
		return result;
	}

	public float[] getValue() {
		return value;
	}

	public String getIcon() {
		return icon;
	}
}
