/*
 * Draws one row of the skill list: icon, name, level text and a state badge, with the initial
 * lock, equip and level data loaded from SkillManager. Tapping a row highlights it and asks the
 * table group to show it. The detail panel calls unlock, changeLv and setState after purchases or
 * equip changes. setState and changeLv both end by calling tableG.updateUI with this row.
 */
package com.galdalia.model.skillInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.Skill;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;

public class SkillItem extends NormalBtn {
	static final int ATK = 1;
	static final int DEF = 2;
	static final int STATE = 3;
	static final int EQUIP = 4;
	static final int LOCK = 5;
	static final int NOTE = 6;// 存留

	TableInfoGroup tableG;
	private Skill skill;
	private int skillId;

	private int lv;
	private int state;
	private Image stateImg;
	private Image dhIg;
	private TTFLabel lvT;

	public SkillItem(TableInfoGroup tableInfoGroup, Skill skill) {
		super(JAsset.getInstance().getTexture("common/itemBg_blue.png"));
		this.tableG = tableInfoGroup;
		this.skill = skill;

		int belong = skill.getBelong();
		this.skillId = skill.getId();

		// 技能图标
		SkillIcon icon = new SkillIcon(skill.getId());
		icon.setPosition(46, 44, Align.center).addTo(this);

		// 技能名称
		TTFLabel name = new TTFLabel(skill.getName(), new TTFLabel.TTFLabelStyle(22, Color.valueOf("c15b00")));
		name.setPosition(138.5f, 56.5f, Align.center);
		addActor(name);

		// 状态
		if (!SkillManager.getInst().isUnlocked(this.skillId)) {
			setState(LOCK);
		} else {
			switch (belong) {
			case 1:
				if (SkillManager.getInst().getAtkPSI() == skillId)
					setState(EQUIP);
				else
					setState(NOTE);
				break;
			case 2:
				if (SkillManager.getInst().getDefPSI() == skillId)
					setState(EQUIP);
				else
					setState(NOTE);
				break;
			case 3:
				if (SkillManager.getInst().getStatePSI() == skillId)
					setState(EQUIP);
				else
					setState(NOTE);
				break;
			}

			// lv
			this.lv = SkillManager.getInst().getObj(skillId).getLv();
			String lvStr = "";
			if (lv == skill.getMaxLv()) {
				lvStr = TableManager.getInstance().getData("json_file/ruzhenDic.json", 1, Dictionary.class).getText();
			} else {
				lvStr = JUtil.concat("Lv.", lv);
			}

			lvT = new TTFLabel(lvStr, new TTFLabel.TTFLabelStyle(20, Color.valueOf("d7e4ed"), 2, Color.valueOf("3c658a")));
			lvT.setPosition(99, 16, 12);
			addActor(lvT);

		}

		// touchDown plays the click sound and claims the touch. touchUp highlights this row and
		// sends it to the table group.
		addListener(new Button.InputListenerEx() {

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				choose(true);
				tableG.updateUI(SkillItem.this);
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.playSound("click");
				return true;
			}
		});
	}

	public Skill getSkill() {
		return skill;
	}

	public int getState() {
		return state;
	}

	public int getLv() {
		return lv;
	}

	/**
	 * Records the unlock with a new LockObjData, sets the level to the skill's initial level and
	 * the state to NOTE. It then adds the level label, which locked rows lacked.
	 */
	public void unlock() {
		// 解锁
		SkillManager.getInst().unlock(skillId, new LockObjData());
		lv = skill.getInitLv();
		setState(NOTE);
		lvT = new TTFLabel(JUtil.concat("Lv.", skill.getInitLv()), new TTFLabel.TTFLabelStyle(20, Color.valueOf("d7e4ed"), 2, Color
				.valueOf("3c658a")));
		lvT.setPosition(99, 16, 12);
		addActor(lvT);
	}

	/**
	 * 更新等级显示并刷新信息面板
	 * 
	 * @param lv
	 */
	public void changeLv(int lv) {

		String str = "";
		if (lv == skill.getMaxLv()) {
			str = JUtil.concat(TableManager.getInstance().getData("json_file/ruzhenDic.json", 1, Dictionary.class).getText());
		} else {
			str = JUtil.concat("Lv.", lv);
		}
		lvT.setText(str);
		this.lv = SkillManager.getInst().getObj(skillId).getLv();
		tableG.updateUI(this);
	}

	/**
	 * 变更状态并刷新状态图标
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Old badges are removed first. States without artwork still get empty Images, so the next
		// call always has something to remove. The constructor calls this, so tableG must already
		// be set.
		this.state = state;
		if (stateImg != null)
			stateImg.remove();
		if (dhIg != null)
			dhIg.remove();
		stateImg = new Image();
		dhIg = new Image();
		switch (state) {
		case ATK:
		case DEF:
		case STATE:
			break;

		case EQUIP:// 已装备
			stateImg = new Image(JAsset.getInstance().getTexture("txt/yizhuangbei.png"));
			dhIg = new Image(JAsset.getInstance().getTexture("common/duiBg.png"));

			stateImg.setPosition(395, 30, Align.center).addTo(this);
			break;
		case LOCK:
			stateImg = new Image(JAsset.getInstance().getTexture("common/lock.png"));
			stateImg.setPosition(400, 44.5f, Align.center).addTo(this);
			break;
		case NOTE:
			break;
		}
		dhIg.setPosition(377, 39).addTo(this);

		tableG.updateUI(this);
	}

	/**
	 * Passing false only restores the blue background. Passing true also registers this row as the
	 * table group's chosen item.
	 */
	public void choose(boolean choosen) {
		if (choosen) {
			setBg(JAsset.getInstance().getTexture("common/itemBg_y.png"));
			tableG.setChooseItem(this);
		} else {
			setBg(JAsset.getInstance().getTexture("common/itemBg_blue.png"));
		}
	}
}
