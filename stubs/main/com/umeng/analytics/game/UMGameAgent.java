/*
 * Stand-in for Umeng's game analytics SDK, which can't be had: it takes every event the game reports and sends
 * nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

	public static void startLevel(String level) {
	}

	public static void failLevel(String level) {
	}

	public static void finishLevel(String level) {
	}

	public static void setPlayerLevel(int level) {
	}

	public static void buy(String item, int number, double price) {
	}

	public static void pay(double money, double coin, int source) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
