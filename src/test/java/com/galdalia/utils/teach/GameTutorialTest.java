package com.galdalia.utils.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.utils.manager.lock.RoleManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class GameTutorialTest {

	private Host host;

	private boolean shows(int step) {
		if (Teach.getInstance().getCurrId(Teach.TeachKind.game) != step) {
			return false;
		}
		for (Actor a : host.stage().getActors()) {
			if (a.getClass().getSimpleName().equals("ShowG")) {
				return true;
			}
		}
		return false;
	}

	/** Waits for the step's overlay (game time runs unpaced in a fight, where nothing loads) and taps. */
	private void tapStep(int step, float x, float y, boolean inFight) {
		if (inFight) {
			for (int i = 0; i < 120 && !shows(step); i++) {
				host.seconds(0.5f);
			}
			assertTrue(host.dump(), shows(step));
		} else {
			host.until(() -> shows(step), 20);
		}
		host.seconds(0.5f);
		host.tap(x, y);
	}

	@Test
	public void aNewPlayerIsLedFromTheMainScreenThroughLevelOneAndOnToTheMap() throws Exception {
		host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		tapStep(1, 480, 270, false);
		tapStep(2, 890, 60, false);
		host.untilScreen("MapScreen", 10);
		tapStep(3, 161, 365, false);
		assertTrue(host.dialogs().get(0) instanceof WarbeaforD);
		tapStep(4, 745, 95, false);
		host.untilScreen("GSLevel", 20);
		GSLevel level = (GSLevel) host.screen();
		// the hero walks in, and a tap starts the fight
		tapStep(5, 480, 270, false);
		// the third wave pauses the fight for the switch button; three taps anywhere read on
		tapStep(6, 480, 270, true);
		tapStep(7, 480, 270, false);
		tapStep(8, 480, 270, false);
		tapStep(9, 891, 129, false);
		host.until(() -> level.hero.getData().getId() == 4 && !level.hero.isSwitch(), 5);
		// the big enemy brought low: the skill
		tapStep(10, 793, 45, true);
		host.seconds(1);
		assertTrue(level.hero.isSkill());
		host.until(() -> shows(11), 90);
		assertTrue(host.dialogs().get(0) instanceof PassD);
		tapStep(11, 590, 63, false);
		host.untilScreen("MapScreen", 20);
		assertFalse(Teach.getInstance().isTeach(Teach.TeachKind.game));
		assertFalse(SPUtil.getInstance().getData("game", SPUtil.SPValueType.BOOL, true));
		assertEquals(2, SPUtil.getInstance().getData("currLevelId"));
		assertEquals(0, RoleManager.getInst().getSuppHeroId());

		// the marker walks on to level 2 and offers it; closed, and back on the main screen the
		// tutorial does not come again
		host.until(() -> !host.dialogs().isEmpty() && host.dialogs().get(0) instanceof WarbeaforD, 5);
		host.seconds(1);
		host.tap("common/warCloseBtn.png");
		host.seconds(1);
		host.tap("common/backBtn.png");
		host.untilScreen("MainScreen", 10);
		host.seconds(1);
		assertFalse(Teach.getInstance().isTeach(Teach.TeachKind.game));
		host.finish();
	}
}
