package com.galdalia.utils.teach;

/**
 * A nine.json row of a teach step: a nine-patch of the texture fileName.
 */
public class Nine {

	private int id;
	private String fileName;
	private int left;
	private int right;
	private int top;
	private int bottom;
	private float[] origin;
	private String color;

	public String getFileName() {
		return fileName;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public float[] getOrigin() {
		return origin;
	}

	public String getColor() {
		return color;
	}
}
