/*
 * Walks the VIP dialog through three amounts of money spent: none, an 18 gift payment and a
 * further 500. At each stage it checks the level image, the progress text toward the next level
 * and that level's perks. The top-up path opens the gift offer without charging anything, and at
 * the top level its button is gone.
 */
package com.galdalia.model.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dravora.PayUtil;
import com.galdalia.entry.MainActivity;
import com.galdalia.screen.MainScreenTest;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.TokenManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class VIPcontentDTest {

	@Test
	public void showsTheLevelAndWhatTheNextNeedsAndTheTopUpStaysUnpaid() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		MainScreenTest.playedToLevel(1, "贵宾");
		// This tap on the title moves to the main screen, as in the other UI tests.
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/vipBtn.png");
		host.seconds(0.5f);
		assertNotNull(host.find("common/vipRes/vipNum_0.png"));
		// At VIP 0 nothing has been spent of the 10 that VIP1 needs.
		assertNotNull(host.find("0/10"));
		assertNotNull(host.find("VIP1"));
		assertNotNull(host.find("每日扫荡次数：3"));
		// This tap moves the shown perks from 3 daily sweeps to 5.
		host.tap(810, 192);
		assertNotNull(host.find("每日扫荡次数：5"));

		host.tap("txt/VipchongTxt.png");
		host.seconds(0.5f);
		host.tap("txt/giftBtntxt.png");
		host.seconds(1);
		assertTrue(host.dialogs().get(1) instanceof GiftD);
		// Opening the gift offer charged nothing: money spent and coins both stay at 0.
		assertEquals(0, VIPManager.getInst().getCostRMB());
		assertEquals(0, TokenManager.getInst().getCoin());
		// The first close shuts the gift dialog and the second shuts the VIP dialog.
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);

		// 18 paid for the gift elsewhere: VIP1, 8 of the 40 more that VIP2 needs
		PayUtil.dataDeal(PayUtil.PayType.gift_18);
		host.tap("txt/vipBtn.png");
		host.seconds(0.5f);
		assertNotNull(host.find("common/vipRes/vipNum_1.png"));
		assertNotNull(host.find("8/40"));
		assertNotNull(host.find("VIP2"));
		assertNotNull(host.find("32"));
		host.tap("common/warCloseBtn.png");
		host.seconds(0.5f);

		// at the top level the top-up button goes and the last page shows
		VIPManager.getInst().addRMB(500);
		host.tap("txt/vipBtn.png");
		host.seconds(0.5f);
		assertNotNull(host.find("common/vipRes/vipNum_5.png"));
		assertNull(host.find("txt/VipchongTxt.png"));
		assertNotNull(host.find("每日扫荡次数：无限制"));
		host.finish();
	}
}
