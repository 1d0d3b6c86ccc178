/*
 * Robolectric tests for spending diamonds in the shop and from the top-bar buttons, plus helpers
 * shared with other screen tests. toMain clears every tutorial flag and the login prompt, sets the
 * player's name and level through SPUtil, and sets the diamond balance to an exact value. tap
 * waits half a second after each tap so a dialog can open. top names the topmost dialog so that
 * tests can follow dialog stacks.
 */
package com.galdalia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach.TeachKind;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {

	/** The main screen of a player past the tutorials at level 6, holding the given diamonds. */
	public static Host toMain(int diamonds) {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		// Each tutorial kind is stored as false so that no tutorial steps in during the tests.
		for (TeachKind k : TeachKind.values())
			SPUtil.getInstance().commit(k.name(), SPUtil.SPValueType.BOOL, false);
		SPUtil.getInstance().commit("isShowLogin", SPUtil.SPValueType.BOOL, false);
		SPUtil.getInstance().commit("name", "猎人");
		SPUtil.getInstance().commit("currLevelId", SPUtil.SPValueType.INT_EN, 6);
		// Adds the difference so that the balance becomes exactly the requested amount; for
		// example, holding 30 and asking for 200 adds 170. Coins are left as they are.
		TokenManager.getInst().addDiamond(diamonds - TokenManager.getInst().getDiamond());
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		return host;
	}

	public static void tap(Host host, String key) {
		host.tap(key);
		host.seconds(0.5f);
	}

	public static String top(Host host) {
		List<Actor> d = host.dialogs();
		// The last dialog is the topmost one. An empty string stands for no dialog, so equals
		// checks still work when none is open.
		return d.isEmpty() ? "" : d.get(d.size() - 1).getClass().getSimpleName();
	}

	@Test
	public void buysCoinsAndStaminaWithDiamondsAndTheTopBarShowsThem() throws Exception {
		Host host = toMain(100);
		// Coins and stamina are not reset by toMain, so both are read here and checked as
		// differences.
		int coin = TokenManager.getInst().getCoin();
		int sta = StaminaUtil.getInst().getCurr_stamina();
		host.tap(910, 256); // the shop keeper
		host.untilScreen("ShopScreen", 10);

		tap(host, "txt/shopCoin.png");
		host.tap(221, 58); // first offer: 1000 coins for 10 diamonds
		assertEquals(coin + 1000, TokenManager.getInst().getCoin());
		// 100 diamonds minus the 10 paid.
		assertEquals(90, TokenManager.getInst().getDiamond());
		// Both new balances must also appear as labels in the top bar.
		assertNotNull(host.find(String.valueOf(coin + 1000)));
		assertNotNull(host.find("90"));

		tap(host, "txt/shopTl.png");
		host.tap(221, 58); // first offer: 5 stamina for 10 diamonds
		assertEquals(sta + 5, StaminaUtil.getInst().getCurr_stamina());
		// The second 10-diamond purchase brings the balance from 90 to 80.
		assertEquals(80, TokenManager.getInst().getDiamond());
		// The stamina label reads current over limit.
		assertNotNull(host.find((sta + 5) + "/" + StaminaUtil.getInst().getStamina_limit()));
		host.finish();
	}

	@Test
	public void shortOfDiamondsOrUnpaidNothingChanges() throws Exception {
		// Five diamonds is below every diamond price used here (10 and 30), so every purchase
		// falls short.
		Host host = toMain(5);
		int coin = TokenManager.getInst().getCoin();
		int sta = StaminaUtil.getInst().getCurr_stamina();

		// top bar: coins for 30 diamonds offer the gift, which billing leaves unpaid
		tap(host, "common/coinBg.png");
		tap(host, "txt/sureBtnTxt.png");
		assertEquals("GiftD", top(host));
		tap(host, "txt/giftBtntxt.png");
		// The gift stays on top after its button is tapped, because billing leaves the purchase
		// unpaid.
		assertEquals("GiftD", top(host));
		tap(host, "common/warCloseBtn.png");
		tap(host, "txt/cancelBtnTxt.png");
		// diamond packs go to billing: unpaid
		tap(host, "common/mjsBg.png");
		tap(host, "txt/diamjsBtntxt.png");
		assertEquals("DiaRepD", top(host));
		tap(host, "common/warCloseBtn.png");
		// stamina for 10 diamonds offers the gift
		tap(host, "common/tiliBg.png");
		host.tap(307, 175);
		host.seconds(0.5f);
		assertEquals("GiftD", top(host));
		tap(host, "common/warCloseBtn.png");
		// Closing the gift returns to the stamina dialog beneath it, which is closed next.
		assertEquals("TilibuyD", top(host));
		tap(host, "common/warCloseBtn.png");

		host.tap(910, 256);
		host.untilScreen("ShopScreen", 10);
		tap(host, "txt/shopCoin.png");
		host.tap(221, 58); // 10 diamonds: back to the diamond packs
		host.seconds(0.5f);
		assertNotNull(host.find("txt/shopMjstxt.png"));
		host.tap(221, 58); // a pack for 2 yuan: unpaid
		host.seconds(0.5f);
		tap(host, "txt/chaozhiTxt.png");
		tap(host, "txt/giftBtntxt.png");
		assertEquals("GiftD", top(host));

		// No coins, diamonds or stamina were spent by any of the refused or unpaid purchases.
		assertEquals(coin, TokenManager.getInst().getCoin());
		assertEquals(5, TokenManager.getInst().getDiamond());
		assertEquals(sta, StaminaUtil.getInst().getCurr_stamina());
		host.finish();
	}
}
