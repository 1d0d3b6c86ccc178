/*
 * Darkens the whole button while a listener holds a touch. pressed walks the actor tree from the
 * button down and saves each actor's colour. It then scales the actor's red, green and blue by
 * DARK. released writes the saved colours back and empties both lists.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Darkens while pressed: every actor inside is tinted, and its own colour comes back on release.
 */
public class ColorChangeBtn extends Button {

	private static final float DARK = 0.7f;

	/**
	 * Parallel lists: colors.get(i) is the colour tinted.get(i) had before it was darkened.
	 */
	private final Array<Actor> tinted = new Array<Actor>();
	private final Array<Color> colors = new Array<Color>();

	public ColorChangeBtn(Actor bg) {
		super(bg);
	}

	public ColorChangeBtn(Actor bg, Actor txt) {
		super(bg, txt);
	}

	public ColorChangeBtn(Actor bg, Texture txt) {
		super(bg, txt);
	}

	public ColorChangeBtn(Texture bg) {
		super(bg);
	}

	public ColorChangeBtn(TextureRegion bg) {
		super(bg);
	}

	public ColorChangeBtn(Texture bg, Texture txt) {
		super(bg, txt);
	}

	@Override
	protected void pressed() {
		// A non-empty list means the button is already dark; tinting again would save darkened
		// colours, and release could not bring back the originals.
		if (tinted.size == 0) {
			tint(this);
		}
	}

	@Override
	protected void released() {
		for (int i = 0; i < tinted.size; i++) {
			tinted.get(i).getColor().set(colors.get(i));
		}
		tinted.clear();
		colors.clear();
	}

	private void tint(Group group) {
		SnapshotArray<Actor> children = group.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			Color color = child.getColor();
			tinted.add(child);
			colors.add(new Color(color));
			// Alpha is multiplied by 1, so only brightness changes: white 1,1,1 becomes
			// 0.7,0.7,0.7.
			color.mul(DARK, DARK, DARK, 1);
			// Nested groups are walked too, so text inside a child group darkens as well.
			if (child instanceof Group) {
				tint((Group) child);
			}
		}
	}
}
