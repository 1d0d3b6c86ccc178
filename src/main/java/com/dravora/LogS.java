package com.dravora;

import android.util.Log;

/**
 * Log helper of the pay code.
 */
public class LogS {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
