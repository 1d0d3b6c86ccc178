package com.galdalia.table.parser;

/**
 * A levelHint.json row: the stars needed to open a level.
 */
public class LevelHintData {

	private int id;
	private int starNum;
	private boolean showD;

	public int getId() {
		return id;
	}

	public int getStarNum() {
		return starNum;
	}

	public boolean getShowD() {
		return showD;
	}
}
