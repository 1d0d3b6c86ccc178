/*
 * Drives the whole app in Robolectric through Host to test the challenge mode: its entry dialog
 * with the paid lucky draw, buying and picking a prop, the stamina charge on start, and a run that
 * ends in a result dialog whose takings are credited. The second test checks the refusals: no
 * dialog below the unlock level, a coin-buy dialog when the draw can't be paid for, and a
 * stamina-buy dialog when stamina is zero. Each step reads the TokenManager, PropManager and
 * StaminaUtil singletons before and after taps, so every assert is on a change that a tap caused.
 * Each tap waits for its screen or dialog first.
 */
package com.galdalia.screen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.TilibuyD;
import com.galdalia.model.dialog.award.BosslevelAwardD;
import com.galdalia.model.dialog.game.BosslevelD;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.teach.TeachTest;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class GSChallengeTest {

	/** The lucky draw's price button, the first row of BosslevelD's prop list. */
	private static final float DRAW_X = 778, DRAW_Y = 375;

	/**
	 * The id given to TeachTest.onlyTeach decides whether the challenge button works: with 5 it
	 * opens nothing, with 7 it opens BosslevelD. Each untilScreen wait comes before the next tap,
	 * which would otherwise land on the previous screen.
	 */
	private static Host toMap(int currLevelId) {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		TeachTest.onlyTeach(currLevelId);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/gameBtn.png");
		host.untilScreen("MapScreen", 10);
		return host;
	}

	@Test
	public void propsAreDrawnAndBoughtForTheChallengeAndTheRunsTakeIsCredited() throws Exception {
		Host host = toMap(7);
		// Adding the difference sets the balance to exactly 1500 whatever it was, e.g. 300 gives
		// addCoin(1200); the later asserts count down from it: 1500 − 500 for the draw = 1000, −
		// 1000 for the purchase = 0.
		TokenManager.getInst().addCoin(1500 - TokenManager.getInst().getCoin());
		host.tap("txt/challengeBtn.png");
		host.seconds(1);

		// the lucky draw: 500 coins for one of the challenge props 3-6, by boss_shop's weights
		host.tap(DRAW_X, DRAW_Y);
		assertEquals(1000, TokenManager.getInst().getCoin());
		// The drawn prop is found as the id among 3–6 whose count became 1; if none did, drawn
		// stays 0 and the next assert fails.
		int drawn = 0;
		for (int id = 3; id <= 6; id++) {
			if (PropManager.getInst().getNum(id) == 1) {
				drawn = id;
			}
		}
		assertTrue(drawn > 0);
		// dialogs() lists open dialogs bottom to top, so the award dialog must be the last one.
		assertTrue(host.dialogs().get(host.dialogs().size() - 1) instanceof BosslevelAwardD);
		assertNotNull(host.find("icon/propIcon/" + drawn + ".png"));
		host.seconds(3.5f);

		// one not drawn of the coin charm and the life potion (props 4, 5 in rows 3, 4; 1000 coins each) is bought:
		// its row shows it picked, with its count; a second tap unpicks it, a third picks it again
		int bought = drawn == 5 ? 4 : 5;
		float rowY = bought == 5 ? 150 : 215;
		host.tap(DRAW_X, rowY);
		assertEquals(0, TokenManager.getInst().getCoin());
		// The picked marker image sits two levels below its row; in that row, child 2 is the count
		// label and child 3 the name label.
		Group row = host.find("txt/btnhuanTxt.png").getParent().getParent();
		assertEquals("1", ((TTFLabel) row.getChildren().get(2)).getText().toString());
		assertTrue(row.getChildren().get(2).isVisible());
		assertEquals(bought == 5 ? "生命药水" : "招财符", ((TTFLabel) row.getChildren().get(3)).getText().toString());
		// The second tap removes the picked marker; the third picks the prop again, so the start
		// below uses it up.
		host.tap(DRAW_X, rowY);
		assertNull(host.find("txt/btnhuanTxt.png"));
		host.tap(DRAW_X, rowY);

		// the start costs 2 stamina and the picked prop
		int stamina = StaminaUtil.getInst().getCurr_stamina();
		host.tap("txt/satrtTxt.png");
		host.untilScreen("GSChallenge", 20);
		assertEquals(stamina - 2, StaminaUtil.getInst().getCurr_stamina());
		// Starting spends the picked prop (1 → 0) and the screen holds it as active.
		assertEquals(0, PropManager.getInst().getNum(bought));
		assertNotNull(((GSChallenge) host.screen()).hasProp(bought, false));

		// bosses and shape runs until the hero falls; the result credits what was taken
		GSChallenge challenge = (GSChallenge) host.screen();
		// Balances are taken before the run so the credits are checked as differences.
		int coins = TokenManager.getInst().getCoin(), diamonds = TokenManager.getInst().getDiamond();
		// At most 600 half-seconds, i.e. 300 s of game time; the loop stops at the first dialog.
		for (int i = 0; i < 600 && host.dialogs().isEmpty(); i++) {
			host.seconds(0.5f);
		}
		assertTrue(host.dialogs().get(0) instanceof CbResultD);
		assertTrue(challenge.shape.coinNum > 0);
		int coin = 0, diamond = 0;
		for (GoodsData g : challenge.getCollectMap()) {
			if (g.getType() == ResType.coin) {
				coin = g.getNum();
			} else if (g.getType() == ResType.diamond) {
				diamond = g.getNum();
			}
		}
		// The coin credit covers at least 200 plus every coin picked up in the shape runs.
		assertTrue(coin >= 200 + challenge.shape.coinNum);
		// The coin balance is only checked as rising by at least the credited coins, while
		// diamonds must match exactly.
		assertTrue(TokenManager.getInst().getCoin() - coins >= coin);
		assertEquals(diamonds + diamond, TokenManager.getInst().getDiamond());
		host.seconds(1);
		host.tap("txt/backSchool.png");
		host.untilScreen("MainScreen", 20);
		host.finish();
	}

	@Test
	public void theChallengeIsRefusedBelowLevel6WithoutCoinsForTheDrawAndWithoutStamina() throws Exception {
		Host host = toMap(5);
		host.tap("txt/challengeBtn.png");
		host.seconds(1);
		assertTrue(host.dialogs().isEmpty());

		// Storing currLevelId 7 (6 + 1) unlocks the challenge while the app is running, so the
		// same tap now opens BosslevelD.
		SPUtil.getInstance().commit("currLevelId", 6 + 1);
		host.tap("txt/challengeBtn.png");
		host.seconds(1);
		assertTrue(host.dialogs().get(0) instanceof BosslevelD);
		int coins = TokenManager.getInst().getCoin();
		// This test needs a balance under the 500-coin draw price; the failed draw then stacks
		// CoinbuyD over BosslevelD and takes nothing.
		assertTrue(coins < 500);
		host.tap(DRAW_X, DRAW_Y);
		host.seconds(1);
		assertTrue(host.dialogs().get(1) instanceof CoinbuyD);
		assertEquals(coins, TokenManager.getInst().getCoin());
		host.tap("txt/cancelBtnTxt.png");
		host.seconds(1);

		// Adding minus the current stamina sets it to 0, so the start must stack TilibuyD and stay
		// on MapScreen.
		StaminaUtil.getInst().addStamina(-StaminaUtil.getInst().getCurr_stamina());
		host.tap("txt/satrtTxt.png");
		host.seconds(1);
		assertTrue(host.dialogs().get(1) instanceof TilibuyD);
		assertEquals(0, StaminaUtil.getInst().getCurr_stamina());
		assertEquals("MapScreen", host.screen().getClass().getSimpleName());
		host.finish();
	}
}
