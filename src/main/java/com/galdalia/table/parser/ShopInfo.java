package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;

/**
 * A row of the shop tables (mojingshi, coin, stamina_shop): num plus give bought for price.
 */
public class ShopInfo {

	private int id;
	private String icon;
	private int num;
	private int give;
	private CostType use;
	private int price;

	public int getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public int getNum() {
		return num;
	}

	public int getGive() {
		return give;
	}

	public CostType getUse() {
		return use;
	}

	public int getPrice() {
		return price;
	}
}
