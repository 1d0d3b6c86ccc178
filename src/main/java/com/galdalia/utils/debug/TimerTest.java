/*
 * Logs elapsed milliseconds between calls to the Android log under the tag timer.
 */
package com.galdalia.utils.debug;

import android.util.Log;

import com.badlogic.gdx.utils.TimeUtils;

public class TimerTest {
	private static long timer;
    public static void start(){
    	timer = TimeUtils.millis();
    }
    public static void end(String tag){
		long tmp = TimeUtils.millis();
		Log.e("timer",(tmp - timer) + " " + tag);
		// Resetting here makes each later end call report the time since the previous end.
		timer = tmp;
    }
}
