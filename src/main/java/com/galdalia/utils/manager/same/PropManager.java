package com.galdalia.utils.manager.same;

/**
 * The player's props by prop.json id.
 */
public class PropManager extends SameManager {

	private static PropManager inst = new PropManager();

	public static PropManager getInst() {
		return inst;
	}

	private PropManager() {
		super("prop");
	}
}
