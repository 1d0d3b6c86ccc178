/*
 * Shrinks the button about its centre to 0.9 of its current scale on press. It restores the saved
 * scale on release.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * Shrinks about its centre while pressed and takes its own scale back on release.
 */
public class ScaleChangeBtn extends Button {

	private static final float SMALL = 0.9f;

	private boolean isDown;
	private float scaleX, scaleY;

	public ScaleChangeBtn(Actor bg) {
		super(bg);
	}

	public ScaleChangeBtn(Actor bg, Actor txt) {
		super(bg, txt);
	}

	public ScaleChangeBtn(Texture bg) {
		super(bg);
	}

	public ScaleChangeBtn(Texture bg, Texture txt) {
		super(bg, txt);
	}

	@Override
	protected void pressed() {
		// Without isDown a second press would save the shrunken scale: 1 goes to 0.9, a repeat
		// saves 0.9 and shrinks to 0.81, and release returns only 0.9.
		if (!isDown) {
			isDown = true;
			scaleX = getScaleX();
			scaleY = getScaleY();
			// The origin must be centred before scaling so the shrink stays centred; it stays
			// there after release.
			setOrigin(Align.center);
			setScale(scaleX * SMALL, scaleY * SMALL);
		}
	}

	@Override
	protected void released() {
		if (isDown) {
			isDown = false;
			setScale(scaleX, scaleY);
		}
	}
}
