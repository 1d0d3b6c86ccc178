package com.galdalia.jar.data;

import java.io.Serializable;

/**
 * 弹幕原点: the shooter's place in the pattern's own coordinates. Emitter offsets are taken
 * relative to it. bindFire keeps the emitters on the moving fire point; otherwise they stay where
 * the pattern was fired.
 */
public class Origin implements Serializable {
	private float posX;
	private float posY;
	private boolean bindFire;

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public boolean isBindFire() {
		return bindFire;
	}

	public void setBindFire(boolean bindFire) {
		this.bindFire = bindFire;
	}
}
