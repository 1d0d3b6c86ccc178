package com.galdalia.utils.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.BosslevelD;
import com.galdalia.model.map.LevelButton;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class TeachTest {

	/**
	 * At the title: a named player, no sign-in award, and only the given tutorials still to come
	 * (none left registered by an earlier test in this JVM).
	 */
	public static void onlyTeach(int currLevelId, Teach.TeachKind... kinds) {
		Teach.getInstance().stopTeach(Teach.TeachKind.values());
		for (Teach.TeachKind k : Teach.TeachKind.values()) {
			SPUtil.getInstance().commit(k.name(), false);
		}
		for (Teach.TeachKind k : kinds) {
			SPUtil.getInstance().commit(k.name(), true);
		}
		SPUtil.getInstance().commit("name", "猎人甲");
		SPUtil.getInstance().commit("isShowLogin", false);
		SPUtil.getInstance().commit("currLevelId", SPUtil.SPValueType.INT_EN, currLevelId);
	}

	/** The tutorial overlay on the running screen, or null. */
	static Group overlay(Host host) {
		for (Actor a : host.stage().getActors()) {
			if (a.getClass().getSimpleName().equals("ShowG")) {
				return (Group) a;
			}
		}
		return null;
	}

	/** Waits for the tutorial's step to show and taps the middle of the area it points at. */
	public static void tapTeach(Host host) {
		host.until(() -> overlay(host) != null, 20);
		host.seconds(0.5f);
		Actor area = overlay(host).getChildren().peek();
		Vector2 p = area.localToStageCoordinates(new Vector2(area.getWidth() / 2, area.getHeight() / 2));
		host.tap(p.x, p.y);
		host.seconds(0.5f);
	}

	/** Taps level n's button on the map. */
	public static void tapLevel(Host host, int n) {
		int k = 0;
		for (Actor a : ((MapScreen) host.screen()).mapScroll.getChildren()) {
			if (a instanceof LevelButton && ++k == n) {
				Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
				host.tap(p.x, p.y);
				return;
			}
		}
	}

	/** From the title through the map into level n's fight. */
	public static GSLevel intoLevel(Host host, int n) {
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/gameBtn.png");
		host.untilScreen("MapScreen", 10);
		tapLevel(host, n);
		host.seconds(1);
		host.tap("txt/satrtTxt.png");
		host.untilScreen("GSLevel", 20);
		return (GSLevel) host.screen();
	}

	@Test
	public void theMenuTutorialsRunByTapsWhereTheyPointAndDoNotComeBack() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		onlyTeach(3, Teach.TeachKind.roleUpgrade, Teach.TeachKind.mojing_teach, Teach.TeachKind.qiandao,
				Teach.TeachKind.jineng, Teach.TeachKind.challenge_teach);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);

		// roleUpgrade: the role button, then the free upgrades of the role and of its skill
		host.until(() -> overlay(host) != null, 10);
		for (Actor a : overlay(host).getChildren()) {
			if (a instanceof TTFLabel) {
				((TTFLabel) a).validate();
				assertEquals(1, ((TTFLabel) a).getGlyphLayout().runs.size);
			}
		}
		tapTeach(host);
		host.untilScreen("RoleScreen", 10);
		tapTeach(host);
		tapTeach(host);
		tapTeach(host);
		assertFalse(Teach.getInstance().isTeach());
		assertEquals(2, RoleManager.getInst().getObj(1).getLv());
		assertEquals(2, SkillManager.getInst().getObj(1001).getLv());

		// mojing_teach at level 3: the mojing button, the card, its level-up
		host.tap("common/backBtn.png");
		host.untilScreen("MainScreen", 10);
		tapTeach(host);
		host.untilScreen("MojingScreen", 10);
		tapTeach(host);
		tapTeach(host);
		assertFalse(Teach.getInstance().isTeach());
		assertEquals(2, MojingManager.getInst().getObj(1).getLv());

		host.finish();

		// A new launch: the finished ones stay finished; at level 6 come the skills, the challenge
		// and the sign-in.
		Host again = Host.start(MainActivity.class);
		again.untilScreen("StartScreen", 20);
		SPUtil.getInstance().commit("currLevelId", SPUtil.SPValueType.INT_EN, 6);
		again.tap(480, 65);
		again.untilScreen("MainScreen", 10);
		assertTrue(Teach.getInstance().isTeach(Teach.TeachKind.jineng));
		assertFalse(Teach.getInstance().isTeach(Teach.TeachKind.roleUpgrade));
		tapTeach(again);
		again.untilScreen("SkillScreen", 10);
		tapTeach(again);
		tapTeach(again);
		assertFalse(Teach.getInstance().isTeach());
		assertEquals(2, SkillManager.getInst().getObj(2001).getLv());

		again.tap("common/backBtn.png");
		again.untilScreen("MainScreen", 10);
		again.tap("txt/gameBtn.png");
		again.untilScreen("MapScreen", 10);
		tapTeach(again);
		assertTrue(again.dialogs().get(0) instanceof BosslevelD);
		assertFalse(Teach.getInstance().isTeach());
		assertFalse(SPUtil.getInstance().getData("challenge_teach", SPUtil.SPValueType.BOOL, true));

		// qiandao: a pick, the guess's OK, the close
		again.tap("common/warCloseBtn.png");
		again.seconds(0.5f);
		again.tap("common/backBtn.png");
		again.untilScreen("MainScreen", 10);
		again.tap("txt/loginBtn.png");
		again.untilScreen("SignScreen", 10);
		tapTeach(again);
		tapTeach(again);
		tapTeach(again);
		assertFalse(Teach.getInstance().isTeach());
		assertFalse(SPUtil.getInstance().getData("qiandao", SPUtil.SPValueType.BOOL, true));
		again.finish();
	}

	@Test
	public void aLevelTutorialStartsTheFightOnItsTap() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		onlyTeach(3, Teach.TeachKind.level_3);
		intoLevel(host, 3);
		tapTeach(host);
		assertFalse(Teach.getInstance().isTeach());
		assertFalse(SPUtil.getInstance().getData("level_3", SPUtil.SPValueType.BOOL, true));
		host.seconds(1);
		assertTrue(((GameScreen) host.screen()).heroBulletGroup.hasChildren());
		host.finish();
	}
}
