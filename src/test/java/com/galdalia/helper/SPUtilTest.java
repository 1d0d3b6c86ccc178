/*
 * Tests SPUtil persistence under Robolectric, with a real activity as the libGDX app so
 * preferences have a backend. One test commits listed and unlisted keys, re-runs init as a restart
 * and reads them back. The other overwrites a stored encrypted int directly in the preferences and
 * expects isModify to report it.
 */
package com.galdalia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilTest {

	/**
	 * Flat triples of key, type and default. Right after init, currLevelId reads as its default 1,
	 * as the first assertion shows.
	 */
	private static final Object[] DATAS = { "first", SPUtil.SPValueType.BOOL, true, "currLevelId",
			SPUtil.SPValueType.INT_EN, 1 };

	@Before
	public void setUp() {
		// getPreferences works on a created activity; the app is never initialized.
		Gdx.app = Robolectric.buildActivity(AndroidApplication.class).create().get();
	}

	@Test
	public void committedValuesOfListedAndUnlistedKeysSurviveARestart() {
		SPUtil sp = SPUtil.getInstance();
		sp.init(DATAS);
		assertEquals(1, sp.getData("currLevelId"));
		// Listed keys and the unlisted level_unlock_quick3 are committed with only a value, while
		// isShowLogin passes its type explicitly.
		sp.commit("first", false);
		sp.commit("currLevelId", 7);
		sp.commit("isShowLogin", SPUtil.SPValueType.BOOL, false);
		sp.commit("level_unlock_quick3", true);
		// commitAll flushes to storage, so the second init below reads only what was persisted.
		sp.commitAll();

		sp.init(DATAS);
		assertEquals(false, sp.getData("first"));
		assertEquals(7, sp.getData("currLevelId"));
		assertEquals(false, sp.getData("isShowLogin", SPUtil.SPValueType.BOOL, true));
		assertEquals(true, sp.getData("level_unlock_quick3", SPUtil.SPValueType.BOOL, false));
		// Values written through SPUtil pass its check, so no modification is reported.
		assertFalse(sp.isModify());
	}

	@Test
	public void encryptedIntEditedOutsideTheGameIsNoticed() {
		SPUtil sp = SPUtil.getInstance();
		sp.init(DATAS);
		sp.commit("currLevelId", 3);
		sp.commitAll();

		// The plain int is written straight into the same preferences file and key, bypassing
		// SPUtil's encoding, so the stored value no longer matches what init expects.
		Preferences prefs = Gdx.app.getPreferences("galdalia_sp");
		prefs.putInteger("currLevelId", 30);
		prefs.flush();

		sp.init(DATAS);
		assertTrue(sp.isModify());
	}
}
