package com.galdalia.model.skillInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Skill;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.SkillManager;

/**
 * The skill screen: tabs for the attack, defence and state passives, the list of the chosen tab's
 * skills (SkillItem) and the chosen skill's panel on the right (RightG_skillInfo).
 */
public class TableInfoGroup extends Group implements Button.InputListenerEx {

	private static final String[] TAB_NAMES = { "攻击", "防御", "状态" };

	private Array<Skill> skills;
	private Button[] tabBtns = new Button[TAB_NAMES.length];
	private VerticalGroup listG;
	private Array<SkillItem> items = new Array<SkillItem>();
	private SkillItem chooseItem;
	private RightG_skillInfo rightG;

	/**
	 * @param tab
	 *            the tab shown first: 0 attack, 1 defence, 2 state
	 */
	public TableInfoGroup(int tab) {
		skills = TableManager.getInstance().getDataList("json_file/passiveSkill.json", Skill.class);
		for (int i = 0; i < tabBtns.length; i++) {
			tabBtns[i] = new ColorChangeBtn(JAsset.getInstance().getTexture("common/aa_lan.png"));
			new TTFLabel(TAB_NAMES[i], new TTFLabel.TTFLabelStyle(22, Color.WHITE, 1.5f, Color.valueOf("22659c")))
					.setPosition(tabBtns[i].getWidth() / 2, tabBtns[i].getHeight() / 2, Align.center).addTo(tabBtns[i]);
			tabBtns[i].setPosition(20 + i * 170, 410).addTo(this);
			tabBtns[i].addListener(this);
		}
		listG = new VerticalGroup();
		listG.space(6);
		addActor(listG);
		showTab(tab);
		rightG = new RightG_skillInfo(this, chooseItem);
		rightG.setPosition(560, 40).addTo(this);
	}

	/** Lists the tab's skills (belong = tab + 1) and chooses the first. */
	private void showTab(int tab) {
		for (int i = 0; i < tabBtns.length; i++) {
			tabBtns[i].setBg(JAsset.getInstance().getTexture(i == tab ? "common/aa_hong.png" : "common/aa_lan.png"));
		}
		listG.clear();
		items.clear();
		chooseItem = null;
		for (int i = 0; i < skills.size; i++) {
			if (skills.get(i).getBelong() == tab + 1) {
				SkillItem item = new SkillItem(this, skills.get(i));
				items.add(item);
				listG.addActor(item);
			}
		}
		listG.setSize(listG.getPrefWidth(), listG.getPrefHeight());
		listG.setPosition(20, 402, Align.topLeft);
		if (items.size > 0) {
			items.first().choose(true);
		}
		if (rightG != null) {
			rightG.updateUI(chooseItem);
		}
	}

	/** Shows item's state on the right panel when it is the chosen one. */
	public void updateUI(SkillItem item) {
		if (rightG != null && item == chooseItem) {
			rightG.updateUI(item);
		}
	}

	public void setChooseItem(SkillItem item) {
		if (chooseItem != null && chooseItem != item) {
			chooseItem.choose(false);
		}
		chooseItem = item;
	}

	/** Equips item in its slot; the skill equipped there before goes back to the list. */
	public void changeEquipState(int belong, SkillItem item) {
		for (int i = 0; i < items.size; i++) {
			SkillItem other = items.get(i);
			if (other != item && other.getState() == SkillItem.EQUIP) {
				other.setState(SkillItem.NOTE);
			}
		}
		int skillId = item.getSkill().getId();
		switch (belong) {
		case 1:
			SkillManager.getInst().setAtkPSI(skillId);
			break;
		case 2:
			SkillManager.getInst().setDefPSI(skillId);
			break;
		case 3:
			SkillManager.getInst().setStatePSI(skillId);
			break;
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		for (int i = 0; i < tabBtns.length; i++) {
			if (actor == tabBtns[i]) {
				showTab(i);
			}
		}
	}
}
