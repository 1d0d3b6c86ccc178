package com.galdalia.table.parser;

import com.galdalia.utils.task.ResType;

/**
 * A lotteryAward.json row: one slot of the wheel. id is the prop or material id (0 for tokens);
 * perc is its share of the draw.
 */
public class LotteryAward {

	private int id;
	private ResType type;
	private int count;
	private float perc;

	public int getId() {
		return id;
	}

	public ResType getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public float getPerc() {
		return perc;
	}
}
