package com.galdalia.utils.teach;

/**
 * A skel.json row of a teach step: the skeleton teach/fileName.atlas looping anim.
 */
public class Skel {

	private int id;
	private String fileName;
	private String anim;
	private boolean flipX;
	private boolean flipY;
	private String color;

	public String getFileName() {
		return fileName;
	}

	public String getAnim() {
		return anim;
	}

	public boolean getFlipX() {
		return flipX;
	}

	public boolean getFlipY() {
		return flipY;
	}

	public String getColor() {
		return color;
	}
}
