package com.galdalia.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.calvilio.user.sdk.CalviLioUserCenter;
import com.galdalia.entry.MainActivity;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.teach.TeachTest;
import com.galdalia.vsbattle.CalviLioBattleManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MvsLobbyScreenTest {

	/** The text of the tip toast (one label a character). */
	private static String tip(Host host) {
		StringBuilder sb = new StringBuilder();
		for (Actor a : host.stage().getActors()) {
			if (a instanceof HorizontalGroup) {
				for (Actor c : ((HorizontalGroup) a).getChildren()) {
					if (c instanceof Group && ((Group) c).getChildren().first() instanceof TTFLabel) {
						sb.append(((TTFLabel) ((Group) c).getChildren().first()).getText());
					}
				}
			}
		}
		return sb.toString();
	}

	@Test
	public void theLoginStopsAtTheAppKeyCheckAndTheLobbyStaysShut() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		TeachTest.onlyTeach(5);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/CalviLioBtn.png");
		host.untilScreen("MvsLobbyScreen", 10);
		host.until(() -> tip(host).equals("获取大厅信息失败，请检查网络后重试！"), 5);
		assertFalse(CalviLioUserCenter.getInstance().isLogin());
		assertFalse(CalviLioBattleManager.getInstance().isInLobby());
		assertNull(host.find("txt/startVGTxtg.png"));

		// the hidden match button takes no tap; the way back still works
		host.tap(480, 57);
		host.seconds(1);
		assertFalse(CalviLioBattleManager.getInstance().isInRoom());
		assertTrue(host.screen() instanceof MvsLobbyScreen);
		host.tap("calviLioRes/backBtn.png");
		host.untilScreen("MainScreen", 10);
		host.finish();
	}
}
