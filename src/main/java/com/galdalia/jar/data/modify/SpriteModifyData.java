/*
 * Adds a width and a height scale to a mover's live values, copied from its SpriteActorData after
 * the base speed values. set* adds a step and to* sets the data's value plus an amount.
 */
package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.SpriteActorData;

/**
 * Live values of a mover that has a size (宽比, 高比) as well.
 */
public abstract class SpriteModifyData extends ModifyData {
	protected float scaleX, scaleY;

	@Override
	public abstract SpriteActorData getData();

	protected void init(SpriteActorData data) {
		super.init(data);
		scaleX = data.getScaleX();
		scaleY = data.getScaleY();
	}

	@Override
	public void reset() {
		super.reset();
		// Zeroes the scales after the base reset, so a pooled object holds no size before its next
		// init.
		scaleX = scaleY = 0;
	}

	public float getScaleX() {
		return scaleX;
	}

	/**
	 * Scale steps raise no speed or acceleration flag.
	 */
	public void setScaleX(float add) {
		scaleX += add;
	}

	public void toScaleX(float value) {
		scaleX = getData().getScaleX() + value;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float add) {
		scaleY += add;
	}

	public void toScaleY(float value) {
		scaleY = getData().getScaleY() + value;
	}
}
