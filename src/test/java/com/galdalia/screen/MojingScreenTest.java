/*
 * Robolectric tests that drive the app through Host to the mojing screen and check unlocking,
 * upgrading and equipping cards against the MojingManager, TokenManager and MaterialManager
 * singletons. toMojingScreen launches MainActivity, marks the player's progress, adds coins, and
 * then taps through the main screen to the mojing screen. The third test instead starts from
 * ShopScreenTest.toMain and wins a core on the lottery wheel before opening the screen the same
 * way.
 */
package com.galdalia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.entry.MainActivity;
import com.galdalia.model.dialog.BuyDialogsTest;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.TokenManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MojingScreenTest {

	@Test
	public void aCardIsUnlockedUpgradedWithMaterialsAndEquipped() throws Exception {
		// The 3500 coins are exactly the 3000-coin unlock plus the 500-coin upgrade, so the
		// balance is expected to land on 0 afterwards.
		Host host = toMojingScreen(3000 + 500);
		// level 1 to 2 of card 1 takes its own core (3) x1, shards (1) x2 and stones (2) x2
		MaterialManager.getInst().addNum(3, 1);
		MaterialManager.getInst().addNum(1, 2);
		MaterialManager.getInst().addNum(2, 2);
		host.tap("txt/unlockTxt1.png");
		assertTrue(MojingManager.getInst().isUnlocked(1));
		host.tap("txt/shengji_lan.png");
		assertEquals(2, MojingManager.getInst().getObj(1).getLv());
		assertEquals(0, TokenManager.getInst().getCoin());
		// All five materials added above must be used up, with none left over in any of the three
		// kinds.
		assertEquals(0, MaterialManager.getInst().getNum(1) + MaterialManager.getInst().getNum(2)
				+ MaterialManager.getInst().getNum(3));
		assertNotNull(host.find("Lv.2"));
		host.tap("txt/mjEquip.png");
		assertEquals(1, MojingManager.getInst().getMjId());
		assertNotNull(host.find("txt/mjEquiped.png"));
		// card 1 fits role 1, the hero in play
		assertNotNull(host.find("txt/yjh.png"));
		host.finish();
	}

	@Test
	public void shortOfCoinsDiamondsOrMaterialsNothingChanges() throws Exception {
		// With no coins, the unlock cannot be paid, so it must open the coin purchase dialog
		// instead.
		Host host = toMojingScreen(0);
		host.tap("txt/unlockTxt1.png");
		// The half-second wait lets the dialog open before dialogs() is read.
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof CoinbuyD);
		host.tap("txt/cancelBtnTxt.png");
		host.seconds(0.5f);
		assertFalse(MojingManager.getInst().isUnlocked(1));

		// Of these 3500 coins the unlock takes 3000. The upgrade then fails for lack of materials,
		// so the remaining 500 are still there at the check below.
		TokenManager.getInst().addCoin(3000 + 500);
		host.tap("txt/unlockTxt1.png");
		host.tap("txt/shengji_lan.png");
		assertNotNull(host.find("材料不足"));
		assertEquals(1, MojingManager.getInst().getObj(1).getLv());
		assertEquals(500, TokenManager.getInst().getCoin());
		// No diamonds are held, so the jump to the top level offers the gift dialog and leaves the
		// level at 1.
		host.tap("txt/toMax.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);
		assertEquals(1, MojingManager.getInst().getObj(1).getLv());

		// card 3 unlocks with diamonds
		host.tap("mojingRes/card3.png");
		host.tap("txt/unlockTxt1.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		assertFalse(MojingManager.getInst().isUnlocked(3));
		host.finish();
	}

	@Test
	public void aCoreWonOnTheWheelUpgradesItsCard() throws Exception {
		Host host = ShopScreenTest.toMain(200); // card 4 unlocks for 200 diamonds
		// toMain sets only the diamonds, so the coin balance is read afterwards and the 500-coin
		// upgrade is checked as a difference.
		TokenManager.getInst().addCoin(500);
		int coin = TokenManager.getInst().getCoin();
		MaterialManager.getInst().addNum(1, 2);
		MaterialManager.getInst().addNum(2, 2);
		ShopScreenTest.tap(host, "txt/lotteryBtn.png");
		// the free spin: 0.3 lands on the second slot, card 4's core (6)
		BuyDialogsTest.spin(host, 0.3f);
		// Waits first for the goods dialog on top, then for the award dialog, because the wheel
		// shows them one after the other.
		host.until(() -> ShopScreenTest.top(host).equals("GoodsD"), 10);
		host.until(() -> ShopScreenTest.top(host).equals("LotteryAwardD"), 5);
		host.seconds(0.5f);
		ShopScreenTest.tap(host, "common/lotteryAward/LawardD_exitBtn.png");
		// This is the same point toMojingScreen taps on the main screen to open the mojing screen.
		host.tap(769, 149);
		host.untilScreen("MojingScreen", 10);
		host.tap("mojingRes/card4.png");
		// The 200 diamonds from toMain pay this unlock, and the won core (material 6) then feeds
		// the upgrade.
		host.tap("txt/unlockTxt1.png");
		host.tap("txt/shengji_lan.png");
		assertEquals(2, MojingManager.getInst().getObj(4).getLv());
		assertEquals(coin - 500, TokenManager.getInst().getCoin());
		// The single core from the wheel must be used up by the upgrade.
		assertEquals(0, MaterialManager.getInst().getNum(6));
		host.finish();
	}

	/**
	 * Leaves the host open on the mojing screen with the given coins added; callers must call
	 * finish themselves.
	 */
	private static Host toMojingScreen(int coins) {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		// the mojing screen opens past level 2
		MainScreenTest.playedToLevel(4, "猎人");
		TokenManager.getInst().addCoin(coins);
		// Taps past the start screen to reach the main screen.
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap(769, 149);
		host.untilScreen("MojingScreen", 10);
		return host;
	}
}
