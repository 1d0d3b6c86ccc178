package com.galdalia.table.parser;

/**
 * A row of resUse_role.json or resUse_skill.json: the cost of the step up from level id.
 */
public class UpUse {

	private int id;
	private int up_coin;
	private int up_dia;

	public int getUp_coin() {
		return up_coin;
	}

	public int getUp_dia() {
		return up_dia;
	}
}
