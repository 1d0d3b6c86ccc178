/*
 * Application entry point: after the framework's own onCreate, it hands itself to the battle
 * manager singleton's init.
 */
package com.dravora;

import android.app.Application;

import com.galdalia.vsbattle.CalviLioBattleManager;

public class MyApplication extends Application {

	public void onCreate() {
		super.onCreate();
		// 联网PK初始化
		CalviLioBattleManager.getInstance().init(this);
	};
}
