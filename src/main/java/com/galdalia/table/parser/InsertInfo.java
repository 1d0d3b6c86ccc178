package com.galdalia.table.parser;

/**
 * A boss phase: it ends when hpDown of the boss's hp is lost, adding the enemies of insertM if
 * time seconds have passed.
 */
public class InsertInfo {

	private float hpDown;
	private float time;
	private String insertM;

	public float getHpDown() {
		return hpDown;
	}

	public float getTime() {
		return time;
	}

	public String getInsertM() {
		return insertM;
	}
}
