package com.galdalia.model.top_widget;

/**
 * The sign-in screen's top bar.
 */
public class SignTopW extends TopW {

	public SignTopW() {
		super(true);
	}
}
