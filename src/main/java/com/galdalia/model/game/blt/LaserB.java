/*
 * Timed beam pinned to the shooter's fire point. Each frame it moves its origin there and hides
 * while the shooter stops firing. It counts its lifetime in seconds and then calls removeDeal
 * once. After a hit it ignores collisions for hurtSnap frames.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.math.Polygon;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.table.parser.Bullet;

public abstract class LaserB extends BaseB {

	protected float life;
	private float timeCount;
	private boolean isRemove;
	protected int hurtSnap;
	protected boolean isCollision;
	private int colCount;

	public LaserB(Sprite fireActor, boolean isSkill, Bullet bt, float x, float y) {
		super(fireActor, isSkill, bt, x, y);
	}

	@Override
	protected void initBullet(Bullet bt, float x, float y) {
		float x_ofs = bt.getX_ofs();
		float y_ofs = bt.getY_ofs();
		float height = bt.getHeight();
		float width = bt.getWidth();
		float[] bounds = bt.getBounds();
		if (bounds == null) {
			bounds = new float[] { 0, 0, width, 0, width, height, 0, height };
		}
		polygon = new Polygon(bounds);
		// Places the actor so its origin lands on (x, y), e.g. x 200 with x_ofs 20 gives a left
		// edge of 180.
		setBounds(x - x_ofs, y - y_ofs, width, height);
		setOrigin(x_ofs, y_ofs);

	}

	@Override
	public boolean notCheck() {
		return isCollision || isRemove || !isVisible();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		float x = fireActor.getX() + data.getFireX();
		float y = fireActor.getY() + data.getFireY();
		setPosition(x - getOriginX(), y - getOriginY());
		if (fireActor.isStopFireSkill()) {
			if (isVisible()) {
				setVisible(false);
			}
		} else {
			if (!isVisible()) {
				setVisible(true);
			}
			// The lifetime clock pauses while the beam is hidden, and collision counting stops
			// once it has expired.
			if (!isRemove) {
				timeCount += delta;
				if (timeCount >= life) {
					isRemove = true;
					removeDeal();
				} else if (isCollision) {
					colCount++;
					if (colCount >= hurtSnap) {
						isCollision = false;
						colCount = 0;
					}
				}
			}
		}

	}

	abstract protected void removeDeal();

	public boolean isRemove() {
		return isRemove;
	}

	public void setCollision(boolean isCollision) {
		// Resetting the frame count means a new hit restarts the cooldown.
		this.isCollision = isCollision;
		colCount = 0;
	}
}
