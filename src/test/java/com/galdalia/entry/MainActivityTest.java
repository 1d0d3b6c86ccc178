/*
 * Launches the game through a test host and checks the first run and the daily sign-in. The tests
 * cover the starting role, the first tutorial, the name dialog and its refusals, the once-a-day
 * award across relaunches, and an edited save. Before each test the default time zone is set so
 * that it is noon now, which keeps the daily reset away from its 6 o'clock cut; the original zone
 * is put back afterwards. State is set through SPUtil keys before the taps, and resetDay rewrites
 * the day of the last reset so that a new day looks due.
 */
package com.galdalia.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.CreatNameD;
import com.galdalia.model.dialog.award.SignwardD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Setting;
import com.galdalia.utils.RequestConn;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Captured when the test instance is created, before atNoon changes the default, so
	 * restoreZone can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** A zone where it is noon now: the daily reset waits until after 6 o'clock. */
	@Before
	public void atNoon() {
		// The offset is worked out from the UTC hour. At 15 UTC the zone is UTC-3 and at 3 UTC it
		// is UTC+9, so the local hour is always 12.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((12 - hour) * 3600000, "noon"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void launchesToTheTitleAndStartLeadsToTheMainScreen() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		// first run: the role setting.json names is unlocked and leads
		int role = TableManager.getInstance().getData("json_file/setting.json", "ul_role", Setting.class).getValue();
		assertTrue(RoleManager.getInst().isUnlocked(role));
		assertEquals(role, RoleManager.getInst().getMainHeroId());
		// 480, 65 is the tap that leaves the start screen; every launch in these tests goes
		// through it.
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		// the first tutorial starts, with no name or award dialog over it
		assertTrue(Teach.getInstance().isTeach(Teach.TeachKind.game));
		assertTrue(host.dialogs().isEmpty());
		host.finish();
	}

	@Test
	public void theTutorialDoneTheNameIsTypedInTheTextFieldAndChecked() throws Exception {
		Host host = startAfterTutorial();
		// A random suffix keeps the name unlikely to match one already taken in an earlier run.
		String name = "测试" + (int) (Math.random() * 10000);
		type(host, name);
		host.tap("txt/nameOKTxt.png");
		// The name is saved only after the check answers, so the test polls for up to ten seconds.
		host.until(() -> name.equals(SPUtil.getInstance().getData("name")), 10);
		// closed, the dialog hands on to the role-upgrade tutorial
		host.until(() -> host.dialogs().isEmpty() && Teach.getInstance().isTeach(Teach.TeachKind.roleUpgrade), 2);
		host.finish();
	}

	@Test
	public void theNameDialogRefusesEmptySpacedTakenAndLongNames() throws Exception {
		Host host = startAfterTutorial();
		String taken = "占用" + (int) (Math.random() * 10000);
		String[] answer = { null };
		// After this check answers use, the same name is expected to be refused as taken.
		RequestConn.nameCheck(taken, r -> answer[0] = r);
		host.until(() -> "use".equals(answer[0]), 10);
		// Each pair is a name to type and the message the dialog must show for it. The names are
		// empty, contain a space, are already taken, or run to nine characters.
		String[][] refusals = { { "", "名字不能为空" }, { "猎 人", "名字不能含有空格" }, { taken, "这个名字已被使用" }, { "猎人1234567", "名字不能超过8个字" } };
		for (String[] r : refusals) {
			type(host, r[0]);
			host.tap("txt/nameOKTxt.png");
			host.until(() -> host.find(r[1]) != null, 10);
		}
		// No refused name was saved, and the name dialog is still the top one.
		assertEquals("", SPUtil.getInstance().getData("name"));
		assertTrue(host.dialogs().get(0) instanceof CreatNameD);
		host.finish();
	}

	@Test
	public void theSignInAwardComesOnceADayAndASecondLaunchKeepsIt() throws Exception {
		Host host = startNamed();
		// Stores today as the last reset day, so this launch does not count as a new day.
		resetDay(Calendar.getInstance());
		int coins = TokenManager.getInst().getCoin();
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		assertTrue(host.dialogs().get(0) instanceof SignwardD);
		// login_award.json row 1: 1000 coins
		assertEquals(coins + 1000, TokenManager.getInst().getCoin());
		// Waits for the show flag to be cleared; with it cleared, the second launch below shows no
		// award.
		host.until(() -> !(Boolean) SPUtil.getInstance().getData("isShowLogin"), 5);
		host.finish();

		Host second = Host.start(MainActivity.class);
		second.untilScreen("StartScreen", 20);
		second.tap(480, 65);
		second.untilScreen("MainScreen", 10);
		second.seconds(1);
		assertTrue(second.dialogs().isEmpty());
		assertEquals(coins + 1000, TokenManager.getInst().getCoin());
		// a day later the game, left open, resets within its 10-minute check
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		resetDay(yesterday);
		// 610 seconds is past the 10-minute check, so the reset for the new day runs while this
		// host is still open.
		second.seconds(610);
		second.finish();

		Host third = Host.start(MainActivity.class);
		third.untilScreen("StartScreen", 20);
		int stamina = StaminaUtil.getInst().getCurr_stamina();
		third.tap(480, 65);
		third.untilScreen("MainScreen", 10);
		// The reset made the award due again, so the third launch shows it, this time from row 2.
		assertTrue(third.dialogs().get(0) instanceof SignwardD);
		// row 2: 5 stamina
		assertEquals(stamina + 5, StaminaUtil.getInst().getCurr_stamina());
		// Coins are unchanged: row 2 gives only stamina, and row 1 was not granted again.
		assertEquals(coins + 1000, TokenManager.getInst().getCoin());
		third.finish();
	}

	@Test
	public void aLaunchOnALaterDayInTheSameProcessResetsTheDayAtOnce() throws Exception {
		Host first = Host.start(MainActivity.class);
		first.untilScreen("StartScreen", 20);
		// The award flag is cleared and the last reset is set to yesterday, so only a reset on the
		// next launch can set it back to true.
		SPUtil.getInstance().commit("isShowLogin", false);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		resetDay(yesterday);
		first.frames(1);
		first.finish();

		Host second = Host.start(MainActivity.class);
		// A single frame is enough: on a later day the reset runs as soon as the game launches,
		// not at the 10-minute check.
		second.frames(1);
		assertTrue(SPUtil.getInstance().getData("isShowLogin", SPUtil.SPValueType.BOOL, false));
		second.finish();
	}

	@Test
	public void anEditedSaveWithTheDaysAwardDueEndsInTheExitWithoutAThrow() throws Exception {
		Host host = startNamed();
		// diamonds, read first on the main screen, edited outside the game
		host.app.getPreferences("galdalia_sp").putInteger("token_2", 99999).flush();
		host.tap(480, 65);
		// The expected result is that the activity finishes within ten seconds, with no exception
		// escaping.
		host.until(host::isFinishing, 10);
		host.finish();
	}

	/** Launched, on the start screen, with the tutorials done and a name given. */
	private static Host startNamed() {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		// False under the game and roleUpgrade keys marks both tutorials done, and the saved name
		// keeps the name dialog away.
		SPUtil.getInstance().commit("game", false);
		SPUtil.getInstance().commit("roleUpgrade", false);
		SPUtil.getInstance().commit("name", "猎人甲");
		return host;
	}

	/** First launch with the first tutorial done, on the main screen under the name dialog. */
	private static Host startAfterTutorial() {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		SPUtil.getInstance().commit("game", false);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		// The dialog must also be touchable, because it can be on screen before it accepts taps.
		host.until(() -> !host.dialogs().isEmpty() && host.dialogs().get(0) instanceof CreatNameD
				&& host.dialogs().get(0).isTouchable(), 2);
		return host;
	}

	/** Taps the name field and types the text in the Android dialog it opens. */
	private static void type(Host host, String text) {
		// The position of the name field on screen; assertTrue fails the test if the text could
		// not be typed.
		host.tap(454, 312);
		assertTrue(host.type(text));
	}

	/** The day the daily reset last ran. */
	private static void resetDay(Calendar day) {
		SPUtil.getInstance().commit("reset_date_year", day.get(Calendar.YEAR));
		// Calendar months start at 0, so one is added and the saved month runs from 1 to 12.
		SPUtil.getInstance().commit("reset_date_month", day.get(Calendar.MONTH) + 1);
		SPUtil.getInstance().commit("reset_date_monthDay", day.get(Calendar.DAY_OF_MONTH));
	}
}
