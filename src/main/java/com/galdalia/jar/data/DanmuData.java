package com.galdalia.jar.data;

import com.badlogic.gdx.utils.OrderedMap;

/**
 * A bullet pattern (one .mfsv file): its origin and its emitters, keyed from 1 in file order.
 */
public class DanmuData {
	private Origin origin = new Origin();
	private OrderedMap<Integer, SingleData> singleDataMap = new OrderedMap<Integer, SingleData>();

	public Origin getOrigin() {
		return origin;
	}

	public OrderedMap<Integer, SingleData> getSingleDataMap() {
		return singleDataMap;
	}
}
