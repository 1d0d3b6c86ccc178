package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A button that looks the same pressed or not. With vertices (x,y pairs in the button's own
 * coordinates) only touches inside that polygon hit it.
 */
public class NormalBtn extends Button {

	private Polygon area;

	public NormalBtn(Actor bg) {
		super(bg);
	}

	public NormalBtn(Actor bg, float[] vertices) {
		super(bg);
		if (vertices != null) {
			area = new Polygon(vertices);
		}
	}

	public NormalBtn(Texture bg) {
		super(bg);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (area == null) {
			return super.hit(x, y, touchable);
		}
		if (touchable && getTouchable() != Touchable.enabled || !isVisible()) {
			return null;
		}
		return area.contains(x, y) ? this : null;
	}

	@Override
	protected void pressed() {
	}

	@Override
	protected void released() {
	}
}
