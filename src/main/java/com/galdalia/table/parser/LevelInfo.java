/*
 * Holds one level row. libGDX Json fills the fields by matching JSON keys to field names, so a
 * field's name fixes the key it reads. The getters give read-only access.
 */
package com.galdalia.table.parser;

import com.galdalia.utils.task.parser.Award;
import java.util.List;

/**
 * A level.json row. atk, hp and col scale the enemies of mons_in_level.json; mission lists goal
 * ids of daily_task.json.
 */
public class LevelInfo {

	/**
	 * Also the key TableManager uses for this row.
	 */
	private int id;
	private int bgPath;
	private int[] mons_group;
	private int bossId;
	/**
	 * atk, hp and col are floats, while the boss values below are ints.
	 */
	private float atk;
	private float hp;
	private float col;
	private int bossAtk;
	private int bossHp;
	private int bossCol;
	private int needLv;
	private int[] mission;
	/**
	 * Filled by Json as a List of Award.
	 */
	private List<Award> drop;
	/**
	 * A float that sits next to baoxiang, a separate award list.
	 */
	private float perc_bx;
	private List<Award> baoxiang;

	public int getId() {
		return id;
	}

	public int getBgPath() {
		return bgPath;
	}

	public int[] getMons_group() {
		return mons_group;
	}

	public int getBossId() {
		return bossId;
	}

	public float getAtk() {
		return atk;
	}

	public float getHp() {
		return hp;
	}

	public float getCol() {
		return col;
	}

	public int getBossAtk() {
		return bossAtk;
	}

	public int getBossHp() {
		return bossHp;
	}

	public int getBossCol() {
		return bossCol;
	}

	public int getNeedLv() {
		return needLv;
	}

	public int[] getMission() {
		return mission;
	}

	public List<Award> getDrop() {
		return drop;
	}

	public float getPerc_bx() {
		return perc_bx;
	}

	public List<Award> getBaoxiang() {
		return baoxiang;
	}
}
