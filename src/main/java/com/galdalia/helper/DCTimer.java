/*
 * Formats seconds as zero-padded mm:ss or hh:mm:ss text in one reused StringBuilder; negative
 * input shows as zero.
 */
package com.galdalia.helper;

/**
 * 倒计时文字
 */
public class DCTimer {

	/** 分:秒 */
	private static final int MIN_SEC = 1;

	private int type;

	private final StringBuilder sb = new StringBuilder();

	/**
	 * @param type 1 为 "分:秒"，其他为 "时:分:秒"
	 */
	public DCTimer(int type) {
		this.type = type;
	}

	/**
	 * 秒数转成文字，如 type 1 时 75 得到 "01:15"
	 */
	public String transform(int second) {
		if (second < 0) {
			second = 0;
		}
		sb.setLength(0);
		int min = second / 60;
		if (type != MIN_SEC) {
			// Adds the hours part: for example, 3725 s gives min 62, so "01:" is written, min
			// becomes 2, and the result is "01:02:05".
			append(min / 60).append(':');
			min %= 60;
		}
		append(min).append(':');
		append(second % 60);
		return sb.toString();
	}

	private StringBuilder append(int value) {
		if (value < 10) {
			sb.append('0');
		}
		return sb.append(value);
	}
}
