/*
 * Drives purchases through the real UI with the Host harness. It covers top-bar coin and stamina
 * buys, picking a settings icon, a star-gate unlock and a sweep-ticket buy on the map, and the
 * lottery wheel with its random draw pinned by spin. In each test the diamonds are spent from the
 * amount passed to toMain down to zero, so the counts asserted after each step show exactly what
 * it cost. The tap, top and toMain helpers are shared with ShopScreenTest.
 */
package com.galdalia.model.dialog;

import static com.galdalia.screen.ShopScreenTest.tap;
import static com.galdalia.screen.ShopScreenTest.toMain;
import static com.galdalia.screen.ShopScreenTest.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Task_p;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class BuyDialogsTest {

	@Test
	public void topBarBuysCoinsAndStaminaAndSettingsChoosesAnIcon() throws Exception {
		// 60 diamonds: 30 for the coin offer plus 30 for the stamina offer.
		Host host = toMain(60);
		int coin = TokenManager.getInst().getCoin();
		int sta = StaminaUtil.getInst().getCurr_stamina();

		tap(host, "common/coinBg.png");
		tap(host, "txt/sureBtnTxt.png"); // 3000 coins for 30 diamonds
		assertEquals(coin + 3000, TokenManager.getInst().getCoin());
		assertEquals(30, TokenManager.getInst().getDiamond());
		// The top bar's coin label must show the new total, not just the stored value.
		assertNotNull(host.find(String.valueOf(coin + 3000)));

		tap(host, "common/tiliBg.png");
		// The second stamina offer is reached by stage coordinates rather than by an image path.
		host.tap(480, 175); // second offer: 15 stamina for 30 diamonds
		host.seconds(0.5f);
		assertEquals(sta + 15, StaminaUtil.getInst().getCurr_stamina());
		assertEquals(0, TokenManager.getInst().getDiamond());
		assertNotNull(host.find((sta + 15) + "/" + StaminaUtil.getInst().getStamina_limit()));
		// An empty top means no dialog is left open after the stamina buy.
		assertEquals("", top(host));

		tap(host, "txt/setBtn.png");
		tap(host, "txt/ggtxBtn.png");
		tap(host, "icon/heroIcon/roleIcon3.png");
		tap(host, "txt/sureBtnTxt.png");
		// The chosen roleIcon3 is saved as userIcon 3, and the settings dialog stays on top
		// showing it.
		assertEquals(3, SPUtil.getInstance().getData("userIcon"));
		assertEquals("SettingD", top(host));
		assertNotNull(host.find("icon/heroIcon/roleIcon3.png"));
		host.finish();
	}

	@Test
	public void starsAndSweepTicketsAreBoughtWithDiamondsOnTheMap() throws Exception {
		// 16 diamonds: the star gate takes 6, leaving 10, and the sweep ticket takes those 10.
		Host host = toMain(16);
		VIPManager.getInst().addRMB(10); // sweeping needs VIP 1
		tap(host, "txt/gameBtn.png");
		host.untilScreen("MapScreen", 10);

		host.tap(518, 200); // level 6 waits for 6 stars
		host.seconds(0.5f);
		assertEquals("StarHintD", top(host));
		tap(host, "txt/yijianjiesuo.png");
		assertEquals(10, TokenManager.getInst().getDiamond());
		host.until(() -> top(host).equals("WarbeaforD"), 5);
		assertEquals(true, SPUtil.getInstance().getData("level_unlock_quick6"));
		host.seconds(0.5f);
		tap(host, "common/warCloseBtn.png");

		host.tap(78, 200); // level 4, passed
		host.seconds(0.5f);
		tap(host, "txt/saoTxt.png"); // sweep with no ticket: buy one
		assertEquals("ClearbuyD", top(host));
		tap(host, "txt/sureBtnTxt.png");
		// Prop 9 is the sweep ticket: buying it leaves one in stock and returns to the level
		// dialog, which shows "x 1".
		assertEquals(1, PropManager.getInst().getNum(9));
		assertEquals(0, TokenManager.getInst().getDiamond());
		assertEquals("WarbeaforD", top(host));
		assertNotNull(host.find("x 1"));
		host.finish();
	}

	/** Taps the wheel's button with the draw fixed at r. */
	public static void spin(Host host, final float r) {
		// The draw is pinned only for this tap. The finally block restores the previous generator,
		// so later draws are not fixed even if the tap throws.
		Random was = MathUtils.random;
		// Only nextFloat is overridden, so every float draw during the tap returns r.
		MathUtils.random = new RandomXS128() {
			@Override
			public float nextFloat() {
				return r;
			}
		};
		try {
			host.tap("common/lotteryAward/LawardD_btnBg.png");
		} finally {
			MathUtils.random = was;
		}
	}

	@Test
	public void theWheelLandsOnTheDrawnItemAndCreditsItOnce() throws Exception {
		Host host = toMain(20);
		Task_p lottery = null;
		// The last task with the lottery requirement is kept. If there is none, lottery stays
		// null.
		for (Task_p t : Task.getInstance().getTasks())
			if (t.getReqType() == CompReqType.lottery)
				lottery = t;
		int coin = TokenManager.getInst().getCoin();
		tap(host, "txt/lotteryBtn.png");

		// free: 0.55 passes the first three weights (0.5) and lands on the fourth slot, prop 9 x1
		spin(host, 0.55f);
		// The free spin is used up and also completes the lottery task with a target count of 1.
		assertFalse((Boolean) SPUtil.getInstance().getData("isFreeAward"));
		CompCond cond = Task.getInstance().getCompCond(lottery);
		assertEquals(1, cond.getTargetCount());
		assertTrue(cond.isComplete());
		host.until(() -> top(host).equals("GoodsD"), 10);
		assertEquals(1, PropManager.getInst().getNum(9));
		host.until(() -> top(host).equals("LotteryAwardD"), 5);
		host.seconds(0.5f);
		// The ticket count is still 1 after the award dialog closes and the wheel returns, so the
		// prize was credited only once.
		assertEquals(1, PropManager.getInst().getNum(9));
		assertNotNull(host.find("txt/LawardD_diamomdPay.png"));

		// paid: 20 diamonds; 0.8 lands on the sixth slot, 2000 coins
		spin(host, 0.8f);
		// The paid spin takes all 20 remaining diamonds.
		assertEquals(0, TokenManager.getInst().getDiamond());
		host.until(() -> top(host).equals("GoodsD"), 10);
		assertEquals(coin + 2000, TokenManager.getInst().getCoin());
		host.until(() -> top(host).equals("LotteryAwardD"), 5);
		host.seconds(0.5f);

		// short of diamonds: the gift is offered and nothing turns
		tap(host, "common/lotteryAward/LawardD_btnBg.png");
		assertEquals("GiftD", top(host));
		assertEquals(coin + 2000, TokenManager.getInst().getCoin());
		assertEquals(1, PropManager.getInst().getNum(9));
		host.finish();
	}
}
