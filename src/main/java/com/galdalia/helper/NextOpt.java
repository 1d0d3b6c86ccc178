/*
 * A single-method callback that a caller invokes to signal that its step is done.
 */
package com.galdalia.helper;

/**
 * 下一步操作的回调
 */
public interface NextOpt {
	public void nextDone();
}
