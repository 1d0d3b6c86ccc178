/*
 * Robolectric tests for unlocking, equipping, upgrading and maxing passive skills on the skill
 * screen, checked against the SkillManager and TokenManager singletons. The two toSkillScreen
 * overloads mark progress past the level gate, add coins and diamonds, and then tap through the
 * main screen to the skill screen. The overload that takes a host lets a test seed skills before
 * the screen is opened.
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
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.same.TokenManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SkillScreenTest {

	@Test
	public void aPassiveIsUnlockedEquippedUpgradedAndMaxed() throws Exception {
		// 2000 coins unlock skill 2001 and 800 pay the upgrade from level 1 to 2, so coins reach
		// 0. The 200 diamonds pay for levels 2 to 5, so diamonds reach 0.
		Host host = toSkillScreen(2000 + 800, 200);
		// the attack tab opens on 暴击 (2001), locked, for 2000 coins
		host.tap("txt/jiesuoSkill.png");
		assertTrue(SkillManager.getInst().isUnlocked(2001));
		host.tap("txt/zhuangbei.png");
		assertEquals(2001, SkillManager.getInst().getAtkPSI());
		assertNotNull(host.find("txt/yizhuangbei.png"));
		host.tap("txt/shengjiSkill.png");
		assertEquals(2, SkillManager.getInst().getObj(2001).getLv());
		assertEquals(0, TokenManager.getInst().getCoin());
		host.tap("txt/onkeyTomaxSkill.png");
		// Level 5 is the top: the upgrade button is removed and the maxed label is shown.
		assertEquals(5, SkillManager.getInst().getObj(2001).getLv());
		assertEquals(0, TokenManager.getInst().getDiamond());
		assertNotNull(host.find("已满级"));
		assertNull(host.find("txt/shengjiSkill.png"));
		host.tap("txt/xiexia.png");
		// Unequipping leaves the attack slot at 0.
		assertEquals(0, SkillManager.getInst().getAtkPSI());
		host.finish();
	}

	@Test
	public void shortOfCoinsOrDiamondsNothingChangesAndASlotHoldsOneSkill() throws Exception {
		// The host is started here so that the skills can be seeded before the screen opens and
		// reads them.
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		SkillManager.getInst().unlock(2001, new LockObjData());
		SkillManager.getInst().setLv(2001, 3);
		SkillManager.getInst().unlock(2002, new LockObjData());
		host = toSkillScreen(host, 0, 0);
		// level 3 to 4 takes 20 diamonds
		host.tap("txt/shengjiSkill.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);
		host.tap("txt/onkeyTomaxSkill.png");
		host.seconds(0.5f);
		assertTrue(host.dialogs().get(0) instanceof GiftD);
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);
		// Both refused upgrades leave the skill at level 3.
		assertEquals(3, SkillManager.getInst().getObj(2001).getLv());

		host.tap("txt/zhuangbei.png");
		host.tap("背水");
		// Equipping 2002 (背水) takes the attack slot from 2001.
		host.tap("txt/zhuangbei.png");
		assertEquals(2002, SkillManager.getInst().getAtkPSI());
		assertNotNull(host.find("txt/xiexia.png"));
		host.tap("暴击");
		// Back on 2001, the equip button shows again, so the slot holds one skill only.
		assertNotNull(host.find("txt/zhuangbei.png"));

		// 闪避 (2005) unlocks for coins in the defence tab
		host.tap("防御");
		host.tap("txt/jiesuoSkill.png");
		host.seconds(0.5f);
		// With no coins, the unlock opens the coin purchase dialog, and 2005 stays locked.
		assertTrue(host.dialogs().get(0) instanceof CoinbuyD);
		assertFalse(SkillManager.getInst().isUnlocked(2005));
		host.finish();
	}

	private static Host toSkillScreen(int coins, int diamonds) {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		return toSkillScreen(host, coins, diamonds);
	}

	private static Host toSkillScreen(Host host, int coins, int diamonds) {
		// the skill screen opens past level 5
		MainScreenTest.playedToLevel(7, "猎人");
		TokenManager.getInst().addCoin(coins);
		TokenManager.getInst().addDiamond(diamonds);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		// Opens the skill screen from the main screen.
		host.tap(390, 120);
		host.untilScreen("SkillScreen", 10);
		return host;
	}
}
