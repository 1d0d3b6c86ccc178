package com.galdalia.utils.manager.same;

/**
 * The player's materials by material.json id.
 */
public class MaterialManager extends SameManager {

	private static MaterialManager inst = new MaterialManager();

	public static MaterialManager getInst() {
		return inst;
	}

	private MaterialManager() {
		super("material");
	}
}
