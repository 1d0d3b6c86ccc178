package com.galdalia.entry;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

/**
 * The game's activity: runs GameMain on a 960x540 world. GameMain.getString, getVersion and showExitDialog
 * reach it through Gdx.app.
 */
public class MainActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Billing and analytics keep the activity.
		PayUtil.InitSdk(this);
		UmengUtil.sdkInit(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new GameMain(960, 540), config);
	}
}
