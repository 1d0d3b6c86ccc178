package com.galdalia.utils.task.parser;

import com.galdalia.utils.task.ResType;

/**
 * One award row: count of a resource; resId names the prop or material (0 for tokens).
 */
public class Award {

	private ResType type;
	private int resId;
	private int count;

	public ResType getType() {
		return type;
	}

	public void setType(ResType type) {
		this.type = type;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
