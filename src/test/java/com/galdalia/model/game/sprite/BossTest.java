/*
 * Plays the boss level 5 from entry to pass. Only the level_5 tutorial is left on and role 1 is
 * raised to level 3 first. After the tutorial taps, the test waits for the boss, then steps one
 * frame at a time, counting enemy-group growth and asserting the hero stays alive. It then checks
 * the pass dialog, the coin reward and the saved progress.
 */
package com.galdalia.model.game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.TeachTest;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class BossTest {

	@Test
	public void theBossLevelIsFoughtInPhasesWithInsertWavesAndItsPassIsSaved() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		TeachTest.onlyTeach(5, Teach.TeachKind.level_5);
		RoleManager.getInst().setLv(1, 3);
		GSLevel level = TeachTest.intoLevel(host, 5);

		// the level's tutorial: three words on the boss, then the tap that starts the fight
		for (int i = 0; i < 4; i++) {
			TeachTest.tapTeach(host);
		}
		// Waits up to 120 half-seconds (60 s) for the boss and its data to exist.
		for (int i = 0; i < 120 && (level.boss == null || level.boss.getData() == null); i++) {
			host.seconds(0.5f);
		}
		Boss boss = level.boss;
		assertEquals(12000, boss.getData().getHp());
		host.seconds(2);
		assertNotNull(host.find("gameRes/ui/bossHp1.png"));

		// below 70% and 40% of its hp the boss calls in e_1 and e_2
		int waves = 0;
		// The group starts with the boss alone. Each frame where the child count rises counts as
		// one wave, so 1 → 4 in one frame is a single wave.
		int last = 1;
		while (!boss.isDeath()) {
			host.frames(1);
			int now = level.enemyGroup.getChildren().size;
			if (now > last) {
				waves++;
			}
			last = now;
			assertFalse(level.hero.isDeath());
		}
		assertEquals(2, waves);

		int coins = TokenManager.getInst().getCoin();
		// Waits up to 60 s for any dialog, then requires the first one to be the pass dialog.
		for (int i = 0; i < 120 && host.dialogs().isEmpty(); i++) {
			host.seconds(0.5f);
		}
		host.until(() -> !host.dialogs().isEmpty() && host.dialogs().get(0) instanceof PassD, 5);
		// Passing the boss pays at least 500 coins.
		assertTrue(TokenManager.getInst().getCoin() >= coins + 500);
		TeachTest.tapTeach(host);
		host.untilScreen("MapScreen", 20);
		// The pass moves currLevelId to 6 and saves at least one star. The level_5 tutorial flag
		// is read with a default of true, so only a stored false passes.
		assertEquals(6, (int) (Integer) SPUtil.getInstance().getData("currLevelId"));
		assertTrue(SPUtil.getInstance().getData("level_starNum_5", SPUtil.SPValueType.INT_EN, 0) >= 1);
		assertFalse(SPUtil.getInstance().getData("level_5", SPUtil.SPValueType.BOOL, true));
		host.finish();
	}
}
