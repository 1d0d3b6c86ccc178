package com.galdalia.table.parser;

/**
 * A level row of role_lv_N.json or mj_lv_data.json; its id is the level. A mojing level also
 * names the materials its next step takes: special (the card's own), mjs (material 1), ls
 * (material 2).
 */
public class LVProperty {

	private int id;
	private int atk;
	private int hp;
	private int special;
	private int mjs;
	private int ls;

	public int getLv() {
		return id;
	}

	public int getAtk() {
		return atk;
	}

	public int getHp() {
		return hp;
	}

	public int getSpecial() {
		return special;
	}

	public int getMjs() {
		return mjs;
	}

	public int getLs() {
		return ls;
	}
}
