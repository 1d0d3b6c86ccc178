package com.galdalia.table.parser;

/**
 * A weighted id: perc is its share of a draw.
 */
public class Perc {

	private int id;
	private float perc;

	public int getId() {
		return id;
	}

	public float getPerc() {
		return perc;
	}
}
