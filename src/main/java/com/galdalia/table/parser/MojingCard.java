/*
 * Holds one card row in private fields, each with a getter and none with a setter. unlock is a
 * CostType paired with an int price, the same pair the role and skill rows carry. fireX and fireY
 * are whole-number coordinates.
 */
package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;

/**
 * A mojing.json row. animRes is the card's animation in gameRes/mojing/mojingfasheqi.atlas; its
 * levels are the rows of mj_lv_data.json.
 */
public class MojingCard {

	private int id;
	private String animRes;
	private int fireX;
	private int fireY;
	/**
	 * Returned as the array itself, one entry per bullet.
	 */
	private String[] bullet;
	private int fitRole;
	private int fitSkill;
	/**
	 * Top level the card reaches; MojingManager keeps the card's current level.
	 */
	private int maxLv;
	private int specM;
	private CostType unlock;
	private int price;

	public int getId() {
		return id;
	}

	public String getanimRes() {
		return animRes;
	}

	public int getFireX() {
		return fireX;
	}

	public int getFireY() {
		return fireY;
	}

	public String[] getBullet() {
		return bullet;
	}

	public int getFitRole() {
		return fitRole;
	}

	public int getFitSkill() {
		return fitSkill;
	}

	public int getMaxLv() {
		return maxLv;
	}

	public int getSpecM() {
		return specM;
	}

	public CostType getUnlock() {
		return unlock;
	}

	public int getPrice() {
		return price;
	}
}
