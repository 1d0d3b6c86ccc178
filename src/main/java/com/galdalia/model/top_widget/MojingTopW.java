package com.galdalia.model.top_widget;

/**
 * The mojing screen's top bar.
 */
public class MojingTopW extends TopW {

	public MojingTopW() {
		super(true);
	}
}
