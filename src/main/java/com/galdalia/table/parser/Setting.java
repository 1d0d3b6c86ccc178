package com.galdalia.table.parser;

/**
 * A setting.json row: a named number.
 */
public class Setting {

	private String id;
	private int value;

	public int getValue() {
		return value;
	}
}
