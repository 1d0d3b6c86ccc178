package com.galdalia.table.parser;

/**
 * A row of boss_in_level.json or boss_in_challenge.json. gj_file is the mfsv of its motion;
 * mons_group its phases.
 */
public class BossGameInfo {

	private int id;
	private int boss_id;
	private String gj_file;
	private String[] bullets;
	private DropPerc[] drop;
	private InsertInfo[] mons_group;

	public int getId() {
		return id;
	}

	public int getBoss_id() {
		return boss_id;
	}

	public String getGj_file() {
		return gj_file;
	}

	public String[] getBullets() {
		return bullets;
	}

	public DropPerc[] getDrop() {
		return drop;
	}

	public InsertInfo[] getMons_group() {
		return mons_group;
	}
}
