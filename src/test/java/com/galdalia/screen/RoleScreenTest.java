/*
 * Robolectric tests for the role screen and for the support-hero pick in the pre-battle dialog,
 * checked against the RoleManager, SkillManager and TokenManager singletons. toRoleScreen marks
 * progress, adds coins and diamonds, resets the gift counter, and then taps into the role screen.
 * toSwitcher goes from the title through the map to level 1's dialog, where the support hero is
 * picked. Role switches are taps at fixed points, each followed by a 1.2 s wait for the slide.
 */
package com.galdalia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.entry.MainActivity;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.TokenManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class RoleScreenTest {

	@Test
	public void theHeroIsUpgradedAnotherRoleUnlockedAndPutInPlay() throws Exception {
		// The two upgrades together cost 1300 coins (5000 is left after them), and the 5000-coin
		// unlock of role 2 then brings the balance to 0.
		Host host = toRoleScreen(500 + 800 + 5000, 0);
		host.tap("txt/up.png");
		host.tap("txt/skillUpTxt.png");
		assertEquals(2, RoleManager.getInst().getObj(1).getLv());
		// Upgrading the hero's skill moves skill 1001 to level 2 alongside the role.
		assertEquals(2, SkillManager.getInst().getObj(1001).getLv());
		assertNotNull(host.find("Lv.2/10"));
		// The stat label carries colour markup around the bonus, so the match must use the whole
		// marked-up text.
		assertNotNull(host.find("115[#6cff00]（+15）[]"));
		assertEquals(5000, TokenManager.getInst().getCoin());

		// Steps to the next role, role 2. The wait covers the slide, during which taps are not
		// taken.
		host.tap(425, 290);
		host.seconds(1.2f);
		host.tap("txt/unlockTxt1.png");
		assertTrue(RoleManager.getInst().isUnlocked(2));
		assertEquals(0, TokenManager.getInst().getCoin());
		host.tap("txt/chuzhan.png");
		assertEquals(2, RoleManager.getInst().getMainHeroId());
		assertNotNull(host.find("txt/chuzhanzhong.png"));

		host.tap("common/backBtn.png");
		host.untilScreen("MainScreen", 10);
		// The main screen now shows role 2's backdrop, so putting it in play carries over.
		assertNotNull(host.find("roleRes/roleBack2.png"));
		host.finish();
	}

	@Test
	public void shortOfCoinsOrDiamondsNothingChangesAndTheTopLevelEndsUpgrades() throws Exception {
		Host host = toRoleScreen(0, 0);
		host.tap("txt/up.png");
		host.seconds(0.5f);
		// With no coins, the upgrade opens the coin purchase dialog instead.
		assertTrue(host.dialogs().get(0) instanceof CoinbuyD);
		host.tap("txt/cancelBtnTxt.png");
		host.seconds(0.5f);
		host.tap("txt/toMax.png");
		host.seconds(0.5f);
		// With no diamonds, the jump to the top level offers the gift dialog, and the level stays
		// at 1.
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);
		assertEquals(1, RoleManager.getInst().getObj(1).getLv());

		// role 3 unlocks with diamonds
		host.tap(78, 290);
		host.seconds(1.2f);
		// A second step at the same point, after the slide, reaches role 3.
		host.tap(78, 290);
		host.seconds(1.2f);
		host.tap("txt/unlockTxt1.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		assertFalse(RoleManager.getInst().isUnlocked(3));
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);

		// 200 diamonds is exactly the cost from level 1 to 10, so the balance is asserted to reach
		// 0.
		TokenManager.getInst().addDiamond(200);
		host.tap(425, 290);
		host.seconds(1.2f);
		// Two steps back the other way return from role 3 to role 1 before toMax.
		host.tap(425, 290);
		host.seconds(1.2f);
		host.tap("txt/toMax.png");
		assertEquals(10, RoleManager.getInst().getObj(1).getLv());
		assertEquals(0, TokenManager.getInst().getDiamond());
		assertNotNull(host.find("Lv.10/10"));
		assertNotNull(host.find("txt/maxable.png"));
		// At the top level the upgrade button is removed and the max image is shown in its place.
		assertNull(host.find("txt/up.png"));
		host.finish();
	}

	@Test
	public void theSupportHeroIsPickedBeforeALevel() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		MainScreenTest.playedToLevel(1, "助战");
		toSwitcher(host);
		// the pick starts on the role after the main hero: role 2, locked, for 5000 coins
		assertNotNull(host.find("txt/roleName_D_2.png"));
		host.tap("txt/unlockTxt.png");
		host.seconds(0.5f);
		// Index 1, because the pre-battle dialog is already open at index 0.
		assertTrue(host.dialogs().get(1) instanceof CoinbuyD);
		host.tap("txt/cancelBtnTxt.png");
		host.seconds(0.5f);
		assertFalse(RoleManager.getInst().isUnlocked(2));

		TokenManager.getInst().addCoin(5000);
		host.tap("txt/unlockTxt.png");
		assertTrue(RoleManager.getInst().isUnlocked(2));
		assertEquals(0, TokenManager.getInst().getCoin());
		host.tap("txt/satrtTxt.png");
		// Starting the level leaves the map screen, and only then are the picked heroes checked.
		host.until(() -> !(host.screen() instanceof MapScreen), 5);
		assertEquals(2, RoleManager.getInst().getSuppHeroId());
		// Picking a support hero leaves the main hero at role 1.
		assertEquals(1, RoleManager.getInst().getMainHeroId());
		host.finish();
	}

	@Test
	public void theSavedSupportHeroIsTheFirstOffered() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		MainScreenTest.playedToLevel(1, "助战");
		// Both roles are unlocked and role 3 saved as support before the dialog opens, so the pick
		// must start on role 3 rather than role 2.
		RoleManager.getInst().unlock(2, new RoleData());
		RoleManager.getInst().unlock(3, new RoleData());
		RoleManager.getInst().setSuppHeroId(3);
		toSwitcher(host);
		assertNotNull(host.find("txt/roleName_D_3.png"));
		host.finish();
	}

	/** From the title through the map to level 1's pre-battle dialog, where the support hero is picked. */
	private static void toSwitcher(Host host) {
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/gameBtn.png");
		host.untilScreen("MapScreen", 10);
		// Taps level 1's spot on the map. The wait after the dialog appears lets it finish opening
		// before taps.
		host.tap(159, 369);
		host.until(() -> !host.dialogs().isEmpty(), 5);
		host.seconds(0.5f);
	}

	private static Host toRoleScreen(int coins, int diamonds) {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		MainScreenTest.playedToLevel(1, "猎人");
		TokenManager.getInst().addCoin(coins);
		TokenManager.getInst().addDiamond(diamonds);
		// every third entry offers a gift first; the count is static and outlives a test
		RoleScreen.intoNum = 0;
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		// Opens the role screen from the main screen.
		host.tap(500, 300);
		host.untilScreen("RoleScreen", 10);
		// the panels slide in and take no taps meanwhile
		host.seconds(1);
		return host;
	}
}
