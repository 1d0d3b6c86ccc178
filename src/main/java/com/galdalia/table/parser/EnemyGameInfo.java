/*
 * Holds one enemy row. libGDX Json fills the fields by matching JSON keys to field names. The
 * getters give read-only access and do no further work.
 */
package com.galdalia.table.parser;

/**
 * A row of mons_in_level.json or mons_in_challenge.json, keyed by the enemy id of the mfsv record.
 */
public class EnemyGameInfo {

	/**
	 * Has no getter; TableManager keys the row by this id field.
	 */
	private int id;
	private int mons_id;
	private int atk;
	private int hp;
	private int collision;
	private String[] bullets;
	private int lockB;
	private int energyPlus;
	/**
	 * Stored as an int, as written in the table.
	 */
	private int notCheckBlt;
	/**
	 * Each entry pairs a drop_info.json id with its chance.
	 */
	private DropPerc[] drops;

	public int getMons_id() {
		return mons_id;
	}

	public int getAtk() {
		return atk;
	}

	public int getHp() {
		return hp;
	}

	public int getCollision() {
		return collision;
	}

	public String[] getBullets() {
		return bullets;
	}

	public int getLockB() {
		return lockB;
	}

	public int getEnergyPlus() {
		return energyPlus;
	}

	public int getNotCheckBlt() {
		return notCheckBlt;
	}

	public DropPerc[] getDrops() {
		return drops;
	}
}
