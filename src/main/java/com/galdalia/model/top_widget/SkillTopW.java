package com.galdalia.model.top_widget;

/**
 * The skill screen's top bar.
 */
public class SkillTopW extends TopW {

	public SkillTopW() {
		super(true);
	}
}
