package com.galdalia.utils.teach;

/**
 * An img.json row of a teach step: the image teach/fileName (a blank actor if null).
 */
public class Img {

	private int id;
	private String fileName;
	private boolean flipX;
	private boolean flipY;
	private float[] origin;
	private String color;

	public String getFileName() {
		return fileName;
	}

	public boolean getFlipX() {
		return flipX;
	}

	public boolean getFlipY() {
		return flipY;
	}

	public float[] getOrigin() {
		return origin;
	}

	public String getColor() {
		return color;
	}
}
