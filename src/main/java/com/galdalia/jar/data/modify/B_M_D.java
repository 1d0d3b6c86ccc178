package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.BulletMotionData;

/**
 * Live values of one bullet. life counts frames; below 0 the bullet lives until it leaves the
 * screen.
 */
public class B_M_D extends SpriteModifyData {
	private BulletMotionData data;
	private float life;

	public void init(BulletMotionData data) {
		super.init(data);
		this.data = data;
		life = data.getLife();
	}

	@Override
	public void reset() {
		super.reset();
		data = null;
		life = 0;
	}

	@Override
	public BulletMotionData getData() {
		return data;
	}

	public float getLife() {
		return life;
	}

	public void setLife(float add) {
		life += add;
	}

	public void toLife(float value) {
		life = data.getLife() + value;
	}
}
