/*
 * Holds one prop row in private fields, each with a getter and none with a setter. use is a
 * CostType beside an int price, as in the shop rows.
 */
package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;

/**
 * A prop.json row. Rows are listed in id order from 1.
 */
public class PropInfo {

	private int id;
	private String name;
	private String decs;
	private CostType use;
	private int price;
	private float[] value;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDecs() {
		return decs;
	}

	public CostType getUse() {
		return use;
	}

	public int getPrice() {
		return price;
	}

	public float[] getValue() {
		return value;
	}
}
