package com.galdalia.model.top_widget;

/**
 * The shop screen's top bar.
 */
public class ShopTopW extends TopW {

	public ShopTopW() {
		super(true);
	}
}
