package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.EnemyMotionData;

/**
 * Live values of one enemy. birth and positionCha stay set from init until the model has placed
 * the enemy on its first frame.
 */
public class E_M_D extends SpriteModifyData {
	private EnemyMotionData data;
	private float x, y;
	private boolean birth, positionCha;

	public void init(EnemyMotionData data) {
		super.init(data);
		this.data = data;
		x = data.getX();
		y = data.getY();
		birth = true;
		positionCha = true;
	}

	@Override
	public void reset() {
		super.reset();
		data = null;
		x = y = 0;
		birth = positionCha = false;
	}

	@Override
	public EnemyMotionData getData() {
		return data;
	}

	public int getStart() {
		return data.getStart();
	}

	public int getEnd() {
		return data.getEnd();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isBirth() {
		return birth;
	}

	public void setBirth(boolean birth) {
		this.birth = birth;
	}

	public boolean isPositionCha() {
		return positionCha;
	}

	public void setPositionCha(boolean positionCha) {
		this.positionCha = positionCha;
	}
}
