/*
 * Reads the shipped JSON tables and mfsv files from the app's assets, through Robolectric's
 * Android asset manager, and checks that every id one table or file points at is a row of the
 * table it points into. row() is the core check, a lookup that must not return null; awards,
 * drops, enemyFile, bulletFiles, skill, enemies and bosses apply it to one kind of reference each
 * and add range checks. The @Before step points Gdx.files at the assets and empties the shared
 * TableManager cache, so each test starts with nothing cached. The second test checks that missing
 * rows come back as null and that rows are cached until disposeAll.
 */
package com.galdalia.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.Array;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.table.parser.BgInfo;
import com.galdalia.table.parser.BossGameInfo;
import com.galdalia.table.parser.BossInfo;
import com.galdalia.table.parser.BossshopInfo;
import com.galdalia.table.parser.Bullet;
import com.galdalia.table.parser.ChallengeInfo;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.DropInfo;
import com.galdalia.table.parser.DropPerc;
import com.galdalia.table.parser.EnemyGameInfo;
import com.galdalia.table.parser.EnemyInfo;
import com.galdalia.table.parser.InsertInfo;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.LevelBtnPos;
import com.galdalia.table.parser.LevelHintData;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.table.parser.LotteryAward;
import com.galdalia.table.parser.Material;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.table.parser.MonsGroupLevel;
import com.galdalia.table.parser.Perc;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Setting;
import com.galdalia.table.parser.ShopInfo;
import com.galdalia.table.parser.Skill;
import com.galdalia.table.parser.UpUse;
import com.galdalia.table.parser.Vip;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.task.parser.Task_p;
import com.galdalia.utils.teach.Img;
import com.galdalia.utils.teach.Nine;
import com.galdalia.utils.teach.Skel;
import com.galdalia.utils.teach.TeachDesc;
import com.galdalia.utils.teach.Txt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The shipped tables, read from the app's assets, hold every row the code looks up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TableManagerTest {
	/**
	 * Folder prefix for most tables; levelBtnPos.json is read from mapRes instead.
	 */
	static final String D = "json_file/";
	/**
	 * TableManager is a singleton shared by every test, hence the cache reset before each one.
	 */
	TableManager tm = TableManager.getInstance();

	@Before
	public void files() {
		// Has to be set before any table is read: it points Gdx.files at the Android assets, which
		// is where TableManager's paths resolve.
		Gdx.files = new DefaultAndroidFiles(RuntimeEnvironment.getApplication().getAssets(),
				RuntimeEnvironment.getApplication(), false);
		tm.disposeAll();
	}

	<T> T row(String file, int id, Class<T> type) {
		// Missing rows come back as null; the assert turns that into a failure that names the file
		// and the id.
		T data = tm.getData(D + file, id, type);
		assertNotNull(file + " " + id, data);
		return data;
	}

	/**
	 * Prop and material awards must name rows of their tables; other award types are checked only
	 * for a positive count.
	 */
	void awards(List<Award> list) {
		for (Award a : list) {
			if (a.getType() == ResType.prop)
				row("prop.json", a.getResId(), PropInfo.class);
			else if (a.getType() == ResType.material)
				row("material.json", a.getResId(), Material.class);
			assertTrue(a.getCount() > 0);
		}
	}

	void percSum(float sum) {
		// MathUtils.perc() is in [0,1): the bands must cover it all.
		assertEquals(1f, sum, 0f);
	}

	/**
	 * A null drop list passes. Each drop must name a drop_info row that isn't stamina or material,
	 * with a chance in (0, 1].
	 */
	void drops(DropPerc[] drops) {
		if (drops == null)
			return;
		for (DropPerc d : drops) {
			DropInfo info = row("drop_info.json", d.getDrop(), DropInfo.class);
			assertTrue(info.getType() != ResType.stamina && info.getType() != ResType.material);
			assertTrue(d.getPerc() > 0 && d.getPerc() <= 1);
		}
	}

	/** An mfsv enemy file: each record's id is a row of the table the screen reads. */
	void enemyFile(String name, String table) {
		// n counts records so that an empty mfsv file fails too, not only an id that doesn't
		// resolve.
		int n = 0;
		for (EnemyMotionData e : MfsvFac.getEnemy("mfsv/" + name + ".mfsv")) {
			row(table, e.getId(), EnemyGameInfo.class);
			n++;
		}
		assertTrue(name, n > 0);
	}

	/**
	 * A null name array passes. Every bullet in each listed file must have its id in bullet.json.
	 */
	void bulletFiles(String... names) {
		if (names == null)
			return;
		for (String name : names)
			for (SingleData d : MfsvFac.getBullet("mfsv/" + name + ".mfsv").getSingleDataMap().values())
				row("bullet.json", d.getBulletData().getId(), Bullet.class);
	}

	/**
	 * getDecs(0) is called only to build level 0's description, and an exception there fails the
	 * test. For levelled skills, the max level also needs a description, a positive result and a
	 * resUse_skill cost row for each level before it, e.g. maxLv 5 needs rows 1–4.
	 */
	void skill(String file, int id, boolean levels) {
		Skill s = row(file, id, Skill.class);
		s.getDecs(0);
		if (levels) {
			s.getDecs(s.getMaxLv());
			assertTrue(s.getResult(s.getMaxLv()) > 0);
			for (int lv = 1; lv < s.getMaxLv(); lv++)
				row("resUse_skill.json", lv, UpUse.class);
		}
	}

	/**
	 * Each enemy entry needs a mons_info row, valid drops and bullet files, and an energyPlus of
	 * zero or less.
	 */
	void enemies(String file) {
		for (EnemyGameInfo e : tm.getDataList(D + file, EnemyGameInfo.class)) {
			row("mons_info.json", e.getMons_id(), EnemyInfo.class);
			drops(e.getDrops());
			bulletFiles(e.getBullets());
			assertTrue(e.getEnergyPlus() <= 0);
		}
	}

	/**
	 * Each boss needs a non-empty movement file, a boss_info row with bounds, speCol and exactly
	 * two spePos values, at least one bullet file, and valid drops. Each inserted enemy group
	 * needs an hpDown strictly between 0 and 1, and its enemy ids in the given mode's table, mons.
	 */
	void bosses(String file, String mons) {
		for (BossGameInfo b : tm.getDataList(D + file, BossGameInfo.class)) {
			assertTrue(MfsvFac.getEnemy("mfsv/" + b.getGj_file() + ".mfsv").hasNext());
			bulletFiles(b.getBullets());
			BossInfo info = row("boss_info.json", b.getBoss_id(), BossInfo.class);
			assertNotNull(info.getBounds());
			assertNotNull(info.getSpeCol());
			assertEquals(2, info.getSpePos().length);
			assertTrue(b.getBullets().length > 0);
			drops(b.getDrop());
			for (InsertInfo in : b.getMons_group()) {
				assertTrue(in.getHpDown() > 0 && in.getHpDown() < 1);
				enemyFile(in.getInsertM(), mons);
			}
		}
	}

	@Test
	public void everyRowTheCodeAsksForIsThere() {
		// setting.json is looked up by string key instead of by number.
		for (String key : new String[] { "stamina_recover_time", "staminaLimit", "language", "ul_role" })
			assertNotNull(key, tm.getData(D + "setting.json", key, Setting.class));
		// The ul_role setting's value is used as an id in role.json.
		int ulRole = tm.getData(D + "setting.json", "ul_role", Setting.class).getValue();
		row("role.json", ulRole, Role.class);
		for (int id : new int[] { 2000, 2002, 2003, 2004, 2005, 2007, 2008, 2009, 2010, 2011, 2012, 2013,
				2014, 2015, 2017, 2018, 2019, 2020, 2021, 2022, 2023, 2024, 2025, 2026, 2027 })
			row("attributeDic.json", id, Dictionary.class);
		row("otherDic.json", 8, Dictionary.class);
		row("otherDic.json", 9, Dictionary.class);
		row("jazeDic.json", 1, Dictionary.class);
		row("jazeDic.json", 4, Dictionary.class);
		row("ruzhenDic.json", 1, Dictionary.class);
		row("ruzhenDic.json", 4, Dictionary.class);
		assertTrue(tm.getDataList(D + "tipDic.json", Dictionary.class).size > 0);

		// Roles 1-4: the tutorial uses 4 as support hero, SwitchRole pages through four.
		Array<Role> roles = tm.getDataList(D + "role.json", Role.class);
		// Exactly four roles, with ids 1 to 4 in order.
		assertEquals(4, roles.size);
		for (int i = 0; i < roles.size; i++) {
			Role r = roles.get(i);
			assertEquals(i + 1, r.getId());
			skill("activeSkill.json", r.getActiveSkill(), true);
			skill("switchSkill.json", r.getSwitchSkill(), false);
			assertTrue(r.getBullet().length > 0);
			bulletFiles(r.getBullet());
			Array<LVProperty> lvs = tm.getDataList(D + "role_lv_" + r.getId() + ".json", LVProperty.class);
			// The last row of each role's level table must be level toMax, its starting level must
			// have a row, and resUse_role needs cost rows 1 to toMax − 1.
			assertEquals(r.getToMax(), lvs.peek().getLv());
			row("role_lv_" + r.getId() + ".json", r.getInit_lv(), LVProperty.class);
			for (int lv = 1; lv < r.getToMax(); lv++)
				row("resUse_role.json", lv, UpUse.class);
		}
		for (int id = 2001; id <= 2012; id++)
			skill("passiveSkill.json", id, true);

		// Cards 1–5 take their upgrade costs from resUse_role as well and need a mj_lv_data row at
		// their max level.
		for (int id = 1; id <= 5; id++) {
			MojingCard card = row("mojing.json", id, MojingCard.class);
			skill("fitSkill.json", card.getFitSkill(), false);
			bulletFiles(card.getBullet());
			row("material.json", card.getSpecM(), Material.class);
			row("mj_lv_data.json", card.getMaxLv(), LVProperty.class);
			for (int lv = 1; lv < card.getMaxLv(); lv++)
				row("resUse_role.json", lv, UpUse.class);
		}
		row("material.json", 1, Material.class);
		row("material.json", 2, Material.class);

		// prop.json is read by list index as id - 1.
		Array<PropInfo> props = tm.getDataList(D + "prop.json", PropInfo.class);
		// Ids must run 1, 2, 3… with no gaps, so list index id − 1 lands on the right row.
		for (int i = 0; i < props.size; i++)
			assertEquals(i + 1, props.get(i).getId());
		for (int id : new int[] { 3, 4, 5, 6 })
			assertTrue(row("prop.json", id, PropInfo.class).getValue().length > 0);
		row("prop.json", 9, PropInfo.class);
		// Only the first boss_shop row is checked: every prop in its draw table must exist, and
		// the chances must add up to 1.
		BossshopInfo shop = tm.getDataList(D + "boss_shop.json", BossshopInfo.class).get(0);
		float sum = 0;
		for (Perc p : shop.getPerc()) {
			row("prop.json", p.getId(), PropInfo.class);
			sum += p.getPerc();
		}
		percSum(sum);
		for (int id : shop.getItem())
			assertTrue(id <= shop.getItem().length + 1);
		// Each of these shops must list more than one item.
		for (String file : new String[] { "mojingshi.json", "coin.json", "stamina_shop.json" })
			assertTrue(tm.getDataList(D + file, ShopInfo.class).size > 1);

		// Levels run from 1 without gaps, each with its map button, waves, goals and boss.
		Array<LevelInfo> levels = tm.getDataList(D + "level.json", LevelInfo.class);
		Array<LevelBtnPos> pos = tm.getDataList("mapRes/levelBtnPos.json", LevelBtnPos.class);
		// One map button per level, in the same order, both numbered from 1.
		assertEquals(levels.size, pos.size);
		boolean boss = false;
		for (int i = 0; i < levels.size; i++) {
			LevelInfo l = levels.get(i);
			assertEquals(i + 1, l.getId());
			assertEquals(i + 1, pos.get(i).getId());
			assertNotNull(row("bg.json", l.getBgPath(), BgInfo.class).getBgFile());
			// Every enemy file of each wave group, plus the group's optional insert file, must
			// resolve in mons_in_level.json.
			for (int g : l.getMons_group()) {
				MonsGroupLevel group = row("mons_group_level.json", g, MonsGroupLevel.class);
				for (String m : group.getMons())
					enemyFile(m, "mons_in_level.json");
				if (group.getInsert() != null)
					enemyFile(group.getInsert(), "mons_in_level.json");
			}
			for (int m : l.getMission())
				assertEquals(Task.TaskType.LEVEL, row("daily_task.json", m, Task_p.class).getType());
			// Only a bossId above 0 is looked up as a boss, and at least one level must have one.
			if (l.getBossId() > 0) {
				boss = true;
				row("boss_in_level.json", l.getBossId(), BossGameInfo.class);
			}
			awards(l.getDrop());
			awards(l.getBaoxiang());
			assertTrue(l.getPerc_bx() >= 0 && l.getPerc_bx() <= 1);
		}
		assertTrue(boss && levels.size >= 10);
		// The game tutorial shows its buttons once the third wave of level 1 is in.
		assertTrue(levels.get(0).getMons_group().length > 3);
		LevelHintData hint = row("levelHint.json", 6, LevelHintData.class);
		assertTrue(hint.getStarNum() <= 3 * 5);

		// Enemy rows of both modes are checked the same way; the fixed ids after them are ones
		// read directly by id.
		enemies("mons_in_level.json");
		enemies("mons_in_challenge.json");
		row("mons_in_level.json", 15, EnemyGameInfo.class);
		row("mons_info.json", 111, EnemyInfo.class);
		assertNotNull(row("mons_info.json", 10001, EnemyInfo.class).getBounds());
		bosses("boss_in_level.json", "mons_in_level.json");
		// Challenge bosses check their inserted enemies against mons_in_challenge.json, not the
		// level table.
		bosses("boss_in_challenge.json", "mons_in_challenge.json");
		bulletFiles("sfsd");
		assertTrue(tm.getDataList(D + "boss_in_challenge.json", BossGameInfo.class).size >= 2);
		row("boss_in_challenge.json", 1, BossGameInfo.class);
		for (int id : new int[] { 1001, 6, 7 })
			row("bullet.json", id, Bullet.class);
		ChallengeInfo ch = row("challengeInfo.json", 1, ChallengeInfo.class);
		awards(ch.getDrop());
		assertTrue(ch.getShapes().length > 0 && ch.getFirst_shape() != null);
		row("bg.json", 6, BgInfo.class);

		// Sign-in guesses take three distinct rows, looked up by their 1-based position.
		Array<LoginAward> login = tm.getDataList(D + "login_award.json", LoginAward.class);
		assertTrue(login.size >= 3);
		for (int i = 0; i < login.size; i++) {
			assertEquals(i + 1, login.get(i).getId());
			// one award a row, as the sign screen lays them under its slots
			assertEquals(1, login.get(i).getAward().size());
			awards(login.get(i).getAward());
		}
		Array<LotteryAward> lottery = tm.getDataList(D + "lotteryAward.json", LotteryAward.class);
		// Exactly eight lottery rows, and their chances must add up to 1.
		assertEquals(8, lottery.size);
		sum = 0;
		for (LotteryAward a : lottery)
			sum += a.getPerc();
		percSum(sum);
		Array<Vip> vips = tm.getDataList(D + "vip.json", Vip.class);
		// VIP levels run 1..n, and each costs strictly more RMB than the level before it.
		for (int i = 0; i < vips.size; i++) {
			assertEquals(i + 1, vips.get(i).getLv());
			assertTrue(i == 0 || vips.get(i).getRMB() > vips.get(i - 1).getRMB());
		}
		for (Task_p t : tm.getDataList(D + "daily_task.json", Task_p.class))
			awards(t.getAward());

		// Every tutorial kind starts at step 1, and its orders name existing rows.
		for (String kind : new String[] { "game", "roleUpgrade", "mojing_teach", "jineng", "qiandao",
				"challenge_teach", "level_2", "level_3", "level_4", "level_5", "level_6", "level_7", "level_8",
				"level_9", "level_10" }) {
			// Each tutorial file's first step must have id 1.
			Array<TeachDesc> steps = tm.getDataList(D + kind + ".json", TeachDesc.class);
			assertEquals(1, steps.get(0).getId());
			for (TeachDesc step : steps) {
				assertTrue(step.getRect() != null || step.getListener() != null);
				// A step's order field is a JSON string parsed into orders; tp 1–4 picks the
				// table, e.g. tp 3 → Txt → "txt.json". A tp outside 1–4 throws.
				for (TeachDesc.Order o : tm.getJson().fromJson(TeachDesc.Order[].class, step.getOrder())) {
					Class<?> type = new Class<?>[] { Img.class, Nine.class, Txt.class, Skel.class }[o.getTp() - 1];
					assertNotNull(kind + " " + step.getId(), tm.getData(D + type.getSimpleName().toLowerCase() + ".json",
							o.getId(), type));
				}
			}
		}
	}

	@Test
	public void missingRowsGiveNullAndTablesAreReadOnce() {
		// RoleScreen, PassD and Teach end on a missing next row.
		assertNull(tm.getData(D + "role_lv_1.json", 11, LVProperty.class));
		assertNull(tm.getData(D + "level.json", 11, LevelInfo.class));
		assertNull(tm.getData(D + "game.json", 12, TeachDesc.class));
		assertNull(tm.getData(D + "setting.json", "nothing", Setting.class));
		Role r = row("role.json", 1, Role.class);
		// getData and getDataList return the same cached object; after disposeAll a lookup builds
		// a new one.
		assertSame(r, tm.getDataList(D + "role.json", Role.class).get(0));
		tm.disposeAll();
		assertTrue(r != tm.getData(D + "role.json", 1, Role.class));
	}
}
