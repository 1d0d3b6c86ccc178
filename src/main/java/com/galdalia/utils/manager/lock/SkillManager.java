package com.galdalia.utils.manager.lock;

import com.galdalia.helper.SPUtil;
import com.galdalia.utils.manager.lock.data.LockObjData;

/**
 * The skills unlocked (active skills come with their role) and their levels, and the passive
 * skills equipped in the attack, defence and state slots (0 for an empty slot).
 */
public class SkillManager extends LockManager<LockObjData> {

	private static SkillManager inst = new SkillManager();

	public static SkillManager getInst() {
		return inst;
	}

	private SkillManager() {
		super("skill");
	}

	@Override
	protected LockObjData newObj() {
		return new LockObjData();
	}

	public int getAtkPSI() {
		return getSlot("atkPSI");
	}

	public void setAtkPSI(int skillId) {
		setSlot("atkPSI", skillId);
	}

	public int getDefPSI() {
		return getSlot("defPSI");
	}

	public void setDefPSI(int skillId) {
		setSlot("defPSI", skillId);
	}

	public int getStatePSI() {
		return getSlot("statePSI");
	}

	public void setStatePSI(int skillId) {
		setSlot("statePSI", skillId);
	}

	private int getSlot(String key) {
		return (Integer) SPUtil.getInstance().getData(key, SPUtil.SPValueType.INT, 0);
	}

	private void setSlot(String key, int skillId) {
		SPUtil.getInstance().commit(key, SPUtil.SPValueType.INT, skillId);
	}
}
