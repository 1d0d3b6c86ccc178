package com.galdalia.table.parser;

/**
 * A mons_group_level.json row: mfsv enemy files added one by one, then insert once time seconds
 * have passed.
 */
public class MonsGroupLevel {

	private int id;
	private String[] mons;
	private String insert;
	private float time;

	public String[] getMons() {
		return mons;
	}

	public String getInsert() {
		return insert;
	}

	public float getTime() {
		return time;
	}
}
