package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.MotionData;

/**
 * The live values of a mover, started from its motion data. The set* methods add to a value (one
 * modifier step) and the to* methods set it to the data's value plus the given amount (a
 * modifier's end). Either raises the flag telling the model to recompute its velocity.
 */
public abstract class ModifyData {
	protected float speed, speedDir, acc, accDir;
	protected boolean speedCha, accCha;

	public abstract MotionData getData();

	protected void init(MotionData data) {
		speed = data.getSpeed();
		speedDir = data.getSpeedDir();
		acc = data.getAcc();
		accDir = data.getAccDir();
		speedCha = true;
		accCha = true;
	}

	public void reset() {
		speed = speedDir = acc = accDir = 0;
		speedCha = accCha = false;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float add) {
		speed += add;
		speedCha = true;
	}

	public void toSpeed(float value) {
		speed = getData().getSpeed() + value;
		speedCha = true;
	}

	public float getSpeedDir() {
		return speedDir;
	}

	public void setSpeedDir(float add) {
		speedDir += add;
		speedCha = true;
	}

	public void toSpeedDir(float value) {
		speedDir = getData().getSpeedDir() + value;
		speedCha = true;
	}

	public float getAcc() {
		return acc;
	}

	public void setAcc(float add) {
		acc += add;
		accCha = true;
	}

	public void toAcc(float value) {
		acc = getData().getAcc() + value;
		accCha = true;
	}

	public float getAccDir() {
		return accDir;
	}

	public void setAccDir(float add) {
		accDir += add;
		accCha = true;
	}

	public void toAccDir(float value) {
		accDir = getData().getAccDir() + value;
		accCha = true;
	}

	public boolean isSpeedCha() {
		return speedCha;
	}

	public void setSpeedCha(boolean speedCha) {
		this.speedCha = speedCha;
	}

	public boolean isAccCha() {
		return accCha;
	}

	public void setAccCha(boolean accCha) {
		this.accCha = accCha;
	}
}
