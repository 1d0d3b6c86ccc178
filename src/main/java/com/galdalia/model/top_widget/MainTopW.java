package com.galdalia.model.top_widget;

/**
 * The main screen's top bar (no way back).
 */
public class MainTopW extends TopW {

	public MainTopW() {
		super(false);
	}
}
