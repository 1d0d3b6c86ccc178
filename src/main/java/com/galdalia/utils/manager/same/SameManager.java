package com.galdalia.utils.manager.same;

import com.badlogic.gdx.utils.IntIntMap;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;

/**
 * Counts kept by id, each saved under prefix_id as soon as it changes.
 */
public abstract class SameManager {

	private final String prefix;
	private final IntIntMap nums = new IntIntMap();

	protected SameManager(String prefix) {
		this.prefix = prefix;
	}

	/** Forgets what was read, so the counts are read again from the saved state. */
	public void init() {
		nums.clear();
	}

	public int getNum(int id) {
		if (!nums.containsKey(id))
			nums.put(id, (Integer) SPUtil.getInstance().getData(key(id), SPUtil.SPValueType.INT_EN, 0));
		return nums.get(id, 0);
	}

	public boolean isEnough(int id, int num) {
		return getNum(id) >= num;
	}

	/**
	 * Adds num, negative to spend. Spending more than is held is refused: false, nothing changes.
	 */
	public boolean addNum(int id, int num) {
		int n = getNum(id) + num;
		if (n < 0)
			return false;
		nums.put(id, n);
		SPUtil.getInstance().commit(key(id), SPUtil.SPValueType.INT_EN, n);
		return true;
	}

	private String key(int id) {
		return JUtil.concat(prefix, "_", id);
	}
}
