package com.galdalia.utils.manager.lock.data;

/**
 * Something the player has unlocked, at its level (1 when new).
 */
public class LockObjData {

	private int lv = 1;

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}
}
