/*
 * Discards every log call; e ignores its arguments and returns 0.
 */
package com.galdalia.utils.debug;

public class MyLog {
	public static int e(String tag, Object... msg) {
		return 0;
	}
}
