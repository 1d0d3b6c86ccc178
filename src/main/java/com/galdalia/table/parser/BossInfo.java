/*
 * libGDX Json fills the fields from one row, matching each JSON key to a field name, so renaming a
 * field changes the key it reads. The getters give read-only access.
 */
package com.galdalia.table.parser;

/**
 * A boss_info.json row: the look of a boss, gameRes/boss/res.atlas.
 */
public class BossInfo {

	/**
	 * Has no getter; TableManager keys the row by this id field.
	 */
	private int id;
	private String res;
	private int x_ofs;
	private int y_ofs;
	private int width;
	private int height;
	private int fireX;
	private int fireY;
	/**
	 * Float arrays are read as written, with no check on their length.
	 */
	private float[] bounds;
	private float[] speCol;
	private float[] spePos;

	public String getRes() {
		return res;
	}

	public int getX_ofs() {
		return x_ofs;
	}

	public int getY_ofs() {
		return y_ofs;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFireX() {
		return fireX;
	}

	public int getFireY() {
		return fireY;
	}

	public float[] getBounds() {
		return bounds;
	}

	public float[] getSpeCol() {
		return speCol;
	}

	public float[] getSpePos() {
		return spePos;
	}
}
