/*
 * End-to-end tests of the main screen and the screens it opens, driven through Host. They cover
 * the sign screen's free refresh and paid guess; the task, settings and rank dialogs; the back key
 * exiting with settings kept across a relaunch; the seventh login day; and a drag that opens
 * nothing. Each test first writes saved state straight through SPUtil with playedToLevel at the
 * title, so it starts past the tutorials and today's reset. Tapping 480, 65 then leaves the title.
 */
package com.galdalia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.MainActivity;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.AboutD;
import com.galdalia.model.dialog.GuessD;
import com.galdalia.model.dialog.LoginD;
import com.galdalia.model.dialog.RankD;
import com.galdalia.model.dialog.SettingD;
import com.galdalia.model.dialog.TaskD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void theSignScreenRefreshesOnceFreeAndTakesAPaidGuess() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		// Coins and diamonds are both topped up so the guess can be paid whichever cost type the
		// drawn slot has.
		playedToLevel(4, "签到猎人");
		TokenManager.getInst().addCoin(5000);
		TokenManager.getInst().addDiamond(100);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/loginBtn.png");
		host.untilScreen("SignScreen", 10);
		host.seconds(1);
		SignScreen sign = (SignScreen) host.screen();
		// Keeps the array reference, because the refresh replaces the array and assertNotSame
		// compares by identity.
		int[] slots = sign.randomIg;
		host.tap("common/signRes/signRefrushBg.png");
		assertNotSame(slots, sign.randomIg);
		// The one free refresh is used up.
		assertEquals(0, NumManager.getInst().getLoginRefresh().getRemainNum());

		// The first slot's row is read before guessing so the expected cost and its currency are
		// known. The branch below deducts from coins or diamonds by its cost type.
		LoginAward row = TableManager.getInstance().getData("json_file/login_award.json", sign.randomIg[0],
				LoginAward.class);
		int coins = TokenManager.getInst().getCoin(), diamonds = TokenManager.getInst().getDiamond();
		host.tap(247, 54);
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof GuessD);
		host.tap("txt/sureBtnTxt.png");
		host.seconds(0.5f);
		if (row.getCostType() == CostType.coin) {
			coins -= row.getCost();
		} else {
			diamonds -= row.getCost();
		}
		assertEquals(coins, TokenManager.getInst().getCoin());
		assertEquals(diamonds, TokenManager.getInst().getDiamond());
		// The guessed slot's id is saved as the choice.
		assertEquals(row.getId(), SPUtil.getInstance().getData("useChoose"));
		assertTrue((Boolean) SPUtil.getInstance().getData("isGuess"));
		// the pick is kept for the screen's return today
		assertTrue((Boolean) SPUtil.getInstance().getData("isReback"));
		host.finish();
	}

	@Test
	public void theMainScreensDialogsDoTheirJobsAndBackExits() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		// A random suffix lets the rank wait below find this run's name rather than an earlier
		// one.
		String name = "榜上" + (int) (Math.random() * 10000);
		playedToLevel(2, name);
		SPUtil.getInstance().commit("TotalGameScore", SPUtil.SPValueType.INT_EN, 4321);
		// Meeting a passNormal condition makes the first task claimable. After the relaunch it
		// must still read as received.
		Task.getInstance().completeCheck(new CheckObj(CompReqType.passNormal, 0));
		// the title's about dialog shows the version
		host.tap("txt/aboutBtntxt.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof AboutD);
		assertNotNull(host.find("1.0"));
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().isEmpty());
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);

		// tasks: a met task's award is claimed once; the second tab is the daily login
		int coins = TokenManager.getInst().getCoin();
		// The same coordinate opens the task dialog in the seventh-day test.
		host.tap(370, 448);
		host.seconds(0.5f);
		TaskD taskD = (TaskD) host.dialogs().get(0);
		host.tap("领取");
		// The claimed award is 500 coins.
		assertEquals(coins + 500, TokenManager.getInst().getCoin());
		// Waits until only the task dialog is left, then the claimed row shows 已领取 and no 领取
		// button remains.
		host.until(() -> host.dialogs().size() == 1, 5);
		host.seconds(0.5f);
		assertNotNull(host.find("已领取"));
		assertTrue(host.find("领取") == null);
		host.tap("每日登录");
		// The login page is a direct child of the task dialog, and the helper searches only one
		// level down.
		assertTrue(find(taskD, LoginD.class).isVisible());
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);

		// settings: music and sound off
		host.tap("txt/setBtn.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof SettingD);
		// The two toggles are checked after the relaunch, when isMusicOn and isSoundOn must both
		// read false.
		host.tap(557, 285);
		host.tap(557, 224);
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);

		// the rank button sends the player's name and score to the server and lists its answer in place
		// of the sample: the player, its only (so last) row
		host.tap("txt/rankBtn.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof RankD);
		host.until(() -> host.find(name) != null && host.find("4321") != null, 10);
		// The sample row's text is gone once the server's answer replaces it.
		assertNull(host.find("5Ab_*[]"));
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);

		// back on the main screen: the billing SDK's exit confirms and the game ends, keeping what was set
		host.back();
		// Back on the main screen finishes the activity.
		assertTrue(host.isFinishing());
		host.finish();
		// The second launch reads the saved state back, which proves the settings and the claimed
		// task were persisted.
		Host again = Host.start(MainActivity.class);
		again.untilScreen("StartScreen", 20);
		assertFalse((Boolean) SPUtil.getInstance().getData("isMusicOn"));
		assertFalse((Boolean) SPUtil.getInstance().getData("isSoundOn"));
		assertTrue(Task.getInstance().isReceived(Task.getInstance().getTasks().get(0)));
		again.finish();
	}

	@Test
	public void theSeventhLoginDayIsClaimedAndTheWeekStartsAgain() throws Exception {
		Host host = toMain("七天");
		// Day 7 with the login popup due makes the seventh-day award claimable.
		SPUtil.getInstance().commit("currDay", 7);
		SPUtil.getInstance().commit("isShowLogin", true);
		host.tap(370, 448);
		host.seconds(0.5f);
		host.tap("每日登录");
		host.tap("第7天");
		// Claiming day 7 wraps the count back to 1 and clears the popup flag.
		assertEquals(1, SPUtil.getInstance().getData("currDay"));
		assertFalse((Boolean) SPUtil.getInstance().getData("isShowLogin"));
		host.finish();
	}

	@Test
	public void aDragReleasedOnTheRoleButtonOpensNothing() throws Exception {
		Host host = toMain("拖动");
		// A 200-unit drag that ends on the role button must leave the main screen showing.
		host.drag(450, 300, 650, 300);
		host.seconds(0.5f);
		assertTrue(host.screen() instanceof MainScreen);
		host.finish();
	}

	/** Launched, past level 2 under the given name, to the main screen. */
	private static Host toMain(String name) {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		playedToLevel(2, name);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		return host;
	}

	/**
	 * Saved state of a player who has reached the level, named and through the tutorials, today's award
	 * and daily reset behind them.
	 */
	public static void playedToLevel(int levelId, String name) {
		SPUtil sp = SPUtil.getInstance();
		// The tutorial flags for these three kinds are set to false.
		for (String kind : new String[] { "game", "roleUpgrade", "qiandao" }) {
			sp.commit(kind, false);
		}
		sp.commit("name", name);
		sp.commit("currLevelId", SPUtil.SPValueType.INT_EN, levelId);
		sp.commit("isShowLogin", false);
		Calendar today = Calendar.getInstance();
		sp.commit("reset_date_year", today.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so 1 is added to store the month as 1 to 12.
		sp.commit("reset_date_month", today.get(Calendar.MONTH) + 1);
		sp.commit("reset_date_monthDay", today.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Returns the first direct child of the given type, or null if none matches. Deeper
	 * descendants are not searched.
	 */
	private static <T> T find(Group g, Class<T> type) {
		for (Actor a : g.getChildren()) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		return null;
	}
}
