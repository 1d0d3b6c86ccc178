/*
 * Drives the game from launch to the sign screen with the free refreshes used up and too few
 * diamonds, so tapping refresh opens the gift pack dialog. If the player does not pay, the dialog
 * stays, the guess slots are not redrawn and no tokens arrive. With the billing SDK shadowed to
 * succeed, the dialog closes. The test then checks the pack's coins, diamonds, stamina, VIP spend
 * total and unlocks, and its first-buy flag.
 */
package com.dravora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.screen.MainScreenTest;
import com.galdalia.screen.SignScreen;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.same.TokenManager;

import host.Host;

/** Buying gift_18 from the sign screen's refresh, where the free refreshes are used and diamonds lack. */
@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {

	/** The billing SDK of a phone whose every payment goes through. */
	@Implements(EgamePay.class)
	public static class PaidEgamePay {
		/**
		 * Calls paySuccess at once, on the caller's thread, with the request's own params, so no
		 * payment screen ever opens.
		 */
		@Implementation
		protected static void pay(Activity ac, Map<String, String> params, EgamePayListener listener) {
			listener.paySuccess(params);
		}
	}

	@Test
	public void unpaidTheGiftGivesNothingAndTheRefreshWaits() throws Exception {
		Host host = toGiftOnTheSignScreen();
		// The slots object is kept so the test can show by identity that a refused purchase does
		// not redraw them.
		Object slots = slots(host);
		host.tap("common/signRes/signRefrushBg.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		// Still the same object: the refresh tap opened the gift dialog and drew nothing.
		assertSame(slots, slots(host));
		host.tap("txt/giftBtntxt.png");
		host.seconds(1);
		// Nothing is granted without payment: coins and diamonds are both still zero.
		assertEquals(0, TokenManager.getInst().getCoin());
		assertEquals(0, TokenManager.getInst().getDiamond());
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		host.finish();
	}

	/**
	 * Robolectric shadows only classes it instruments, so the SDK's package is listed here to let
	 * PaidEgamePay replace pay.
	 */
	@Test
	@Config(instrumentedPackages = "cn.egame", shadows = PaidEgamePay.class)
	public void paidTheGiftGrantsWhatItGives() throws Exception {
		Host host = toGiftOnTheSignScreen();
		int stamina = StaminaUtil.getInst().getCurr_stamina();
		host.tap("common/signRes/signRefrushBg.png");
		host.seconds(0.5f);
		host.tap("txt/giftBtntxt.png");
		// The dialog closing within two seconds marks the purchase as handled.
		host.until(() -> host.dialogs().isEmpty(), 2);
		// The pack's contents: 10000 coins, 188 diamonds, 5 stamina, 18 added to the VIP spend,
		// and ids 1 and 3 unlocked in MojingManager.
		assertEquals(10000, TokenManager.getInst().getCoin());
		assertEquals(188, TokenManager.getInst().getDiamond());
		assertEquals(stamina + 5, StaminaUtil.getInst().getCurr_stamina());
		assertEquals(18, VIPManager.getInst().getCostRMB());
		assertTrue(MojingManager.getInst().isUnlocked(1) && MojingManager.getInst().isUnlocked(3));
		// The first-buy flag of this pack reads false after the purchase.
		assertFalse((Boolean) SPUtil.getInstance().getData("firstBuyGift_18"));
		host.finish();
	}

	/** The sign screen's three guess slots; a refresh draws new ones. */
	private static Object slots(Host host) throws Exception {
		Field f = SignScreen.class.getDeclaredField("randomIg");
		f.setAccessible(true);
		return f.get(host.screen());
	}

	private static Host toGiftOnTheSignScreen() {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		MainScreenTest.playedToLevel(4, "买家");
		// Every remaining login refresh is spent, so the next refresh tap has to go to the gift.
		NumManager.getInst().getLoginRefresh().addUseNum(NumManager.getInst().getLoginRefresh().getRemainNum());
		// The tap that takes the start screen to the main screen.
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/loginBtn.png");
		host.untilScreen("SignScreen", 10);
		// One second lets the sign screen settle before the tests tap on it.
		host.seconds(1);
		return host;
	}
}
