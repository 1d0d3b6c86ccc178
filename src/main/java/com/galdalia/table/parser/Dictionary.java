package com.galdalia.table.parser;

/**
 * A text of one of the *Dic.json tables.
 */
public class Dictionary {

	private int id;
	private String text;

	public String getText() {
		return text;
	}
}
