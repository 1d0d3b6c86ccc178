/*
 * Runs under Robolectric with a real AndroidApplication and Android asset files, so TableManager
 * can read the JSON tables. Each test changes the token, prop, VIP, daily-count, role or skill
 * stores. It then calls restart, which commits SPUtil and re-runs every manager's init, so only
 * what was saved survives. Each check after restart therefore tests persistence as well as the
 * in-memory rule.
 */
package com.galdalia.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Vip;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player's stores: what is spent, paid, unlocked and used a day, saved over a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoresTest {

	@Before
	public void setUp() {
		// Gdx.app and Gdx.files must be set before any table or store is read.
		Gdx.app = Robolectric.buildActivity(AndroidApplication.class).create().get();
		Gdx.files = new DefaultAndroidFiles(RuntimeEnvironment.getApplication().getAssets(),
				RuntimeEnvironment.getApplication(), false);
		// Clears the cached tables so that each test reads them anew.
		TableManager.getInstance().disposeAll();
		restart();
	}

	/** What a new start of the game reads: the saved state only. */
	private void restart() {
		// Pending changes are committed first, so that the init calls after it read them back.
		SPUtil.getInstance().commitAll();
		SPUtil.getInstance().init(new Object[0]);
		TokenManager.getInst().init();
		PropManager.getInst().init();
		RoleManager.getInst().init();
		SkillManager.getInst().init();
	}

	@Test
	public void spendingMoreThanHeldIsRefusedAndTheRestIsKept() {
		TokenManager tm = TokenManager.getInst();
		tm.addDiamond(30);
		tm.addCoin(100);
		PropManager.getInst().addNum(9, 1);

		assertFalse(tm.isEnoughDiamond(50));
		// Taking 50 from 30 diamonds and 2 from 1 prop are both refused. Taking all 100 coins is
		// allowed and leaves 0.
		assertFalse(tm.addDiamond(-50));
		assertFalse(PropManager.getInst().addNum(9, -2));
		assertTrue(tm.addCoin(-100));

		restart();
		assertEquals(30, tm.getDiamond());
		assertEquals(0, tm.getCoin());
		assertEquals(1, PropManager.getInst().getNum(9));
		// After the restart nothing is pending in SPUtil.
		assertFalse(SPUtil.getInstance().isModify());
	}

	@Test
	public void vipLevelRisesAtEachPaidThreshold() {
		Array<Vip> rows = TableManager.getInstance().getDataList("json_file/vip.json", Vip.class);
		VIPManager vip = VIPManager.getInst();
		assertEquals(0, vip.getVip().getQFTime());
		for (int i = 0; i < rows.size; i++) {
			// Each pass pays up to one below row i's total paid RMB, which leaves the level at i.
			// The next single unit reaches the threshold, giving level i + 1 with that row's coin
			// bonus.
			vip.addRMB(rows.get(i).getRMB() - 1 - vip.getCostRMB());
			assertEquals(i, vip.vipLV());
			vip.addRMB(1);
			assertEquals(i + 1, vip.vipLV());
			assertEquals(rows.get(i).getCoinAdd(), vip.getVip().getCoinAdd());
		}
		assertTrue(vip.isMaxVipLV());
		restart();
		// The top level, equal to the number of rows, is kept after the restart.
		assertEquals(rows.size, vip.vipLV());
	}

	@Test
	public void dailyResetRestoresTheCountsAndVipAddsItsOwn() {
		NumManager nm = NumManager.getInst();
		// first start (GameMain)
		nm.getRevieve().changeAllNum(1, false);
		nm.getLoginRefresh().changeAllNum(1, false);
		nm.getRevieve().addUseNum(1);
		nm.getLoginRefresh().addUseNum(1);
		assertEquals(0, nm.getRevieve().getRemainNum());
		assertEquals(0, nm.getLoginRefresh().getRemainNum());
		assertEquals(0, nm.getQuickFight().getRemainNum());

		// Paying 10 raises the VIP level, which adds 1 login refresh and 3 quick fights at once,
		// without a reset.
		VIPManager.getInst().addRMB(10);
		assertEquals(1, nm.getLoginRefresh().getRemainNum());
		assertEquals(3, nm.getQuickFight().getRemainNum());
		nm.getQuickFight().addUseNum(3);

		restart();
		// After the daily reset, revive is back to its base of 1. Login refresh is the base 1 plus
		// 1 from VIP, which is 2. Quick fight is the 3 that VIP gives.
		nm.reset();
		assertEquals(1, nm.getRevieve().getRemainNum());
		assertEquals(2, nm.getLoginRefresh().getRemainNum());
		assertEquals(3, nm.getQuickFight().getRemainNum());

		// the top VIP level has no limit (-1)
		VIPManager.getInst().addRMB(1000);
		assertEquals(-1, nm.getQuickFight().getRemainNum());
	}

	@Test
	public void unlockKeepsTheLevelReachedAndARoleBringsItsSkill() {
		RoleManager rm = RoleManager.getInst();
		assertNull(rm.getObj(2));
		// Setting a level on a role that is still locked does not unlock it.
		rm.setLv(2, 5);
		assertFalse(rm.isUnlocked(2));

		// Unlocking again after addLv(2, 3) does not reset the role. Its level after the restart
		// is 4, and the role's active skill from role.json is unlocked at level 1.
		rm.unlock(2, new RoleData());
		rm.addLv(2, 3);
		rm.unlock(2, new RoleData());
		int skill = TableManager.getInstance().getData("json_file/role.json", 2, Role.class).getActiveSkill();

		restart();
		assertEquals(4, rm.getObj(2).getLv());
		assertEquals(1, SkillManager.getInst().getObj(skill).getLv());
	}
}
