package com.galdalia.table.parser;

/**
 * A bullet.json row: the look of a bullet. skel 0 is a skeleton gameRes/bullet/res.atlas, 1 an
 * image gameRes/bullet/res.png.
 */
public class Bullet {

	private int id;
	private int skel;
	private String res;
	private int x_ofs;
	private int y_ofs;
	private int width;
	private int height;
	private float[] bounds;
	private String hit_effect;
	private String effect_anim;

	public int getSkel() {
		return skel;
	}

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

	public float[] getBounds() {
		return bounds;
	}

	public String getHit_effect() {
		return hit_effect;
	}

	public String getEffect_anim() {
		return effect_anim;
	}
}
