package com.galdalia.table.parser;

/**
 * A drop_info.json id with its chance.
 */
public class DropPerc {

	private int drop;
	private float perc;

	public int getDrop() {
		return drop;
	}

	public float getPerc() {
		return perc;
	}
}
