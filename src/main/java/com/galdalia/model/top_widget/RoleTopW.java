package com.galdalia.model.top_widget;

/**
 * The role screen's top bar.
 */
public class RoleTopW extends TopW {

	public RoleTopW() {
		super(true);
	}
}
