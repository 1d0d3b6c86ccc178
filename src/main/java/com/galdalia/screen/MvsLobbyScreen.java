/*
 * Runs the lobby where the player gets matched for a two-player versus battle. show() builds the
 * background, buttons and two player panels, then logs in through the user center; on success it
 * enters the battle manager's lobby. act() is called every frame and polls the manager, stepping
 * several countdown timers through random room entry, a matching timeout, readiness and a final
 * countdown. When the countdown ends it switches to the loading screen with the opponent's
 * FightData. The two listener classes only set fields such as mRoomID, opponentData, isShowOpHero
 * and isGameCac and toggle buttons; act() reads those fields, and exitRoom() resets them.
 */
package com.galdalia.screen;

import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.screen.game.GSPk;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.debug.TipsToast;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.vsbattle.FightData;
import com.galdalia.vsbattle.LobbyDataProcessor;
import com.galdalia.vsbattle.CalviLioBattleManager;
import com.galdalia.vsbattle.VsConfig;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.user.sdk.CalviLioUserCenter;
import com.calvilio.user.sdk.bean.CalviLioUser;

import java.util.ArrayList;

/**
 * All timers below are lowered by fixed steps per act() call, not by elapsed time, so their real
 * duration depends on the frame rate.
 */
public class MvsLobbyScreen extends FatherScreen {
	/** 准备倒计时 */
	private float countDTimeToReady = 2;
	/**
	 * Lowered by 0.0125 per act() call while isShowGTips is set. The countdown tip appears once it
	 * reaches 5 (after 240 calls) and the game starts at 0 (after 640 calls).
	 */
	private float countDTimeToGame = 8;
	/**
	 * Matching timeout: 10 / 0.0125 = 800 act() calls in a room search without opponent data.
	 * exitRoom sets it to 20, but act() puts it back to 10 on the next call because isEnterRoom is
	 * then false.
	 */
	private float countDTimeCancel = 10;
	/** 对手数据 */
	private FightData opponentData;
	/**
	 * Set by a successful login; refreshStepViews does nothing until this user has a positive
	 * userID and a non-empty token.
	 */
	private CalviLioUser mCalviLioUser;
	/**
	 * Index 0 is the local player's panel and index 1 the opponent's; both are created in show().
	 */
	private MyVsUser[] mUsers;
	/**
	 * Start and cancel buttons share the position (480, 57), so their visibility is toggled so
	 * that one shows at a time.
	 */
	private ScaleChangeBtn mEnterRmBtn;
	private ScaleChangeBtn mExitRmBtn;
	/** 房间 Id */
	private int mRoomID;
	/** 大厅信息*/
	private TTFLabel mLobbyInfo;
	/**
	 * Hidden and disabled during the final countdown, so the player cannot leave once matched.
	 */
	private ScaleChangeBtn mExitLobbyBtn;
	/** 启动匹配*/ 
	private boolean isEnterRoom;
	/** 准备数据发送 */
	private boolean isReadyTo , isToGame;
	/** 正式开始 */
	private boolean isGameStart;
	/** 对应角色Id*/
	private int mMyHeroid;
	/**
	 * Set once the "matched" tip is shown; while true, act() runs the final countdown.
	 */
	private boolean isShowGTips;
	/**
	 * Set by ReceiveDataListener when the first opponent frame arrives; it stops the matching
	 * timeout and makes act() refresh the opponent panel.
	 */
	private boolean isShowOpHero;
	/** 有玩家中途离开 */
	private boolean isGameCac;
	/**
	 * Registered in show() and removed and nulled both on the back button and when the game
	 * starts.
	 */
	private LobbyCustomListener mLobbyCsLis;
	private String mOpHeroIconID;
	/**
	 * Installed as the manager's data processor: sentData() queues local frames through it, and
	 * its ReceiveDataListener gets the opponent's frames.
	 */
	private LobbyDataProcessor mHeroDataProcessor;
	/** 数据发送间隔 */
	private float sendDataDelay = 0.5f;
	/**
	 * True after login has finished init(); while true, act() rewrites the room label each call.
	 * exitRoom clears it.
	 */
	private boolean isInit;
	private boolean isRest;
	/**
	 * Counts taps on the start button made while outside the lobby; from the 10th tap on, the tip
	 * changes. Nothing here lowers it.
	 */
	private int countExitTimes;
	/**
	 * Set by a failed login; act() shows the network tip once and clears it.
	 */
	private boolean isError;
	
	public MvsLobbyScreen(){
		// The screen starts outside the lobby; the login's success enters it with its user.
		CalviLioBattleManager.getInstance().exitLobby();
	}

	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		// bg
		Image bg = new Image(JAsset.getInstance().getTexture("calviLioRes/calviLioLobbyBg.png"));
		bg.setPosition(477.5f , 325 , Align.center);
		mainStage.addActor(bg);
		// light
		Image bgLight = new Image(JAsset.getInstance().getTexture("calviLioRes/vsBgLight.png"));
		bgLight.setPosition(480 , 270 ,Align.center);
		mainStage.addActor(bgLight);
		// 获取主要英雄
		mMyHeroid = RoleManager.getInst().getMainHeroId();
		
		// 登录 VS
		loginCalviLio();
		
		// 退出大厅
		mExitLobbyBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("calviLioRes/backBtn.png"));
		// Leaves the lobby if in it, then unregisters the listener and clears the data processor
		// before switching screens, so the manager stops calling into this screen.
		mExitLobbyBtn.addListener(new Button.InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				return true;
			};
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				if (CalviLioBattleManager.getInstance().isInLobby()) {
					CalviLioBattleManager.getInstance().exitLobby();
				}
				CalviLioBattleManager.getInstance().removeCustomBattleListener(mLobbyCsLis);
				mLobbyCsLis = null;
				CalviLioBattleManager.getInstance().setDataProcessor(null);
				changeScreen(new MainScreen() ,null) ;
				SoundUtil.playSound("click");
			};
		});
		mExitLobbyBtn.setPosition(844 , 494 , Align.center).addTo(mainStage);
		// info
		Image roomInfoBg = new Image(JAsset.getInstance().getTexture("calviLioRes/lobbyInfoBg.png"));
		roomInfoBg.setPosition(121 , 509 , Align.center);
		mainStage.addActor(roomInfoBg);
		mLobbyInfo = new TTFLabel("游戏大厅", new TTFLabel.TTFLabelStyle(24, Color.WHITE));
		mLobbyInfo.setPosition(121 , 509 , Align.center);
		mainStage.addActor(mLobbyInfo);
		// boss
		Image bossBg = new Image(JAsset.getInstance().getTexture("calviLioRes/bossBg.png"));
		bossBg.setPosition(479 , 299 , Align.center).addTo(mainStage);
		SpineSkel boss3 = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/boss/boss_3.atlas"));
		boss3.setAnim("idle", true);
		boss3.setPosition(479+15 , 299+65 , Align.center).addTo(mainStage);
		// vs
		Image vs = new Image(JAsset.getInstance().getTexture("calviLioRes/vsTxt.png"));
		vs.setPosition(479, 187, Align.center).addTo(mainStage);
		
		// 开始匹配
		mEnterRmBtn = new ScaleChangeBtn(new Image(JAsset.getInstance().getTexture("calviLioRes/startVGBtnBg.png"))
							,new Image(JAsset.getInstance().getTexture("txt/startVGTxtg.png")));
		// Inside the lobby this starts random matching. Outside it, this shows a tip, and after
		// exitRoom has set isRest it logs in again, once.
		mEnterRmBtn.addListener(new Button.InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				return true;
			};
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				if(CalviLioBattleManager.getInstance().isInLobby()) {
					enterRoom();
					SoundUtil.playSound("click");
				} else {
					countExitTimes ++;
					// For example, the first nine taps show the loading tip and the tenth and
					// later taps show the slow-down tip.
					if (countExitTimes >= 10) {
						showTips("操作太频繁, 休息一下");
					} else {
						showTips("正在获取大厅信息...");
					}
					if (isRest) {
						isRest = false;
						loginCalviLio();
					}
				}
			};
		});
		mEnterRmBtn.setOrigin(Align.center);
		// Stays hidden until init() runs after a successful login.
		mEnterRmBtn.setVisible(false);
		mEnterRmBtn.setPosition(480 , 57 , Align.center).addTo(mainStage);
		
		// 取消匹配
		mExitRmBtn = new ScaleChangeBtn(
				new Image(JAsset.getInstance().getTexture("calviLioRes/startVGBtnBg.png")), 
				new TTFLabel("取消匹配", new TTFLabel.TTFLabelStyle(26, Color.RED)));
		// Cancelling goes through exitRoom, which also leaves the lobby, so matching again needs a
		// fresh login started by the start button.
		mExitRmBtn.addListener(new Button.InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				return true;
			}
			
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				exitRoom("取消匹配！");
				SoundUtil.playSound("click");
			};
		});
		// Shown by refreshStepViews(InRoom) once the manager reports a room.
		mExitRmBtn.setVisible(false);
		mExitRmBtn.setOrigin(Align.center);
		mExitRmBtn.setPosition(480 , 57 , Align.center).addTo(mainStage);
		// info
		showTips("正在获取大厅信息...");
		// users
		mUsers = new MyVsUser[2];
		// 英雄 Id <= 0 时不生成英雄数据
		HeroData mainHD = initHeroData(RoleManager.getInst().getMainHeroId());
		// 我的信息
		mUsers[0] = new MyVsUser(0 , mainHD);
		mUsers[0].setPosition(57, 70);
		mainStage.addActor(mUsers[0]);
		// 对方信息
		mUsers[1] = new MyVsUser(1 , null);
		mUsers[1].setPosition(629, 70);
		mainStage.addActor(mUsers[1]);
		
		mLobbyCsLis = new LobbyCustomListener();
		CalviLioBattleManager.getInstance().addCustomBattleListener(mLobbyCsLis);
		CalviLioBattleManager.getInstance().setDataProcessor(null);
		// 输入事件
		Gdx.input.setInputProcessor(mainStage);
		// libGDX then delivers the Android back key to the app instead of closing the activity.
		Gdx.input.setCatchBackKey(true);
		mHeroDataProcessor = new LobbyDataProcessor(new ReceiveDataListener());
		CalviLioBattleManager.getInstance().setDataProcessor(mHeroDataProcessor);
		// Frames queued by sentData() and received opponent frames both pass through this
		// processor once started.
		mHeroDataProcessor.start();
	}

	/**
	 * Looks up the hero's level from RoleManager, using 1 when the role has no saved data, and
	 * delegates to the two-argument overload.
	 */
	protected HeroData initHeroData(int heroId) {
		RoleData roleData = RoleManager.getInst().getObj(heroId);
		int heroLv = roleData == null ? 1 : roleData.getLv();
		return initHeroData(heroId, heroLv); 
	}

	/**
	 * Returns null for ids of 0 or below; otherwise copies resource and name from the role table
	 * entry for heroId.
	 */
	protected HeroData initHeroData(int heroId, int heroLv) {
		if (heroId <= 0) return null;
		HeroData heroData = new HeroData();
		Role role = TableManager.getInstance().getData("json_file/role.json", heroId, Role.class);
		heroData.setRes(role.getRes());
		heroData.setName(role.getName());
		return heroData;
	}

	/**
	 * Enters the lobby only when a user has been stored in VsConfig, passing its id and token with
	 * the configured ids and 1 as last argument.
	 */
	private void vsStart(){
		if (VsConfig.getUSer() != null) {
			CalviLioBattleManager.getInstance().enterLobby(VsConfig.getUSer().userID,
							VsConfig.getUSer().token, VsConfig.OPID,
							VsConfig.APP_ID, 1);
		}
	}
	/**
	 * On success, stores the user, enters the lobby, shows the user name on panel 0 and runs
	 * init(). On failure, only isError is set and act() reports it.
	 */
	private void loginCalviLio() {
		CalviLioUserCenter.getInstance().login((MainActivity)Gdx.app, VsConfig.APP_ID,
				new CalviLioCallback<CalviLioUser>() {
					@Override
					public void onSuccess(String pRawJSON, CalviLioUser pUser) {
						mCalviLioUser = pUser;
						VsConfig.setUSer(pUser);
						// 启动 VS 实例
						vsStart();
						mUsers[0].refreshInfo(pUser.userName);
						init();
					}
					@Override
					public void onFail(int pResultCode, String pMessage) {
						isError = true;
						Log.e("loginCalviLio.onFail", pResultCode+","+pMessage);
					}
				});
	}

	public void init() {
		// The Default case makes the start and back buttons visible once the login user is valid.
		refreshStepViews(MvsType.Default);
		// 移除 Tips
		removeTips();
		// 可点对战按钮
		mEnterRmBtn.setVisible(true);
		isInit = true;
	}
	/**
	 * Setting isEnterRoom makes act() call enterRandomRoom again on every call while not in a
	 * room, and starts the matching timeout.
	 */
	private void enterRoom() {
		CalviLioBattleManager.getInstance().enterRandomRoom();
		isEnterRoom = true;
		showTips("正在随机匹配，请稍候......");
	}
	/************************************************************/
	/** 同步数据 */
	private void sentData() {
		if (mHeroDataProcessor != null) {
			// 当前英雄
			int heroid = mMyHeroid;
			// 英雄等级
			RoleData roleData = RoleManager.getInst().getObj(heroid);
			int herolv = roleData == null ? 1 : roleData.getLv();
			// 摩晶id
			int mjid = MojingManager.getInst().getMjId();
			// 摩晶等级
			int mjlv = mjid == 0 ? 0 : MojingManager.getInst().getObj(mjid).getLv();
			// 攻击战斗力
			int atkp = SkillManager.getInst().getAtkPSI();
			// 防守战斗力
			int defp = SkillManager.getInst().getDefPSI();
			// 状态战斗力
			int statep = SkillManager.getInst().getStatePSI();
			
			FightData data = new FightData();
			data.setHeroId(heroid);
			data.setHeroLv(herolv);
			data.setMojingId(mjid);
			data.setMojingLv(mjlv);
			data.setAtkPSI(atkp);
			data.setDefPSI(defp);
			data.setStatePSI(statep);
			mHeroDataProcessor.queueFrame(data , 666);
		}
	}
	
	/********************** 刷新View *************************/
	private void refreshStepViews(MvsType pType) {
		if(mCalviLioUser!=null && mCalviLioUser.userID>0 && !TextUtils.isEmpty(mCalviLioUser.token)) {
			switch (pType) {
			case InRoom:
				if(CalviLioBattleManager.getInstance().isInRoom()) {
					mEnterRmBtn.setVisible(false);
					mEnterRmBtn.setTouchable(Touchable.disabled);
					if (!CalviLioBattleManager.getInstance().isGameReady()) {
						mExitRmBtn.setVisible(true);
						mExitRmBtn.setTouchable(Touchable.enabled);
					}
				}
				break;
			case InLobby:
				if(CalviLioBattleManager.getInstance().isInLobby()) {
					mExitRmBtn.setVisible(false);
					mExitRmBtn.setTouchable(Touchable.disabled);
					mEnterRmBtn.setVisible(true);
					mEnterRmBtn.setTouchable(Touchable.enabled);
					mExitLobbyBtn.setVisible(true);
					mExitLobbyBtn.setTouchable(Touchable.enabled);
				}
				break;
			default:
				mEnterRmBtn.setVisible(true);
				mExitLobbyBtn.setVisible(true);
				break;
			}
		}
	}
	/** 刷新对手信息设置  */
	private void refreshUserInfos() {
		if (mUsers[1] != null) {
			mUsers[1].refreshInfo(null);
		}
		for (int i = 0 ; i < 2 ; i++){
			int userID = CalviLioBattleManager.getInstance().getRoleUserID(i + 1); 
			if (userID != VsConfig.getUSer().userID && userID > 0) {
				CalviLioBattleManager.getInstance().getUserStatus(userID);
				mUsers[1].refreshInfo(CalviLioBattleManager.getInstance().getUserName(userID));
				mUsers[1].refreshIcon(opponentData.getHeroId());
			}
		}
	}
	/** 刷新房间信息 */
	private void refreshLobbyInfos() {
		// A room id of 0 means no room; for example 1234 gives the text "房间号:1234".
		String info = "游戏大厅";
		if (mRoomID != 0) {
			info = JUtil.concat("房间号:" , mRoomID); 
		}
		mLobbyInfo.setText(info);
	}
	/** 显示 Tips */
	private void showTips(String tips) {
		TipsToast.getIns().show(tips);
	}
	/** 移除 Tips*/
	private void removeTips() {
		// Showing null clears the current tip.
		TipsToast.getIns().show(null);
	}
	
	@Override
	public void pause() {
		super.pause();
	}
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void act() {
		// Steps run in a fixed order each call: cancel, timeout, room retry, label, ready timer,
		// start attempt, data sync, opponent check, countdown, screen switch.
		super.act();
		/** 有玩家在准备或开始阶段离开 */
		if(isGameCac){
			// Set by onRoomUserLeave when someone leaves during the ready or started phase.
			isGameCac = false;
			exitRoom("有玩家取消");
		}
		/** 匹配超时 */
		if(!isShowOpHero && isEnterRoom){
			// 0.0125 per call, so the timeout fires after 800 calls without an opponent frame.
			countDTimeCancel -= 0.0125f;
			if(countDTimeCancel<=0){
				exitRoom("有玩家取消");
				InfoToast.show("匹配超时，可能由于没有足够的人数开始！");
			}
		} else{
			countDTimeCancel = 10;
		}
		/** 匹配中但不在房间则重新进入*/
		if(isEnterRoom && !CalviLioBattleManager.getInstance().isInRoom()) 
			CalviLioBattleManager.getInstance().enterRandomRoom();
		 // 刷新房间信息
		if (isInit) refreshLobbyInfos();
		else if (isError) {
			// Only reported while isInit is false, and cleared so the tip is shown once per
			// failure.
			isError = false;
			showTips("获取大厅信息失败，请检查网络后重试！");
		}
		/** 是否准备游戏*/
		if(CalviLioBattleManager.getInstance().isStartToReady() && !isReadyTo){
			// Starting from 2 this fires after 160 calls; after any reset to 5 it takes 400 calls.
			countDTimeToReady -= 0.0125f;
			if (countDTimeToReady <= 0) {
				readyToGame();
			}
		} else{
			countDTimeToReady = 5;
		}
		/** 正式进入游戏逻辑*/
		if(isToGame){
			// isToGame is set by readyToGame. While the ready phase lasts, toGame() is retried
			// each call; if the phase ends, the match is cancelled.
			if(CalviLioBattleManager.getInstance().isStartToReady()) {
				toGame();
			} else {
				isToGame = false;
				InfoToast.show("有玩家取消");
				exitRoom("有玩家取消");
			}
		}
		/** 同步数据*/
		if (CalviLioBattleManager.getInstance().isInRoom()) {
			// 0.5 / 0.125 = 4, so a frame is sent on every fourth act() call while in a room.
			sendDataDelay -= 0.125f;
			if (sendDataDelay <= 0) {
				sendDataDelay = 0.5f;
				sentData();
			}
		}
		// 刷新状态
		if (isShowOpHero) {
			refreshUserInfos();
			if (!isShowGTips) {
				isShowGTips = true;
				showTips("已经匹配到玩家...");
			}
			// The ready phase ending after a match means the other player dropped, so the room is
			// left and the countdown is restored to 8.
			if (!CalviLioBattleManager.getInstance().isStartToReady()) {
				isGameStart = false;
				InfoToast.show("有玩家取消");
				exitRoom("有玩家取消");
				isShowGTips = false;
				isShowOpHero = false;
				countDTimeToGame = 8;
			}
		}
		// 准备进入  
		if (isShowGTips) {
			countDTimeToGame -= 0.0125f;
			mExitLobbyBtn.setVisible(false);
			mExitLobbyBtn.setTouchable(Touchable.disabled);
			mExitRmBtn.setVisible(false);
			mExitRmBtn.setTouchable(Touchable.disabled);
			if (!CalviLioBattleManager.getInstance().isStartToReady()) {
				isGameStart = false;
				InfoToast.show("有玩家取消");
				exitRoom("有玩家取消");
				isShowGTips = false;
				isShowOpHero = false;
				countDTimeToGame = 8;
				}
			// For example, at 4.7 the tip shows "准备进入游戏... 4"; the fractional part is cut by the
			// int cast.
			if (countDTimeToGame <= 5) {
				showTips("准备进入游戏...   "+(int)countDTimeToGame);
				if (countDTimeToGame <= 0) {
					isGameStart = true;
					countDTimeToGame = 10;
				}
			}
		}
		if (isGameStart) {
			// Cleared at once so the switch happens on this call only; the listener is removed
			// before the lobby screen is replaced.
			isGameStart = false;
			// 移除逻辑处理
			CalviLioBattleManager.getInstance().removeCustomBattleListener(mLobbyCsLis);
			mLobbyCsLis = null; 
			// The loading screen receives the last opponent frame stored by ReceiveDataListener.
			changeScreen(new ResLoadScreen(new GSPk(opponentData)) , null);
		}
			
	}
	
	/** 准备游戏 */
	private void readyToGame() {
		// Guarded by isReadyTo so gameReady is sent once per match; isToGame then lets act() try
		// toGame().
		if (!isReadyTo) {
			isReadyTo = true;
			CalviLioBattleManager.getInstance().gameReady();
			isToGame = true;
		}
	}
	/** 正式开始对战*/
	private void toGame() {
		// Only the room master starts the game, and only once every player is ready; other players
		// clear isToGame and stop trying.
		if (CalviLioBattleManager.getInstance().isRoomMaster()) {
			if (CalviLioBattleManager.getInstance().isAllReady() && isToGame) {
				CalviLioBattleManager.getInstance().gameStart();
			}
		} else {
			isToGame = false;
		}
	}
	/**
	 * 退出房间
	 * @param tips
	 */
	private void exitRoom(String tips) {
		// Resets the matching flags and leaves the whole lobby, not just the room. isGameStart and
		// countDTimeToGame are not touched here, so callers reset them.
		removeTips();
		countDTimeCancel = 20;
		InfoToast.show(tips);
		isEnterRoom = false;
		isReadyTo = false;
		isToGame = false;
		isShowOpHero = false;
		isShowGTips = false;
		mOpHeroIconID = "等待...";
		// isRest lets the next tap on the start button, while outside the lobby, re-run vsStart()
		// and loginCalviLio() once.
		isRest = true;
		isInit = false;
		CalviLioBattleManager.getInstance().exitLobby();
		mExitLobbyBtn.setVisible(true);
		mExitLobbyBtn.setTouchable(Touchable.enabled);
		// Only touchability is restored here; the start button is made visible again by
		// onExitLobby through refreshStepViews(Default).
		mEnterRmBtn.setTouchable(Touchable.enabled);
		mExitRmBtn.setTouchable(Touchable.disabled);
	}
	/** MvsType */
	private enum MvsType{
		/**
		 * Selects which button layout refreshStepViews applies.
		 */
		Default, InLobby, InRoom;
	}
	 /** MyVsUser */
	public class MyVsUser extends Group {
		private Image icon;
		private TTFLabel name;
		private int userID;
		private String userName;
		private int combatIndex;
		
		/**
		 * Panel 1 gets the placeholder icon; the local panel loads the icon for the outer
		 * mMyHeroid, which show() sets before building panels. The name is yellow when hero data
		 * exists and red otherwise.
		 */
		public MyVsUser(int index ,HeroData hero){
			// bg
			Image idBg = new Image(JAsset.getInstance().getTexture("calviLioRes/userIdBg.png"));
			idBg.addTo(this);
			
			Image iconBg = new Image(JAsset.getInstance().getTexture("calviLioRes/userIconBg.png"));
			iconBg.setPosition(-6 , 48).addTo(this);
			// icon
			if (index == 1) {
				icon = new Image(JAsset.getInstance().getTexture("calviLioRes/userIcon0.png"));
				icon.setBounds(76f, 74f, icon.getWidth(), icon.getHeight());
				addActor(icon);
			} else {
				icon = new Image(JAsset.getInstance().getTexture(
						JUtil.concat("calviLioRes/userIcon" , mMyHeroid , ".png")));
				icon.setPosition(138f , 227f , Align.center);
				addActor(icon);
			}
			// 名字信息
			if (hero != null) {
				if(VsConfig.getUSer() != null) {
					name = new TTFLabel(VsConfig.getUSer().userName , 
							new TTFLabel.TTFLabelStyle(26 , Color.YELLOW));
				} else {
					name = new TTFLabel("等待..." , 
							new TTFLabel.TTFLabelStyle(26 , Color.YELLOW));
				}
			} else {
				name = new TTFLabel("等待..." , 
						new TTFLabel.TTFLabelStyle(26 , Color.RED));
			}
			name.setPosition(137f , 28f , Align.center).addTo(this);
		}
		/**
		 * A null argument puts the panel back to the waiting text.
		 */
		public void refreshInfo(String opHero) {
			if (opHero != null) {
				name.setText(opHero);
				name.setPosition(137f , 28f , Align.center).addTo(this);
			} else {
				name.setText("等待...");
				name.setPosition(137f , 28f , Align.center).addTo(this);
			}
		}
		/**
		 * Replaces the icon. A positive id loads that hero's icon with negative width and x moved
		 * right by the width, so it is drawn mirrored; for example, width 100 gives x 176 and
		 * width -100. Any other id loads the placeholder at x 38.
		 */
		public void refreshIcon(int opHeroId) {
			if (opHeroId > 0) {
				if (icon != null) {
					icon.remove();
					icon = null;
				}
				icon = new Image(JAsset.getInstance().getTexture(
						JUtil.concat("calviLioRes/userIcon" , opHeroId , ".png")));
				icon.setBounds(76f+icon.getWidth(), 94f, -icon.getWidth(), icon.getHeight());
				addActor(icon);
			} else {
				if (icon != null) {
					icon.remove();
					icon = null;
				}
				icon = new Image(JAsset.getInstance().getTexture(
						JUtil.concat("calviLioRes/userIcon0.png")));
				icon.setBounds(38f, 94f, icon.getWidth(), icon.getHeight());
				addActor(icon);
			}
		}
	}
	/**
	 * CustomBattleListener
	 */
	private final class LobbyCustomListener implements CalviLioBattleManager.CustomBattleListener {
		@Override
		public void onEnterLobby() {
			// Entering the lobby shows start and back and hides cancel.
			refreshStepViews(MvsType.InLobby);
		}

		@Override
		public void onEnterRoom(int pRoomID) {
			refreshStepViews(MvsType.InRoom);
			// Read by refreshLobbyInfos on every act() call to show the room number.
			mRoomID = pRoomID; 
			Log.e("onEnterRoom:",pRoomID+"");
		}

		@Override
		public void onError(int pErrorCode, String pErrorMessage) {
			Log.e("onError:"+pErrorCode, pErrorMessage);
		}

		@Override
		public void onExitLobby() {
			Log.e("LobbyCustomListener", "onExitLobby!");
			refreshStepViews(MvsType.Default);
		}

		@Override
		public void onExitRoom() {
			Log.e("onExitRoom:","onExitRoom");
			refreshStepViews(MvsType.InLobby);
			// A room id of 0 switches the label back to the lobby text.
			mRoomID = 0;
		}

		@Override
		public void onRoomUserChange() {
			// Button layout is refreshed only before the game starts and while still in a room.
			if(!CalviLioBattleManager.getInstance().isGameStart() && 
				CalviLioBattleManager.getInstance().isInRoom()){
				refreshStepViews(MvsType.InRoom);
			}
		}

		@Override
		public void onRoomMasterChange(int pMasterUserID) {
			if(!CalviLioBattleManager.getInstance().isGameStart() && 
				CalviLioBattleManager.getInstance().isInRoom()){
				refreshStepViews(MvsType.InRoom);
			}
		}

		@Override
		public void onRoomUserLeave(ArrayList<Integer> pExitUserIDs) {
			refreshStepViews(MvsType.InRoom);
			// A departure during the ready or started phase sets isGameCac, and the next act()
			// call leaves the room.
			if(CalviLioBattleManager.getInstance().isGameStart() || 
				CalviLioBattleManager.getInstance().isGameReady()){
				isGameCac = true;
			}
		}
		
		@Override
		public void onGameStart() {
			// Nothing to do...
		}
		
		@Override
		public void onGameResult(CalviLioScore[] pScores) {
			refreshStepViews(MvsType.InRoom);
		}
		
		@Override
		public void onDataReceived(int pUserID, CalviLioBundle pBundle) {
			// Nothing to do...
		}
	}
	/**
	 * @ReceiveDataListener 接受同步发来的数据
	 */
	private class ReceiveDataListener implements LobbyDataProcessor.IReceiveDataListener{
		@Override
		public void onReceiveFrame(int pOpponentScore, FightData pFrame) {
			// Null frames are ignored; the first real frame marks the match as found and supplies
			// the opponent's data.
			if (pFrame != null) {
				isShowOpHero = true;
				opponentData = pFrame;
			} 
		}

		@Override
		public void onRandomSeedSynced(int pRandomSeed, long mStartTime) {
			 // Nothing to do...
		}
	}
}
