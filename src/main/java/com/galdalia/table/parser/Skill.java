package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;

/**
 * A row of the skill tables (activeSkill, passiveSkill, switchSkill, fitSkill). decs and result
 * hold one entry per level from 1; a skill without levels (level 0) reads the first. value holds
 * the skill's fixed numbers. belong is the passive slot: 1 attack, 2 defence, 3 state.
 */
public class Skill {

	private int id;
	private String name;
	private String icon;
	private int belong;
	private String[] decs;
	private float[] value;
	private float[] result;
	private int initLv;
	private int maxLv;
	private CostType unlock;
	private int price;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The icon name, icon/skillIcon/small/icon.png in a fight. */
	public String getIcon() {
		return icon;
	}

	public int getBelong() {
		return belong;
	}

	public String getDecs(int lv) {
		return decs[Math.max(lv, 1) - 1];
	}

	public float[] getValue() {
		return value;
	}

	/**
	 * The level's effect: a chance, a share of attack or a number of seconds; 0 for a skill whose
	 * effect is all in value (switch and fit skills).
	 */
	public float getResult(int lv) {
		if (result == null)
			return 0;
		return result[Math.max(lv, 1) - 1];
	}

	public int getInitLv() {
		return initLv;
	}

	public int getMaxLv() {
		return maxLv;
	}

	public CostType getUnlock() {
		return unlock;
	}

	public int getPrice() {
		return price;
	}
}
