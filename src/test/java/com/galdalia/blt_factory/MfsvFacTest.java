/*
 * Checks, under Robolectric, that MfsvFac parses the mfsv files shipped in the app's assets into
 * bullet patterns and enemy lists, and returns the cached result for a path it has already read.
 * The single test sets up libGDX file access, clears the cache, reads one pattern twice, then
 * reads the file its bullet binds to and walks an enemy file's entries and event groups.
 */
package com.galdalia.blt_factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.Array;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.EventData;
import com.galdalia.jar.data.motion.BulletCtrlMotionData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.jar.data.motion.EnemyMotionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MfsvFacTest {

	/** The shipped files, read from the app's assets, give the emitters, bullets and enemies they describe. */
	@Test
	public void readsPatternsAndEnemiesFromTheAssetsOnce() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric starts no libGDX backend, so Gdx.files is set by hand to read from the app's
		// assets before anything is loaded.
		Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
		// Clearing first makes the assertSame below compare two reads made by this test, not an
		// entry left by an earlier one.
		MfsvFac.clear();

		DanmuData danmu = MfsvFac.getBullet("mfsv/abc.mfsv");
		// assertSame, not assertEquals: the second call must hand back the same object, not an
		// equal one parsed again.
		assertSame(danmu, MfsvFac.getBullet("mfsv/abc.mfsv"));
		assertEquals(1, danmu.getSingleDataMap().size);
		BulletCtrlMotionData ctrl = danmu.getSingleDataMap().get(1).getCtrlData();
		assertEquals(16, ctrl.getEnd());
		assertEquals(15, ctrl.getInterval());
		assertEquals(180f, ctrl.getRotate(), 0);
		BulletMotionData bullet = danmu.getSingleDataMap().get(1).getBulletData();
		assertEquals(47, bullet.getLife());
		assertEquals(4, bullet.getId());
		assertTrue(bullet.getBindData().isBind());
		// The bind names the file without the "mfsv/" prefix that getBullet takes, so the next
		// line loads it by its full path.
		assertEquals("c.mfsv", bullet.getBindData().getFileName());
		assertEquals(8, MfsvFac.getBullet("mfsv/c.mfsv").getSingleDataMap().get(1).getCtrlData().getFireNum());

		Array<EnemyMotionData> enemies = new Array<EnemyMotionData>();
		// The entries are copied into an Array so they can be counted and read by index.
		for (EnemyMotionData enemy : MfsvFac.getEnemy("mfsv/e_2.mfsv"))
			enemies.add(enemy);
		assertEquals(3, enemies.size);
		EnemyMotionData second = enemies.get(1);
		assertEquals(2, second.getId());
		assertEquals(40, second.getStart());
		assertEquals(1000f, second.getX(), 0);
		assertEquals(270f, second.getY(), 0);
		assertEquals(180f, second.getSpeedDir(), 0);
		// a move group (stop, then leave) and a fire group repeating every 120 frames
		assertEquals(2, second.getEventList().size());
		assertEquals(120, second.getEventList().get(1).getIntervalAdd());
		EventData fire = second.getEventList().get(1).getEventDatas().get(0);
		assertEquals(CN.FSFS, fire.getResultKind());
		assertEquals("fire", fire.getRstVal());
	}
}
