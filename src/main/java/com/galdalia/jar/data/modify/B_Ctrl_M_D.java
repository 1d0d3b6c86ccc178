/*
 * Holds the changing values of one emitter while a pattern runs. init copies each field from the
 * emitter's BulletCtrlMotionData after the base speed and acceleration values, each set* adds one
 * modifier step to the live value, and each to* sets it to the data's value plus an amount. The
 * data object is kept so that to* calls can reach those base values.
 */
package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.BulletCtrlMotionData;

/**
 * Live values of one emitter. 条数 and 周期 are kept as floats so that modifier steps add up; the
 * model rounds them down when it fires.
 */
public class B_Ctrl_M_D extends ModifyData {
	/**
	 * Base for every to* call; reset makes it null, so no to* call may run until init has run
	 * again.
	 */
	private BulletCtrlMotionData data;
	/**
	 * Unlike speed and acceleration in ModifyData, changing any of these raises no recompute flag.
	 */
	private float offsetX, offsetY, r, rotate, bulletDir, fireNum, interval, round;

	/**
	 * e.g. data with fireNum 5 and interval 10 starts fireNum at 5.0 and interval at 10.0.
	 */
	public void init(BulletCtrlMotionData data) {
		super.init(data);
		this.data = data;
		offsetX = data.getOffsetX();
		offsetY = data.getOffsetY();
		r = data.getR();
		rotate = data.getRotate();
		bulletDir = data.getBulletDir();
		fireNum = data.getFireNum();
		interval = data.getInterval();
		round = data.getRound();
	}

	@Override
	public void reset() {
		super.reset();
		data = null;
		offsetX = offsetY = r = rotate = bulletDir = fireNum = interval = round = 0;
	}

	@Override
	public BulletCtrlMotionData getData() {
		return data;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float add) {
		offsetX += add;
	}

	public void toOffsetX(float value) {
		offsetX = data.getOffsetX() + value;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float add) {
		offsetY += add;
	}

	public void toOffsetY(float value) {
		offsetY = data.getOffsetY() + value;
	}

	public float getR() {
		return r;
	}

	public void setR(float add) {
		r += add;
	}

	public void toR(float value) {
		r = data.getR() + value;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float add) {
		rotate += add;
	}

	public void toRotate(float value) {
		rotate = data.getRotate() + value;
	}

	public float getBulletDir() {
		return bulletDir;
	}

	public void setBulletDir(float add) {
		bulletDir += add;
	}

	public void toBulletDir(float value) {
		bulletDir = data.getBulletDir() + value;
	}

	public float getFireNum() {
		return fireNum;
	}

	public void setFireNum(float add) {
		fireNum += add;
	}

	/**
	 * Ignores earlier steps: with a data fireNum of 5, value 2.5 gives 7.5 even after fireNum was
	 * stepped up to 9.
	 */
	public void toFireNum(float value) {
		fireNum = data.getFireNum() + value;
	}

	public float getInterval() {
		return interval;
	}

	public void setInterval(float add) {
		interval += add;
	}

	public void toInterval(float value) {
		interval = data.getInterval() + value;
	}

	public float getRound() {
		return round;
	}

	public void setRound(float add) {
		round += add;
	}

	public void toRound(float value) {
		round = data.getRound() + value;
	}
}
