package com.galdalia.utils;

/**
 * Game formulas.
 */
public class Formula {

	/** Damage a hero deals by ramming: its attack, raised a tenth per hero level. */
	public static int heroCollision(int atk, int heroLv) {
		return atk + atk * heroLv / 10;
	}
}
