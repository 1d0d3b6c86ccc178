/*
 * Concrete game entry point. In create it initializes resource decryption, stored settings, the
 * font and the game managers, grants starting content on the first launch, and opens a
 * LoadingScreen. Each frame it runs a time-based daily reset, steps the screens through
 * Game.render, advances stamina and writes all settings, and it shuts the app down once SPUtil
 * reports a modification. The static helpers reach the running game or the Android activity
 * through Gdx.app, so they assume that object is a Game or a MainActivity.
 */
package com.galdalia.entry;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.galdalia.Game;
import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.FPS;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.helper.SysTimeUtil;
import com.galdalia.helper.TtfUtil;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.LoadingScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Setting;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Task_p;
import com.dravora.TelecomPay;

public class GameMain extends Game {

	public static final boolean isDebug = false;

	private final boolean isEncrypt = true;

	/**
	 * Laid out as flat triples of key, value type and default value, and passed to SPUtil.init.
	 */
	private Object[] datas = {
			// 是否打开音乐
			"isMusicOn", SPUtil.SPValueType.BOOL, true,
			// 是否打开音效
			"isSoundOn", SPUtil.SPValueType.BOOL, true,
			// 是否第一次打开游戏
			"first", SPUtil.SPValueType.BOOL, true,
			// 关卡进度
			"currLevelId", SPUtil.SPValueType.INT_EN, 1,
			// 选择的游戏角色
			"userIcon", SPUtil.SPValueType.INT_EN, 1,
			// 保存角色名字
			"name", SPUtil.SPValueType.STRING, "",
			// 选择关卡积分
			"levelScore", SPUtil.SPValueType.INT_EN, 0,

			// 是否可领取免费礼品
			"isFreeAward", SPUtil.SPValueType.BOOL, true,

			// RMC
			// 新手礼包
			"firstBuyGift_18", SPUtil.SPValueType.BOOL, true };

	private NextOpt resetOpt;

	private boolean isExit;

	public static int language;// 语言

	public GameMain(int worldWidth, int worldheight) {
		super(worldWidth, worldheight);

	}

	@Override
	public void create() {
		// super.create runs first so that the world size and the frame buffers exist before
		// setScreen below.
		super.create();
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		DecipherRes.getInstance().init(isEncrypt, "galdalia");
		SPUtil.getInstance().init(datas);
		FPS.getInst().init(false);
		JAsset.getInstance().init();
		MyDialog.getInst();
		TtfUtil.getInstace().init("notEncrypt/font/zhunyuan.ttf");

		// 获取时间
		SysTimeUtil.getInstance().init();
		Task.getInstance().init();
		MojingManager.getInst().init();
		RoleManager.getInst().init();
		SkillManager.getInst().init();
		MaterialManager.getInst().init();
		PropManager.getInst().init();
		TokenManager.getInst().init();

		// Both stamina values are read from setting.json; the limit is set before init receives
		// the recovery time.
		int reviveTime = TableManager.getInstance()//
				.getData("json_file/setting.json", "stamina_recover_time", Setting.class).getValue();
		int staLimit = TableManager.getInstance()//
				.getData("json_file/setting.json", "staminaLimit", Setting.class).getValue();
		StaminaUtil.getInst().setStamina_limit(staLimit);
		StaminaUtil.getInst().init(reviveTime);

		// This callback is given to SysTimeUtil.resetDate on every frame, and SysTimeUtil decides
		// when to call it. It resets each daily task and restores the per-day flags and counters.
		resetOpt = new NextOpt() {
			@Override
			public void nextDone() {
				// 任务重置
				Array<Task_p> dataList = TableManager.getInstance().getDataList("json_file/daily_task.json",
						Task_p.class);
				for (int i = 0; i < dataList.size; i++) {
					Task.getInstance().resetTask(dataList.get(i), Task.TaskType.DAY);
				}
				SPUtil.getInstance().commit("isReback", SPUtil.SPValueType.BOOL, false);
				SPUtil.getInstance().commit("isShowLogin", SPUtil.SPValueType.BOOL, true);
				SPUtil.getInstance().commit("isFreeAward", SPUtil.SPValueType.BOOL, true);
				NumManager.getInst().reset();
			}
		};

		language = TableManager.getInstance().getData("json_file/setting.json", "language", Setting.class).getValue();

		// The cast relies on the BOOL default of true declared in datas, so a fresh install takes
		// the first-launch branch.
		boolean first = (Boolean) SPUtil.getInstance().getData("first");

		// 首次进入游戏，给玩家解锁一个角色
		if (first) {
			// On the first launch, the role id from the ul_role setting is unlocked and made the
			// main hero, and the revive and login-refresh counters each get 1.
			SPUtil.getInstance().commit("first", false);
			int value = TableManager.getInstance().getData("json_file/setting.json", "ul_role", Setting.class)
					.getValue();
			RoleManager.getInst().unlock(value, new RoleData());
			RoleManager.getInst().setMainHeroId(value);

			NumManager.getInst().getRevieve().changeAllNum(1, false);
			NumManager.getInst().getLoginRefresh().changeAllNum(1, false);
		}

		// No screen exists yet, so this installs the LoadingScreen directly, without a transition.
		setScreen(new LoadingScreen());
	}

	@Override
	public void render() {
		// 已请求退出: 资源已释放, 画面不再运行
		if (isExit) {
			return;
		}
		float deltaTime = Gdx.graphics.getDeltaTime();
		SysTimeUtil.getInstance().resetDate(deltaTime, 600, 6, resetOpt);
		// The same delta sample feeds the daily reset, the screen logic and stamina, so all three
		// advance by the same amount each frame.
		super.render(deltaTime);
		StaminaUtil.getInst().act(deltaTime);
		// Settings are written every frame. If SPUtil reports them modified, music stops, assets
		// are freed and the app exits; no later frame runs the screens.
		SPUtil.getInstance().commitAll();
		if (SPUtil.getInstance().isModify()) {
			isExit = true;
			SoundUtil.stopMusic();
			JAsset.getInstance().disposeAll();
			Gdx.app.exit();
		}
	}

	@Override
	public void resume() {
		SysTimeUtil.getInstance().checkTime();
		StaminaUtil.getInst().resume();
		// SysTimeUtil and StaminaUtil are updated before any screen's resume is called.
		super.resume();
	}

	public static FatherScreen screen() {
		// During a transition this returns the incoming screen, and the cast assumes it is a
		// FatherScreen.
		return (FatherScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	public static String getVersion() {
		String versionStr = null;
		try {
			MainActivity activity = (MainActivity) Gdx.app;
			PackageManager pm = activity.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			// For example, versionCode 12 and versionName "1.3" give "12.1.3"; if the lookup
			// throws, null is returned.
			versionStr = packageInfo.versionCode + "." + packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionStr;
	}

	public static String getString(int id) {
		MainActivity activity = (MainActivity) Gdx.app;
		// id is an Android string resource id, resolved through the activity.
		return activity.getString(id);
	}

	public static void showExitDialog() {
		AndroidApplication activity = (AndroidApplication) Gdx.app;
		// Posting to the activity's handler runs the SDK exit call on the Android main thread
		// rather than on the render thread.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				TelecomPay.sdkExit();
			}
		});
	}
}
