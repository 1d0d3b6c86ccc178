/*
 * Tests StaminaUtil's regeneration against the device clock, with SysTimeUtil and SPUtil
 * initialized first because StaminaUtil reads time and saved values through them. Points come back
 * one per revive time while act advances seconds. On a later init, points are credited for the
 * time elapsed since the saved stamina_time.
 */
package com.galdalia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaminaUtilTest {

	@Test
	public void recoversOnePointEachReviveTimeAndWhileTheGameIsClosed() {
		AndroidApplication app = Robolectric.buildActivity(AndroidApplication.class).create().get();
		Gdx.app = app;
		// No network: SysTimeUtil keeps the device clock.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SysTimeUtil.getInstance().init();
		SPUtil.getInstance().init(new Object[0]);
		StaminaUtil st = StaminaUtil.getInst();
		st.setStamina_limit(20);
		// With 60 seconds per point, the stamina starts full at the 20-point limit and needs no
		// recovery.
		st.init(60);
		assertEquals(20, st.getCurr_stamina());
		assertFalse(st.needRecover());

		st.addStamina(-10);
		// After dropping to 10, 59 seconds is one short of a point and the 60th second adds it.
		st.act(59);
		assertEquals(10, st.getCurr_stamina());
		// The change flag is cleared first, so the stamina_change assertion proves that this act
		// raised it.
		st.setStamina_change(false);
		st.act(1);
		assertEquals(11, st.getCurr_stamina());
		assertTrue(st.stamina_change());

		// Restart after 150 s away: two more points, 30 s into the next one.
		SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG,
				SysTimeUtil.getInstance().time() - 150000);
		SPUtil.getInstance().commitAll();
		SPUtil.getInstance().init(new Object[0]);
		st.init(60);
		// Backdating by 150000 ms gives 150 s: 150 / 60 gives 2 points, so 11 + 2 = 13. The 30 s
		// left over (150 − 120) means single_need_time is 60 − 30 = 30.
		assertEquals(13, st.getCurr_stamina());
		assertEquals(30, st.single_need_time(), 1);
	}
}
