package com.galdalia.jar.data;

import com.galdalia.jar.ctrl.ParseMFSV;

import java.io.Serializable;

/**
 * 追踪数据: from startFrame on, the mover steers toward its target (style 初始追踪 or 始终追踪) at
 * speed, plus acc each frame, turning at most maxAngle per frame.
 */
public class FollowData implements Serializable {
	private boolean follow;
	private int startFrame;
	private CN style = CN.CSZZ;
	private float speed;
	private float acc;
	private float maxAngle;

	public String toString() {
		return follow + ";" + startFrame + ";" + style.getValue() + ";" + ParseMFSV.format(speed) + ";"
				+ ParseMFSV.format(acc) + ";" + ParseMFSV.format(maxAngle);
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public int getStartFrame() {
		return startFrame;
	}

	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}

	public CN getStyle() {
		return style;
	}

	public void setStyle(CN style) {
		this.style = style;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getAcc() {
		return acc;
	}

	public void setAcc(float acc) {
		this.acc = acc;
	}

	public float getMaxAngle() {
		return maxAngle;
	}

	public void setMaxAngle(float maxAngle) {
		this.maxAngle = maxAngle;
	}
}
