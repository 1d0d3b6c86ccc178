/*
 * Tests the level map through the real UI, with the package-visible helpers player, level and top.
 * Player saves a named player at the title with every tutorial off; level finds a level button's
 * centre on the stage; top returns the newest dialog. The tests cover scrolling and starting a
 * level for one stamina, a locked level, the star gate, a drag versus a tap, sweeps gated by VIP,
 * tickets and daily uses, and the stamina shop when stamina is empty.
 */
package com.galdalia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.ClearResultD;
import com.galdalia.model.dialog.ClearbuyD;
import com.galdalia.model.dialog.StarHintD;
import com.galdalia.model.dialog.TilibuyD;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.model.map.LevelButton;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	/** At the title: no tutorial, no sign-in, a named player at the given level. */
	static void player(int currLevelId) {
		// Every tutorial kind is turned off here, not just the three that MainScreenTest's helper
		// sets.
		for (Teach.TeachKind k : Teach.TeachKind.values()) {
			SPUtil.getInstance().commit(k.name(), false);
		}
		SPUtil.getInstance().commit("name", "猎人丙");
		SPUtil.getInstance().commit("isShowLogin", false);
		SPUtil.getInstance().commit("currLevelId", SPUtil.SPValueType.INT_EN, currLevelId);
	}

	/** The middle of level n's button, on the stage. */
	static Vector2 level(Host host, int n) {
		// Counts only LevelButton children, in child order, and 1-based. The centre is converted
		// to stage coordinates, so it follows the map's current scroll. A missing level fails with
		// its number.
		int k = 0;
		for (Actor a : ((MapScreen) host.screen()).mapScroll.getChildren()) {
			if (a instanceof LevelButton && ++k == n) {
				return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
			}
		}
		throw new AssertionError("no level " + n);
	}

	static Actor top(Host host) {
		List<Actor> d = host.dialogs();
		// Dialogs are listed oldest first, so the last one is on top. With none open the result is
		// null.
		return d.isEmpty() ? null : d.get(d.size() - 1);
	}

	@Test
	public void aLevelIsPickedOnTheScrolledMapAndStartedForOneStamina() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		player(1);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/gameBtn.png");
		host.untilScreen("MapScreen", 10);
		MapScreen map = (MapScreen) host.screen();
		host.realTime = true;
		host.drag(700, 250, 500, 250);
		host.seconds(1);
		// The leftward drag scrolls the map past −200. The 600-unit rightward drag then brings it
		// back exactly to 0, so scrolling stops at the left edge.
		assertTrue(map.mapScroll.getX() < -200);
		host.drag(300, 250, 900, 250);
		host.seconds(1);
		assertEquals(0, map.mapScroll.getX(), 0);

		Vector2 p = level(host, 1);
		host.tap(p.x, p.y);
		host.seconds(1);
		assertTrue(top(host) instanceof WarbeaforD);
		assertNotNull(host.find("通过本关"));
		host.tap("txt/satrtTxt.png");
		host.untilScreen("GSLevel", 20);
		assertEquals(1, ((GSLevel) host.screen()).getLevelId());
		// Starting the level costs one stamina, leaving 29.
		assertEquals(29, StaminaUtil.getInst().getCurr_stamina());
		host.finish();
	}

	@Test
	public void theMapHoldsBackLockedLevelsStarGatesSweepsAndStartsItCannotPayFor() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		player(6);
		// One star on each of levels 1 to 5 gives 5, one short of level 6's gate.
		for (int i = 1; i <= 5; i++) {
			SPUtil.getInstance().commit("level_starNum_" + i, SPUtil.SPValueType.INT_EN, 1);
		}
		TokenManager.getInst().addDiamond(10);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/gameBtn.png");
		host.untilScreen("MapScreen", 10);
		MapScreen map = (MapScreen) host.screen();

		// a locked level only says so
		Vector2 p = level(host, 7);
		host.tap(p.x, p.y);
		host.seconds(0.3f);
		assertNotNull(host.find("请先通过前面的关卡"));
		// A locked level shows a message and opens no dialog.
		assertNull(top(host));

		// level 6 wants 6 stars and the player has 5: one diamond opens it, and the marker walks there
		assertNotNull(host.find("需要6颗星解锁"));
		p = level(host, 6);
		host.tap(p.x, p.y);
		host.seconds(0.5f);
		assertTrue(top(host) instanceof StarHintD);
		assertNotNull(host.find("5/6"));
		host.tap("txt/yijianjiesuo.png");
		host.until(() -> top(host) instanceof WarbeaforD, 5);
		// The unlock took 1 of the 10 diamonds, and the gate label is gone afterwards.
		assertEquals(9, TokenManager.getInst().getDiamond());
		assertNull(host.find("需要6颗星解锁"));
		host.seconds(1);
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);

		// a drag that starts on a level button scrolls the map and opens nothing
		host.realTime = true;
		p = level(host, 4);
		host.drag(p.x, p.y, p.x + 150, p.y);
		host.seconds(1);
		host.realTime = false;
		// The button moved more than 100 to the right, so the drag scrolled the map, and no dialog
		// opened.
		assertTrue(level(host, 4).x > p.x + 100);
		assertNull(top(host));
		host.drag(200, 250, 900, 250);
		host.seconds(1);
		assertEquals(0, map.mapScroll.getX(), 0);

		// sweeping a passed level needs VIP, a sweep ticket and a sweep left today
		p = level(host, 1);
		host.tap(p.x, p.y);
		host.seconds(1);
		host.tap("txt/saoTxt.png");
		host.seconds(0.3f);
		// Without VIP the sweep is refused with a message. 10 spent reaches VIP1, and then the
		// missing ticket opens the ticket offer instead.
		assertNotNull(host.find("请升级为VIP!"));
		VIPManager.getInst().addRMB(10);
		host.tap("txt/saoTxt.png");
		host.seconds(0.5f);
		assertTrue(top(host) instanceof ClearbuyD);
		host.tap("txt/cancelBtnTxt.png");
		host.seconds(0.5f);
		PropManager.getInst().addNum(9, 2);
		int coins = TokenManager.getInst().getCoin();
		int sweeps = NumManager.getInst().getQuickFight().getRemainNum();
		host.tap("txt/saoTxt.png");
		host.seconds(0.5f);
		assertTrue(top(host) instanceof ClearResultD);
		assertTrue(TokenManager.getInst().getCoin() >= coins + 100);
		assertEquals(1, PropManager.getInst().getNum(9));
		// One sweep uses one of the two tickets and one of today's sweeps, and pays at least 100
		// coins.
		assertEquals(sweeps - 1, NumManager.getInst().getQuickFight().getRemainNum());
		host.tap("txt/clearOKtxt.png");
		host.seconds(0.5f);
		assertNotNull(host.find("x 1"));

		// no stamina: no fight, the stamina shop instead
		StaminaUtil.getInst().addStamina(-StaminaUtil.getInst().getCurr_stamina());
		host.tap("txt/satrtTxt.png");
		host.seconds(0.5f);
		assertTrue(top(host) instanceof TilibuyD);
		assertFalse(host.screen() instanceof GSLevel);
		host.finish();
	}
}
