package com.galdalia.table.parser;

/**
 * A boss_shop.json row: the prop ids offered before a challenge and the draw weights of the lucky
 * draw.
 */
public class BossshopInfo {

	private int id;
	private int[] item;
	private Perc[] perc;

	public int[] getItem() {
		return item;
	}

	public Perc[] getPerc() {
		return perc;
	}
}
