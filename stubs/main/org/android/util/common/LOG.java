package org.android.util.common;

import android.util.Log;

/**
 * Stands in for the platform util library's log (org.android.util.common): logs to
 * android.util.Log under the tag CalviLio.
 */
public final class LOG {

    private static final String TAG = "CalviLio";

    private LOG() {
    }

    /** Whether debug output is on for the tag (setprop log.tag.CalviLio DEBUG). */
    public static boolean isAllowLog() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String pMsg) {
        Log.d(TAG, String.valueOf(pMsg));
    }

    public static void i(String pMsg) {
        Log.i(TAG, String.valueOf(pMsg));
    }

    public static void w(String pMsg) {
        Log.w(TAG, String.valueOf(pMsg));
    }

    public static void e(String pMsg) {
        Log.e(TAG, String.valueOf(pMsg));
    }
}
