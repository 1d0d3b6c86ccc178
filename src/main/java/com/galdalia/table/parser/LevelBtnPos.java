package com.galdalia.table.parser;

/**
 * A row of mapRes/levelBtnPos.json: where a level's button sits on the map.
 */
public class LevelBtnPos {

	private int id;
	private int x;
	private int y;

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
