/*
 * libGDX Json fills the fields from one row, matching each JSON key to a field name, so renaming a
 * field changes the key it reads. The getters give read-only access.
 */
package com.galdalia.table.parser;

/**
 * A mons_info.json row: the look of an enemy. skel 0 is a skeleton gameRes/enemy/res.atlas, 1 an
 * image gameRes/enemy/res.png.
 */
public class EnemyInfo {

	/**
	 * Has no getter; TableManager keys the row by this id field.
	 */
	private int id;
	private String res;
	private int skel;
	/**
	 * These are plain booleans that Json reads as they are written in the table.
	 */
	private boolean flipX;
	private boolean flipY;
	private int x_ofs;
	private int y_ofs;
	private int width;
	private int height;
	private int fireX;
	private int fireY;
	/**
	 * A float array, read as written with no check on its length.
	 */
	private float[] bounds;

	public String getRes() {
		return res;
	}

	public int getSkel() {
		return skel;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public boolean isFlipY() {
		return flipY;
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
}
