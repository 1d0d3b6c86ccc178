package com.galdalia.jar.data.motion;

import com.galdalia.jar.data.FollowData;

/**
 * An enemy's track: it appears at (x, y) on frame start and leaves on frame end (never when end is
 * 0 or less). Call this class's setters first in a chain to keep the subtype.
 */
public class EnemyMotionData extends SpriteActorData {
	private int start = 1;// 出现帧数
	private int end;// 消失帧数
	private float x;// 出现X坐标
	private float y;// 出现Y坐标
	FollowData followData = new FollowData();

	public int getStart() {
		return start;
	}

	public EnemyMotionData setStart(int start) {
		this.start = start;
		return this;
	}

	public int getEnd() {
		return end;
	}

	public EnemyMotionData setEnd(int end) {
		this.end = end;
		return this;
	}

	public float getX() {
		return x;
	}

	public EnemyMotionData setX(float x) {
		this.x = x;
		return this;
	}

	public float getY() {
		return y;
	}

	public EnemyMotionData setY(float y) {
		this.y = y;
		return this;
	}

	public FollowData getFollowData() {
		return followData;
	}

	public void setFollowData(FollowData followData) {
		this.followData = followData;
	}
}
