/*
 * Holds one row's id and name, read only through getters.
 */
package com.galdalia.table.parser;

/**
 * A material.json row.
 */
public class Material {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
