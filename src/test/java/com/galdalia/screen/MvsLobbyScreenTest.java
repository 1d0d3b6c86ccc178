package com.galdalia.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.function.Consumer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.google.gson.Gson;

import cn.elreza.ko.net.LocalServer;

import com.calvilio.engine.sdk.CalviLioEngine;
import com.calvilio.engine.sdk.ICalviLioEngineListener;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;
import com.calvilio.http.Api;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.user.sdk.CalviLioConfig;
import com.calvilio.user.sdk.CalviLioUserCenter;
import com.calvilio.user.sdk.bean.CalviLioUser;
import com.calvilio.user.sdk.session.UserSession;
import com.galdalia.entry.MainActivity;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.screen.game.GSPk;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.TeachTest;
import com.galdalia.vsbattle.CalviLioBattleManager;
import com.galdalia.vsbattle.FightData;
import com.galdalia.vsbattle.GameDataProcessor;

import host.Host;

// the check's test first: the guest's session (static) outlasts a test
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

	/** Launched, past level 2, to the PK screen, where the login stops at the app-key check. */
	private static Host toRefusedLobby() {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		TeachTest.onlyTeach(3);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		host.tap("txt/CalviLioBtn.png");
		host.untilScreen("MvsLobbyScreen", 10);
		host.until(() -> tip(host).equals("获取大厅信息失败，请检查网络后重试！"), 5);
		return host;
	}

	@Test
	public void theLoginStopsAtTheAppKeyCheckAndTheLobbyStaysShut() throws Exception {
		Host host = toRefusedLobby();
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

	private Host host;
	private CalviLioUser user;
	private final CalviLioScore[][] result = new CalviLioScore[1][];

	/** Logged in as a guest behind the check, on the PK screen; the screen is not told yet. */
	private void toGuest() throws Exception {
		host = toRefusedLobby();

		// the port setting names this sandbox's stand-in servers (a test in another sandbox may have started its own)
		Field socket = LocalServer.class.getDeclaredField("serverSocket");
		socket.setAccessible(true);
		System.setProperty(LocalServer.PORT_PROPERTY, String.valueOf(((ServerSocket) socket.get(null)).getLocalPort()));
		// behind the check: a guest logs in to the user centre, and its user is handed on as the login's success is
		UserSession.getInstance().init(host.app, Api.getHost(1), CalviLioConfig.KO_LOGIN_TYPE, CalviLioConfig.KO_CHANNEL,
				CalviLioConfig.KO_PID);
		UserSession.getInstance().login((code, message) -> { });
		host.until(() -> UserSession.getInstance().isLogin(), 10);
		user = CalviLioUserCenter.getInstance().getLoginUser();
	}

	/** Behind the check, the guest's user handed on as the login's success is, to a room with the stand-in's player. */
	private void toMatch() throws Exception {
		toGuest();
		loginCallback((MvsLobbyScreen) host.screen()).onSuccess(new Gson().toJson(user), user);
		host.until(() -> CalviLioBattleManager.getInstance().isInLobby(), 10);
		assertNotNull(host.find(user.userName));

		// random match (no mojing card chosen): the stand-in's player joins
		host.tap("txt/startVGTxtg.png");
		host.until(() -> host.find("陪练" + LocalServer.getSimulatedUser()) != null, 20);
	}

	/** Logged in as a guest behind the check, to a started round with the stand-in's player; result takes the scores. */
	private GSPk toRound() throws Exception {
		toMatch();
		CalviLioBattleManager.getInstance().addCustomBattleListener(listener(CalviLioBattleManager.CustomBattleListener.class,
				"onGameResult", scores -> result[0] = (CalviLioScore[]) scores));

		// both ready, the master starts
		host.untilScreen("GSPk", 20);
		assertTrue(CalviLioBattleManager.getInstance().isGameStart());
		return (GSPk) host.screen();
	}

	/** A listener that hands the first argument of each call of the named method to take, and does nothing else. */
	@SuppressWarnings("unchecked")
	private <T> T listener(Class<T> type, String name, Consumer<Object> take) {
		return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals(name)) {
				take.accept(args[0]);
			}
			return method.getName().equals("equals") ? (Object) (proxy == args[0]) : null;
		});
	}

	/** Back to the main screen from the result, out of the room. */
	private void leave() throws Exception {
		host.seconds(1);
		host.tap("txt/backSchool.png");
		host.untilScreen("MainScreen", 20);
		assertFalse(CalviLioBattleManager.getInstance().isInRoom());
		assertFalse(CalviLioBattleManager.getInstance().isGameStart());
		host.finish();
	}

	@Test
	public void withAGuestLoggedInBehindTheCheckARoundIsPlayedAndItsScoreReported() throws Exception {
		GSPk pk = toRound();
		int diamonds = TokenManager.getInst().getDiamond();
		int recorded = LocalServer.getRecord(user.userID)[0];
		host.seconds(58);
		host.until(() -> !host.dialogs().isEmpty(), 10);
		assertTrue(host.dialogs().get(0) instanceof CbResultD);
		assertEquals(diamonds + 20, TokenManager.getInst().getDiamond());
		assertTrue(pk.heroDam > 0 && pk.oppHeroDam > 0);

		// the score reaches the lobby stand-in, which records it and returns it
		host.until(() -> result[0] != null, 10);
		assertEquals(user.userID, result[0][0].userID);
		assertEquals(pk.heroDam, result[0][0].a);
		assertEquals(recorded + pk.heroDam, LocalServer.getRecord(user.userID)[0]);
		leave();
	}

	@Test
	public void withAGuestLoggedInBehindTheCheckARoundWonByTheOpponentsDeathReportsItsScoreOnce() throws Exception {
		GSPk pk = toRound();
		int recorded = LocalServer.getRecord(user.userID)[0];
		host.seconds(15);
		assertTrue(pk.heroDam > 0);

		// the opponent's death, in a frame packet as the other client sends it
		FightData death = new FightData();
		death.setDeath(1);
		CalviLioBundle packet = new CalviLioBundle();
		packet.putInt("cmd", GameDataProcessor.CMD_FRAME_DATA);
		packet.putInt("seq", Integer.MAX_VALUE);
		packet.putInt("score", 0);
		packet.putArray("frames", new FightData[] { death });
		pk.mHeroDataProcessor.receive(packet.serialize());
		host.until(() -> !host.dialogs().isEmpty(), 10);
		assertTrue(host.dialogs().get(0) instanceof CbResultD);

		host.until(() -> result[0] != null, 10);
		host.seconds(2);
		assertEquals(user.userID, result[0][0].userID);
		assertTrue(result[0][0].a > 0);
		assertEquals(recorded + result[0][0].a, LocalServer.getRecord(user.userID)[0]);
		leave();
	}

	@Test
	public void withAGuestLoggedInBehindTheCheckTheLobbyOpensAfterARefusedLoginAndAfterAReentryWithinTwoSeconds() throws Exception {
		toGuest();
		CalviLioCallback<CalviLioUser> login = loginCallback((MvsLobbyScreen) host.screen());
		String json = new Gson().toJson(user);
		CalviLioUser stale = new Gson().fromJson(json, CalviLioUser.class);
		stale.token = "stale";
		CalviLioLoginRsp[] entered = new CalviLioLoginRsp[1];
		CalviLioEngine.getInstance().addCalviLioEngineListener(listener(ICalviLioEngineListener.class, "onEnterLobbyRsp", rsp -> {
			if (((CalviLioLoginRsp) rsp).rtn == 200) {
				entered[0] = (CalviLioLoginRsp) rsp;
			}
		}));

		// the lobby refuses a stale token (201); logins are 2 s apart at least, the refusal is handed over meanwhile
		login.onSuccess(json, stale);
		Thread.sleep(2500);
		host.frames(1);
		login.onSuccess(json, user);
		host.until(() -> CalviLioBattleManager.getInstance().isInLobby(), 10);
		// the login's answer carries the user's record
		host.until(() -> entered[0] != null, 10);
		int[] record = LocalServer.getRecord(user.userID);
		assertArrayEquals(record, new int[] { entered[0].score.a, entered[0].score.b, entered[0].score.c });

		// out and straight back in: turned away within 2 s of the login, but let in 2 s on
		CalviLioBattleManager.getInstance().exitLobby();
		login.onSuccess(json, user);
		Thread.sleep(2500);
		login.onSuccess(json, user);
		host.until(() -> CalviLioBattleManager.getInstance().isInLobby(), 10);
		host.finish();
	}

	@Test
	public void withAGuestLoggedInBehindTheCheckARoomWhoseOpponentLeftIsFullAgainWhenAnotherJoins() throws Exception {
		toMatch();
		assertTrue(CalviLioBattleManager.getInstance().isStartToReady());

		// the room news as the lobby library hands them to the engine: the stand-in's player leaves, another joins
		CalviLioRoomUserState me = new CalviLioRoomUserState(user.userID, 1, CalviLioEngine.ROOM_USER_STATE_NONE);
		CalviLioEngine.getInstance().onRoomUsersChanged(new CalviLioRoomUserState[] { me });
		assertFalse(CalviLioBattleManager.getInstance().isStartToReady());
		CalviLioEngine.getInstance().onRoomUsersChanged(new CalviLioRoomUserState[] { me,
				new CalviLioRoomUserState(LocalServer.getSimulatedUser() + 1, 2, CalviLioEngine.ROOM_USER_STATE_NONE) });
		assertTrue(CalviLioBattleManager.getInstance().isStartToReady());
		host.finish();
	}

	/** The callback that the screen gives the SDK's login. */
	@SuppressWarnings("unchecked")
	private static CalviLioCallback<CalviLioUser> loginCallback(MvsLobbyScreen screen) throws Exception {
		for (int i = 1;; i++) {
			Class<?> c = Class.forName(MvsLobbyScreen.class.getName() + "$" + i);
			if (CalviLioCallback.class.isAssignableFrom(c)) {
				Constructor<?> k = c.getDeclaredConstructors()[0];
				k.setAccessible(true);
				return (CalviLioCallback<CalviLioUser>) k.newInstance(screen);
			}
		}
	}
}
