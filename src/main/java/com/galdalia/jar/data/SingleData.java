/*
 * Pairs an emitter's control data with the motion data of the bullet it fires; each instance
 * builds its own fresh pair, and both getters return those same objects, so edits through them
 * change this data.
 */
package com.galdalia.jar.data;

import com.galdalia.jar.data.motion.BulletCtrlMotionData;
import com.galdalia.jar.data.motion.BulletMotionData;

import java.io.Serializable;

/**
 * One emitter of a pattern and the bullet it fires.
 */
public class SingleData implements Serializable {
	private BulletCtrlMotionData ctrlData = new BulletCtrlMotionData();
	private BulletMotionData bulletData = new BulletMotionData();

	public BulletCtrlMotionData getCtrlData() {
		return ctrlData;
	}

	public BulletMotionData getBulletData() {
		return bulletData;
	}
}
