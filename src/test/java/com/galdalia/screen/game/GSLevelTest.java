package com.galdalia.screen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.FailedD;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.model.dialog.game.PauseD;
import com.galdalia.model.dialog.game.ResurrD;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.model.game.sprite.Hero;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.utils.Formula;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.TeachTest;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class GSLevelTest {

	/** From the title (no tutorial, no sign-in, a named player) through the map into level 1's fight. */
	static GSLevel intoLevelOne(Host host) {
		host.untilScreen("StartScreen", 20);
		for (Teach.TeachKind k : Teach.TeachKind.values()) {
			SPUtil.getInstance().commit(k.name(), false);
		}
		SPUtil.getInstance().commit("name", "猎人乙");
		SPUtil.getInstance().commit("isShowLogin", false);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/gameBtn.png");
		host.untilScreen("MapScreen", 10);
		host.tap(161, 365);
		host.seconds(1);
		host.tap("txt/satrtTxt.png");
		host.untilScreen("GSLevel", 20);
		final GSLevel level = (GSLevel) host.screen();
		host.until(() -> level.gameControl.isStartGame(), 10);
		return level;
	}

	/** Game time runs, unpaced (nothing loads meanwhile), until the condition holds; fails past max seconds. */
	static void fight(Host host, BooleanSupplier until, float maxSeconds) {
		for (int i = 0; i < maxSeconds * 2 && !until.getAsBoolean(); i++) {
			host.seconds(0.5f);
		}
		assertTrue(host.dump(), until.getAsBoolean());
	}

	static Actor top(Host host) {
		List<Actor> d = host.dialogs();
		return d.isEmpty() ? null : d.get(d.size() - 1);
	}

	@Test
	public void levelOneIsFoughtToItsPassWhichSavesTheStarsTheDropsAndTheNextLevel() throws Exception {
		Host host = Host.start(MainActivity.class);
		RoleManager.getInst().setLv(1, 3);
		final GSLevel level = intoLevelOne(host);
		Hero hero = level.hero;
		// the starting hero fights at its saved level: its ramming blow grows with it
		assertEquals(Formula.heroCollision(hero.getData().getAtk(), 3), hero.getCollisionAtk());
		// a chest that an enemy left right before the hero: picking it up gives its awards
		level.dropGroup.addBaoXiang(level.levelInfo.getBaoxiang(), hero.getSkelX() + 150, hero.getSkelY());
		host.drag(250, 270, 250, 380);
		assertTrue(hero.getY() > 300);
		host.drag(250, 380, 250, 270);
		fight(host, () -> top(host) instanceof PassD, 150);

		int stars = 0;
		for (int id : level.getTaskIds()) {
			stars += LevelTask.getInstance().getTask(id).isComplete() ? 1 : 0;
		}
		assertEquals(2, MaterialManager.getInst().getNum(2));
		int diamonds = level.collectMap.get("diamond_0").getNum();
		assertTrue(diamonds >= 5);
		assertEquals(diamonds, TokenManager.getInst().getDiamond());
		assertEquals(level.collectMap.get("coin_0").getNum(), TokenManager.getInst().getCoin());

		host.seconds(1);
		host.tap("txt/aontiueBlueAdven.png");
		host.untilScreen("MapScreen", 20);
		assertEquals(2, SPUtil.getInstance().getData("currLevelId"));
		assertEquals(stars, SPUtil.getInstance().getData("level_starNum_1"));
		// the marker walks on to level 2 and offers it
		host.until(() -> top(host) instanceof WarbeaforD, 5);
		host.finish();
	}

	@Test
	public void aPausedFightResumesAndADeadHeroRevivesOnceFreeThenTheLevelFails() throws Exception {
		Host host = Host.start(MainActivity.class);
		final GSLevel level = intoLevelOne(host);
		host.tap("gameRes/ui/pauseBtn.png");
		host.seconds(0.5f);
		assertTrue(top(host) instanceof PauseD);
		assertEquals(GameScreen.Pause, level.getGameState());
		host.tap("txt/contiueGame.png");
		host.until(() -> host.dialogs().isEmpty() && level.getGameState() == GameScreen.Running, 10);

		assertEquals(1, NumManager.getInst().getRevieve().getRemainNum());
		level.hero.getData().setHp(1);
		fight(host, () -> top(host) instanceof ResurrD, 60);
		host.seconds(0.5f);
		host.tap("txt/mffh.png");
		host.until(() -> host.dialogs().isEmpty() && !level.hero.isDeath(), 10);
		assertEquals(0, NumManager.getInst().getRevieve().getRemainNum());
		assertEquals(700, level.hero.getData().getHp());

		// no free revive left: it costs coins, or the level is lost
		level.hero.getData().setHp(1);
		fight(host, () -> top(host) instanceof ResurrD, 60);
		host.seconds(0.5f);
		assertTrue(host.find("2000") != null);
		host.tap("common/warCloseBtn.png");
		host.until(() -> top(host) instanceof FailedD, 10);
		host.seconds(0.5f);
		host.tap("txt/backSchool.png");
		host.untilScreen("MainScreen", 20);
		assertEquals(1, SPUtil.getInstance().getData("currLevelId"));
		assertFalse(LevelTask.getInstance().isCompleteAddSaveState(1, 101));
		host.finish();
	}

	@Test
	public void theSkillLaserHitsTheEnemyItHoldsOncePerCooldownNotEveryFrame() throws Exception {
		Host host = Host.start(MainActivity.class);
		final GSLevel level = intoLevelOne(host);
		// level 1 ends on one tough enemy (5000 hp) that comes in and stops in the hero's line
		fight(host, () -> {
			Actor last = level.enemyGroup.hasChildren() ? level.enemyGroup.getChildren().peek() : null;
			return last instanceof Sprite && ((Sprite) last).getData() != null && ((Sprite) last).getData().getId() == 15;
		}, 150);
		final Sprite big = (Sprite) level.enemyGroup.getChildren().peek();
		// the skill button, filled as the game's tutorial fills it, fires the laser before the enemy is in
		level.gameButton.showBtn(1);
		host.tap("gameRes/ui/activeSkillBg.png");
		// counted once the enemy is in and the shots fired before the skill are gone: the laser alone is left
		host.until(() -> level.hero.isSkill() && GameScreen.isInScreen(big.getSkelX(), big.getSkelY())
				&& level.heroBulletGroup.getChildren().size == 1, 10);
		int hits = 0;
		for (int i = 0; i < 60; i++) {
			int hp = big.getHp();
			host.frames(1);
			hits += big.getHp() < hp ? 1 : 0;
		}
		// a hit, then 10 frames' rest: 6 in a second
		assertTrue("hits in a second: " + hits, hits > 0 && hits <= 6);
		host.finish();
	}

	@Test
	public void levelTwoSendsEveryEntryOfItsLastGroupBeforeItsPass() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		TeachTest.onlyTeach(2);
		GSLevel level = TeachTest.intoLevel(host, 2);
		// looked at every frame: one that comes in the hero's line dies within a few
		Set<Actor> spawned = new HashSet<Actor>();
		for (int i = 0; i < 150 * 60 && !(top(host) instanceof PassD); i++) {
			for (Actor a : level.enemyGroup.getChildren()) {
				spawned.add(a);
			}
			host.frames(1);
		}
		assertTrue(host.dump(), top(host) instanceof PassD);
		// groups 1, 2, 3: e_1 (3 enemies), e_2 (3), then e_1 (3), e_3 (4) and, its 10 s being past, e_2 (3)
		assertEquals(16, spawned.size());
		host.finish();
	}
}
