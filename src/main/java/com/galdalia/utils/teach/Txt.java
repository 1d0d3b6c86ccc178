package com.galdalia.utils.teach;

/**
 * A txt.json row of a teach step: the text in the TTF font of size, or in
 * notEncrypt/font/fileName.fnt.
 */
public class Txt {

	private int id;
	private String text;
	private String fileName;
	private int size;
	private String color;

	public String getText() {
		return text;
	}

	public String getFileName() {
		return fileName;
	}

	public int getSize() {
		return size;
	}

	public String getColor() {
		return color;
	}
}
