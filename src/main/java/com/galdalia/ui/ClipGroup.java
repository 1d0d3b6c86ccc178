package com.galdalia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that draws its children only inside a clip area: its own bounds, a given rectangle in
 * its own coordinates, or, for a group that scrolls across the screen, the world area of the
 * stage, where children wholly outside it are skipped.
 */
public class ClipGroup extends Group {

	private final Rectangle area = new Rectangle();
	private final Rectangle clip;
	private final boolean clipWorld;
	private final Vector2 tmp = new Vector2();

	public ClipGroup() {
		this(null, false);
	}

	public ClipGroup(boolean clipWorld) {
		this(null, clipWorld);
	}

	public ClipGroup(Rectangle clip) {
		this(clip, false);
	}

	private ClipGroup(Rectangle clip, boolean clipWorld) {
		this.clip = clip;
		this.clipWorld = clipWorld;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (clipWorld && getStage() != null) {
			stageToLocalCoordinates(tmp.set(0, 0));
			area.set(tmp.x, tmp.y, Gdx.worldWidth, Gdx.worldHeight);
			setCullingArea(area);
		} else if (clip != null) {
			area.set(clip);
		} else {
			area.set(0, 0, getWidth(), getHeight());
		}
		batch.flush();
		float ox = 0, oy = 0;
		if (isTransform()) {
			applyTransform(batch, computeTransform());
		} else {
			ox = getX();
			oy = getY();
		}
		if (clipBegin(ox + area.x, oy + area.y, area.width, area.height)) {
			drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
		if (isTransform()) {
			resetTransform(batch);
		}
	}
}
