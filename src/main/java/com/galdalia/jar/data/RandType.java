package com.galdalia.jar.data;

import com.badlogic.gdx.math.MathUtils;

import java.io.Serializable;

/**
 * A value written either as a number ("12") or as a range ("-20~20"), which gives a new random
 * value in that range on every read.
 */
public class RandType implements Serializable {
	private final String value;
	private float min, max;

	public RandType(String value) {
		this.value = value;
		int split = value.indexOf('~');
		if (split > 0) {
			min = Float.parseFloat(value.substring(0, split));
			max = Float.parseFloat(value.substring(split + 1));
		} else {
			min = max = Float.parseFloat(value);
		}
	}

	public float getFloatValue() {
		return min == max ? min : MathUtils.random(min, max);
	}

	public String toString() {
		return value;
	}
}
