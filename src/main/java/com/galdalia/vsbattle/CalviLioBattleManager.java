/*
 * Turns the battle engine's callbacks into one app-wide singleton that tracks lobby, room and game
 * state, the two-player room roster and the players' profiles, and passes each event on to
 * registered CustomBattleListeners through a fan-out proxy. The expected order is init,
 * enterLobby, then enterRandomRoom once the lobby response succeeds, then gameReady, gameStart by
 * the room master, gameOver, exitRoom, exitLobby and release. Each request is sent to the engine,
 * and the matching state flags change only when its callback arrives. Roster and profile caches
 * are filled by processRoomUser and cacheRoomUser, patched later by asynchronous profile lookups,
 * and emptied by exitRoom.
 */
package com.galdalia.vsbattle;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.elreza.ko.log.Logger;

import com.calvilio.currency.sdk.bean.BattleFields;
import com.calvilio.engine.sdk.ICalviLioEngineExListener;
import com.calvilio.engine.sdk.ICalviLioEngineListener;
import com.calvilio.engine.sdk.CalviLioEngine;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoom;
import com.calvilio.engine.sdk.bean.CalviLioRoomDelay;
import com.calvilio.engine.sdk.bean.CalviLioRoomUser;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.user.sdk.CalviLioUserCenter;
import com.calvilio.user.sdk.bean.CalviLioBattleDetail;
import com.calvilio.user.sdk.bean.CalviLioUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class CalviLioBattleManager implements ICalviLioEngineListener, ICalviLioEngineExListener {

    private static final Logger LOG = Logger.getLogger(CalviLioBattleManager.class);
    /**
     * Placeholder name for users whose profile has not arrived yet; refreshUserInfos finds the
     * users still to fetch by comparing against this exact string.
     */
    private static final String UNKNOWN_USER_NAME = "--unknown--";

    private Application mApplication;
    /**
     * Guards init, release and enterLobby, so the engine is set up and registered at most once
     * between releases.
     */
    private boolean mInitialed = false;
    public static final int MAX_ROOM_USER = 2; // 最多只能两人对战

    private int mCurrentGameID;
    private int mCurrentGameVersion;
    /**
     * 0 means no room; isInRoom needs this to be positive as well as mIsInRoom.
     */
    private int mCurrentRoomID = 0;
    /**
     * Compared with mMyUserID to decide mastership, so it stays 0 until onRoomMasterChanged
     * reports a master.
     */
    private int mCurrentRoomMasterID = 0;
    private long mCurrentRoundID = 0;
    private long mSTT;  //各用户平均ping值之和
    private int mRandomSeed = 0;
    private int mMyUserID;
    private String mMyUserToken;

    /**
     * MatchVS服务中使用的索引(RoleID)和用户ID(UserID)为结果的列表
     * RoleID为key，UserID为value
     */
    private SparseIntArray mUsersInRoom = new SparseIntArray(MAX_ROOM_USER);

    /**
     * 房间用户API返回的用户状态
     */
    private SparseArray<CalviLioRoomUserState> mUserStates = new SparseArray<CalviLioRoomUserState>(MAX_ROOM_USER);
    /**
     * 房间内用户的详细信息
     */
    private SparseArray<CalviLioUser> mUserInfos = new SparseArray<CalviLioUser>(MAX_ROOM_USER * 5);
    /**
     * 房间内用户的ping值记录
     */
    private SparseArray<UserAveragePing> mUserPings = new SparseArray<UserAveragePing>(MAX_ROOM_USER * 5);

    /**
     * Set only by onGameStart and cleared by onGameOver, a successful onGameResult or exitRoom;
     * gameOver and sendGameData refuse to act while it is false.
     */
    private boolean mIsGameStarted = false;
    private boolean mIsInLobby = false;
    private boolean mIsInRoom = false;

    /**
     * When set, it takes the raw incoming bytes in place of the listeners; it is stopped,
     * interrupted and dropped on exitRoom or when replaced.
     */
    private DataProcessorThread mDataProcessor;

    private CustomBattleListenerProxy mListenerProxy = new CustomBattleListenerProxy();

    private CalviLioBattleManager() {
    }

    /**
     * The holder class is initialised by the JVM on first access, so the single instance is
     * created lazily and thread-safely without locking.
     */
    public static CalviLioBattleManager getInstance() {
        return SingletonHandler.instance;
    }

    public int getCurrentRoomMasterID() {
        return mCurrentRoomMasterID;
    }

    public int getCurrentRoomID() {
        return mCurrentRoomID;
    }

    public long getCurrentRoundID() {
        return mCurrentRoundID;
    }

    public int getRandomSeed() {
        return mRandomSeed;
    }

    public boolean isInLobby() {
        return mIsInLobby;
    }

    public boolean isInRoom() {
        // Both conditions are required: the flag is set only by a successful onEnterRoom, which
        // also stores a positive room ID.
        return mCurrentRoomID > 0 && mIsInRoom;
    }

    public boolean isGameStart() {
        return mIsGameStarted;
    }

    public String getUserName(int pUserID) {
        CalviLioUser user = mUserInfos.get(pUserID);
        // Returns the placeholder name for users not cached, and also for cached users whose
        // profile lookup has not finished.
        return (user != null) ? user.userName : UNKNOWN_USER_NAME;
    }

    public String getUserAvatar(int pUserID) {
        CalviLioUser user = mUserInfos.get(pUserID);
        return (user != null) ? user.avatar : "";
    }

    /**
     * Returns -1 when no state is known; the other comments in this class use 0 for in the room
     * but not ready and 1 for ready. Engines with version code below 3 read the state cached by
     * processRoomUser, and newer engines ask the engine directly.
     */
    public int getUserStatus(int pUserID) {
        CalviLioRoomUserState userState = null;
        if (CalviLioEngine.getEngineVersionCode() < 3) {
            userState = mUserStates.get(pUserID);
        } else {
            userState = CalviLioEngine.getInstance().getUserState(pUserID).get(pUserID);
        }
        return (userState != null) ? userState.state : -1;
    }

    public int getRoleUserID(int pRoleID) {
        int userID = 0;
        // Role IDs are 1-based and range from 1 to MAX_ROOM_USER; any other value returns 0, which
        // also means no user holds that role.
        if (pRoleID > 0 && pRoleID <= MAX_ROOM_USER) {
            if (CalviLioEngine.getEngineVersionCode() < 3) {
                // This map is rebuilt only in processRoomUser, so it reflects the most recent room
                // user list.
                userID = mUsersInRoom.get(pRoleID);
            } else {
                userID = CalviLioEngine.getInstance().getRoleUserID(pRoleID);
            }
        }
        return userID;
    }


    public int getMyUserID() {
        return mMyUserID;
    }

    public boolean isRoomMaster() {
        return mMyUserID == mCurrentRoomMasterID;
    }

    public boolean isGameReady() {
        int userStatus = getUserStatus(mMyUserID);
        // Reports only the local user's ready state, not the other player's.
        return (userStatus == 1); // 1: 已准备
    }

    public boolean isAllReady() {
        // The engine is asked only when states for a full two-player room are cached; with fewer
        // states the result is false.
        if (mUserStates.size() < MAX_ROOM_USER) {
            return false;
        }
        return CalviLioEngine.getInstance().isRoomOtherUserReadyed();
    }

    public long getSingleTripTime() {
        return mSTT;
    }

    /**
     * The previous processor thread is stopped and interrupted before being replaced, so at most
     * one processor receives data at a time.
     */
    public void setDataProcessor(DataProcessorThread pProcessor) {
        if (mDataProcessor != null) {
            mDataProcessor.stopRunning();
            mDataProcessor.interrupt();
            mDataProcessor = null;
        }
        mDataProcessor = pProcessor;
    }

	@Override
	public void onDataReceived(int pUserID, CalviLioBundle pBundle) {
	}

    @Override
    public void onDataReceived(int pUserID, byte[] pData) {
        // With a processor set, the raw bytes go only to it and listeners get nothing here;
        // without one, the bytes are deserialized and forwarded. Null data with no processor is
        // only logged.
        if (mDataProcessor != null) {
            mDataProcessor.receive(pData);
        } else if (pData != null) {

            CalviLioBundle bundle  = CalviLioBundle.deserialize(pData);
            mListenerProxy.onDataReceived(pUserID, bundle);
        } else {
            LOG.e("onDataReceived : mCalviLioGameDataProcessor is null");
        }
    }

    @Override
    public void onEnterLobbyRsp(CalviLioLoginRsp pLobbyLoginRsp) {
        // A result code of 200 means success; on failure no listener is notified and mIsInLobby
        // stays false.
        if (pLobbyLoginRsp.rtn == 200) {
            LOG.d("Enter game lobby success!");
            mIsInLobby = true;
            mListenerProxy.onEnterLobby();
        } else {
            LOG.ww("Enter game lobby failed : %d", pLobbyLoginRsp.rtn);
        }
    }

    @Override
    public void onEnterRoom(int pRoomID) {
        // A non-positive room ID means the join failed; the room state is left untouched and
        // listeners are not notified.
        if (pRoomID > 0) {
            mCurrentRoomID = pRoomID;
            mIsInRoom = true;
            mListenerProxy.onEnterRoom(pRoomID);
        } else {
            LOG.ww("Enter room failed : %d", pRoomID);
        }
    }

    @Override
    public void onError(int pErrorCode) {
        LOG.ee("Catch Error [%d] %s", pErrorCode, "");
        String pErroLog = "CalviLioBattleManager"+pErrorCode;
        Log.e("onError", pErroLog);
        // Listeners always receive an empty message here; only the code carries information.
        mListenerProxy.onError(pErrorCode, "");
    }

    @Override
    public void onExitLobby() {
        LOG.d("Exit lobby success");
        mIsInLobby = false;
        mListenerProxy.onExitLobby();
    }

    /**
     * 游戏结束
     */
    @Override
    public void onGameOver(CalviLioScore pScore) {

        LOG.d("Game Over");
        String pGameOver = "Game Over";
        Log.e("onGameOver",pGameOver);
        // Only the flag is cleared; listeners learn the outcome from onGameResult.
        mIsGameStarted = false;
    }
    /**
     * 对战结果
     */
    @Override
    public void onGameResult(int pResultCode, CalviLioScore[] pScores, String pMessage) {

        String pRefuleCode = "pResultCode:" +pResultCode;
        Log.e("onGameResult",pRefuleCode);
        // Result code 0 means success. On error, mIsGameStarted is left as it was and listeners
        // get the code and message through onError instead of onGameResult.
        if (pResultCode == 0) {
            LOG.dd("Game result : %d scores", (pScores != null ? pScores.length : 0));
            // A null score array is iterated as empty, and null entries are logged and skipped, so
            // the log loop cannot fail on missing scores.
            for (CalviLioScore score : (pScores != null ? pScores : new CalviLioScore[0])) {
                if (score != null) {
                    LOG.dd("Game result : user(ID:%d) %s A(%d) B(%d) c(%d)",
                            score.userID, CalviLioBattleManager.getInstance().getUserName(score.userID), score.a, score.b, score.c);
                } else {
                    LOG.w("Game result : null");
                }
            }
            mIsGameStarted = false;
            mListenerProxy.onGameResult(pScores);
        } else {
            LOG.dd("Game result has error[%d] %s", pResultCode, pMessage);
            mListenerProxy.onError(pResultCode, pMessage);
        }
    }

    /**
     * 游戏开始
     */
    @Override
    public void onGameStart(long pRoundID) {

        // The round ID is stored before listeners are told, so they can read it through
        // getCurrentRoundID.
        mCurrentRoundID = pRoundID;
        mIsGameStarted = true;
        mListenerProxy.onGameStart();
    }

    @Override
    public void onGetBattleFieldsResponse(int pResultCode, BattleFields[] pFields, String pMessage) {
    }

    @Override
    public void onRoomDelay(CalviLioRoomDelay[] pCalviLioRoomDelay) {
        long stt = 0;
        // Each report adds one sample per user, then sums every reported user's trimmed average.
        // For example, averages of 60 and 50 give mSTT = 110. A user missing from a report adds
        // nothing to that sum, although their earlier samples are kept.
        for (CalviLioRoomDelay delay : pCalviLioRoomDelay) {
            UserAveragePing ping = mUserPings.get(delay.user_id);
            if (ping == null) {
                ping = new UserAveragePing(delay.user_id);
                mUserPings.put(delay.user_id, ping);
            }
            ping.addPing(delay.ping);
            stt += ping.getPing();
        }
        // The sum replaces the previous value rather than adding to it.
        mSTT = stt;
    }

    @Override
    public void onRoomDetailChanged(CalviLioRoom pRoom) {

    }

    @Override
    public void onRoomListChanged(int pTotalPage, int pCurrentPage, CalviLioRoom pRoom) {

    }

    @Override
    public void onRoomMasterChanged(int pMasterUserID) {
        String pMasteruserid = "pMasterUserID:"+pMasterUserID;
        Log.e("onRoomMasterChanged",pMasteruserid);
        mCurrentRoomMasterID = pMasterUserID;
        mListenerProxy.onRoomMasterChange(pMasterUserID);
    }

    @Override
    public void onRoomMatch(CalviLioRoomUserState[] pCalviLioRoomUserStates) {
    }

    @Override
    public void onRoomUsersChanged(CalviLioRoomUserState[] pCalviLioRoomUserStates) {
        // Rebuilds the whole roster from the engine's full user state list; see processRoomUser.
        processRoomUser(pCalviLioRoomUserStates);
        Log.e("onRoomUsersChanged","processRoomUser");
    }

    @Override
    public void onQueryRoomNum(int pStartNum, int pReadyNum, int pNormalNum) {
    }

    @Override
    public void OnRoomObserverJoin(int[] pUserID) {
    }

    @Override
    public void OnRoomObserverLeave(int[] pUserID) {
    }

    @Override
    public void OnRoomObserverToRoomUser(int[] pUserID) {
    }

    @Override
    public void OnRoomUserCancelReady(int[] pUserID) {
        Log.e("OnRoomUserCancelReady %s", Arrays.toString(pUserID));
        // These per-event callbacks only make sure each listed user is cached and a profile fetch
        // has started. Room state and role caches are updated only through onRoomUsersChanged.
        cacheRoomUser(pUserID);
        mListenerProxy.onRoomUserChange();
    }

    @Override
    public void OnRoomUserJoin(int[] pUserID) {
        Log.e("OnRoomUserJoin %s", Arrays.toString(pUserID));
        cacheRoomUser(pUserID);    // 获取用户信息，并加入到缓存中
        mListenerProxy.onRoomUserChange();
    }

    /**
     * 用户离开房间
     *
     * @param pUserID 离开用户的ID
     */
    @Override
    public void OnRoomUserLeave(int[] pUserID) {
        Log.e("OnRoomUserLeave %s", Arrays.toString(pUserID));
        cacheRoomUser(pUserID);
        mListenerProxy.onRoomUserChange();
    }

    @Override
    public void OnRoomUserReady(int[] pUserID) {
        Log.e("OnRoomUserReady %s", Arrays.toString(pUserID));
        cacheRoomUser(pUserID);
        mListenerProxy.onRoomUserChange();
    }

    @Override
    public void OnRoomUserStart(int[] pUserID) {
        Log.e("OnRoomUserStart %s", Arrays.toString(pUserID));
        cacheRoomUser(pUserID);
        mListenerProxy.onRoomUserChange();
    }

    /**
     * 初始化时调用
     */
    public void init(Application pApplication) {
        // A second call before release is ignored, including any different Application passed in.
        if (!mInitialed) {
            mApplication = pApplication;
            CalviLioEngine.getInstance().init(pApplication);
            CalviLioEngine.getInstance().addCalviLioEngineListener(this);
            mInitialed = true;
        }
    }

    /**
     * 释放引擎和回调
     */
    public void release() {
        if (mInitialed) {
            // The listener is unregistered first, so the engine's callbacks for the lobby exit
            // below do not reach this manager.
            CalviLioEngine.getInstance().removeCalviLioEngineListener(this);
            if (mIsInLobby) {
                exitLobby();
                // Cleared here directly because the onExitLobby callback that would normally clear
                // it no longer arrives after unregistering.
                mIsInLobby = false;
            }
            CalviLioEngine.getInstance().uninit();
            mInitialed = false;
            // Listeners are cleared last, so anyone registered still hears the onExitRoom fired by
            // exitLobby above.
            mListenerProxy.release();
        }
    }

    /**
     * 添加对战管理类的回调接口
     *
     * @param pListener
     */
    public void addCustomBattleListener(CustomBattleListener pListener) {
        mListenerProxy.addListener(pListener);
    }

    /**
     * 删除对战管理类的回调接口
     *
     * @param pListener
     */
    public void removeCustomBattleListener(CustomBattleListener pListener) {
        mListenerProxy.removeListener(pListener);
    }
    /**
     * 进入游戏大厅
     */
    public void enterLobby(int pUserID, String pToken, int pDeveloperID, int pGameID, int pGameVersion) {
        // The ID and token are stored before the request, so getMyUserID is valid while the lobby
        // response is pending. Without init, listeners get error code -1.
        if (mInitialed) {
            mMyUserID = pUserID;
            mMyUserToken = pToken;
            mCurrentGameID = pGameID;
            mCurrentGameVersion = pGameVersion;
            String n = String.valueOf(mMyUserID);
            Log.e("EnterLobby",n);
            CalviLioEngine.getInstance().enterLobby(pDeveloperID, mMyUserID, pGameID, pGameVersion, mMyUserToken);
        } else {
            String nullEngine = "engine not init";
            Log.e("EnterLobby() fail",nullEngine);
            mListenerProxy.onError(-1, "EnterLobby() fail : engine not init");
        }
    }

    /**
     * 加入随机对战
     */
    public void enterRandomRoom() {
        if (mIsInLobby && !mIsInRoom) {
            LOG.dd("enterRandomRoom()");
            // Room ID 0 asks the engine for a random room; the result arrives through onEnterRoom.
            CalviLioEngine.getInstance().enterRoom(0);
        } else {
            LOG.dd("enterRandomRoom fail : mIsInLobby(%s) mIsInRoom(%s)", mIsInLobby, mIsInRoom);
        }
    }

    /**
     * 退出游戏大厅
     */
    public void exitLobby() {
        if (mIsInLobby) {
            LOG.dd("exitLobby()");
            // The room is left before the lobby so that room cleanup and the onExitRoom
            // notification happen first.
            if (mIsInRoom) {
                exitRoom();
            }
            CalviLioEngine.getInstance().exitLobby();
        } else {
            LOG.dd("exitLobby() fail : mIsInLobby(%s)", mIsInLobby);
        }
    }

    /**
     * 退出当前房间
     */
    public void exitRoom() {
        if (mIsInRoom) {

            // 退出的时候如果处于游戏中
            CalviLioEngine.getInstance().gameCancel();
            if (CalviLioEngine.getInstance().isGameStart()) {
                CalviLioScore score = new CalviLioScore();
                score.a = 0;
                score.b = 0;
                CalviLioEngine.getInstance().gameOver(score, false);
            }

            // 退出房间
            CalviLioEngine.getInstance().exitRoom(mCurrentRoomID);
            String pExiroom = "CalviLioEngine.()";
            Log.e(pExiroom,"exitRoom!");
            // 清空运行数据
            mIsInRoom = false;
            mIsGameStarted = false;
            mCurrentRoomID = 0;
            mCurrentRoomMasterID = 0;
            mCurrentRoundID = 0;
            mSTT = 0;
            // Profile, role and state caches are emptied so a new room starts with an empty
            // roster. Ping history in mUserPings is kept across rooms.
            mUserInfos.clear();
            mUsersInRoom.clear();
            mUserStates.clear();

            if (mDataProcessor != null) {
                mDataProcessor.stopRunning();
                mDataProcessor.interrupt();
                mDataProcessor = null;
            }
            mListenerProxy.onExitRoom();           //回调退出房间
        } else {
            LOG.dd("exitRoom() fail : mIsInRoom(%s)", mIsInRoom);
        }
    }

    public boolean isStartToReady() {
        // True when two users' profiles are cached, which includes placeholders still waiting for
        // their names.
        return mIsInRoom && mUserInfos.size() == MAX_ROOM_USER;
    }

    /**
     * Returns true only when the ready request was actually sent, which happens only from status
     * 0; the status itself changes later through engine callbacks.
     */
    public boolean gameReady() {
        if (mIsInRoom) {    // 在房间内才会发送准备
            int usrStatus = getUserStatus(mMyUserID);
            if (usrStatus == 0) { // 0: 在房间内未准备
                LOG.dd("gameReady(ID:%d)", mMyUserID);
                CalviLioEngine.getInstance().gameReady();
                return true;
            }
        }
        return false;
    }

    
    /**
     * 开始游戏,　房主调用开始游戏
     */
    public void gameStart() {
        if (mIsInRoom) {
            int usrStatus = getUserStatus(mMyUserID);
            // Only the room master whose own status is already ready (1) may start; success is
            // reported later through onGameStart.
            if (usrStatus == 1 && mMyUserID == mCurrentRoomMasterID) {
                LOG.dd("gameStart(Master:%d, ID:%d)", mCurrentRoomMasterID, mMyUserID);
                CalviLioEngine.getInstance().gameStart();
            } else {
                LOG.dd("gameStart() fail : usrStatus(%d) Master(%d) myUserID(%d)",
                        usrStatus, mCurrentRoomMasterID, mMyUserID);
            }
        } else {
            LOG.dd("gameStart() fail : mIsInRoom(%s)", mIsInRoom);
        }
    }

    /**
     * 结束游戏
     * 提交对战结果. 通知服务器对战结束
     *
     * @param pScore
     */
    public void gameOver(CalviLioScore pScore) {
        // A null score or a game that is not running is only logged, never sent.
        if (mIsInRoom && mIsGameStarted && pScore != null) {
            LOG.dd("gameOver(A:%d, B:%d, C:%d)", pScore.a, pScore.b, pScore.c);
            String pstringgameover="游戏结束 ，结果仲裁";
            Log.e("gameOver(A:%d, B:%d, C:%d)",pstringgameover);
            CalviLioEngine.getInstance().gameOver(pScore, false);
        } else {
            LOG.dd("gameOver() fail : mIsInRoom(%s) mIsGameStarted(%s) pScore()", mIsInRoom, mIsGameStarted, pScore);
        }
    }

    public void sendGameData(CalviLioBundle pBundle) {
        // Game data is sent only while a round is running; sendCustomData below also works in the
        // room before the game starts. Both quietly drop the bundle otherwise.
        if (mIsInRoom && mIsGameStarted) {
            CalviLioEngine.getInstance().sendReliableData(new CalviLioRoomUser(), pBundle.serialize());
        }
    }

    public void sendCustomData(CalviLioBundle pBundle) {
        if (mIsInRoom) {
            CalviLioEngine.getInstance().sendReliableData(new CalviLioRoomUser(), pBundle.serialize());
        }
    }

    /**
     * 接收服务器推送的房间内用户状态
     *
     * @param pCalviLioRoomUserStates
     */
    private void processRoomUser(CalviLioRoomUserState[] pCalviLioRoomUserStates) {

        // The state cache is replaced, not merged, so users missing from this update count as
        // having left.
        mUserStates.clear();
        for (CalviLioRoomUserState userState : pCalviLioRoomUserStates == null ? new CalviLioRoomUserState[0] : pCalviLioRoomUserStates) {
            mUserStates.put(userState.user_id, userState);
            String pUserState = "UserStatus [ID:%d] role(%d) state(%d)";
            Log.e(pUserState,userState.user_id+""+userState.role_id+""+userState.state);
            // Unknown users get a placeholder profile here; refreshUserInfos fetches the real
            // names in one batch at the end.
            if (mUserInfos.get(userState.user_id) == null) {     //如果房间内没有该用户的信息
                LOG.dd("New user enter room [ID:%d]", userState.user_id);
                CalviLioUser user = new CalviLioUser();
                user.userID = userState.user_id;
                user.userName = UNKNOWN_USER_NAME;
                mUserInfos.put(userState.user_id, user);
            } else {                                            //房间里已有该用户信息
                CalviLioUser user = mUserInfos.get(userState.user_id);
                LOG.dd("User enter room [ID:%d] %s", user.userID, user.userName);
            }
        }

        int len = mUsersInRoom.size();
        int userID;

        ArrayList<Integer> exitUserIDs = new ArrayList<Integer>();
        // Walks the old role map backwards so removeAt(i) does not shift the entries still to
        // visit. Every entry is removed, and users with no new state are collected as leavers. For
        // example, old roles {1:101, 2:202} with new states for 101 only give exitUserIDs [202].
        for (int i = len - 1; i >= 0; i--) {
            userID = mUsersInRoom.valueAt(i);
            if (mUserStates.get(userID) == null) {
                LOG.dd("User leave room [ID:%d]", userID);
                exitUserIDs.add(userID);

            }
            mUsersInRoom.removeAt(i);
        }

        // 覆盖判断用户是否在房间中的数据, RoleID作为key
        for (int i = 0; i < mUserStates.size(); i++) {
            CalviLioRoomUserState userState = mUserStates.valueAt(i);
            mUsersInRoom.put(userState.role_id, userState.user_id);
        }
        // Listeners hear about leavers before their profiles are removed, so they can still look
        // up the leavers' names during the callback.
        if (exitUserIDs.size() > 0) {
            mListenerProxy.onRoomUserLeave(exitUserIDs);  //回调有用户退出房间  并带着退出用户的ID
            for (int exitUserID : exitUserIDs) {
                mUserInfos.remove(exitUserID);
            }
        }
        mListenerProxy.onRoomUserChange();

        // Runs last, after leavers are removed, so no profile lookup is started for users who have
        // already gone.
        refreshUserInfos();
    }

    private void cacheRoomUser(int[] pUserIDs) {


        // Each ID is handled once per call; IDs already cached, placeholders included, start no
        // new lookup.
        for (int userID : pUserIDs) {
            if (mUserInfos.get(userID) == null) {
                LOG.dd("new user room(v1.2.4) [ID:%d]", userID);
                CalviLioUser user = new CalviLioUser();
                user.userID = userID;
                user.userName = UNKNOWN_USER_NAME;
                mUserInfos.put(userID, user);

                // 获取用户详情并更新缓存
                CalviLioEngine.getInstance().getUserDetail(user.userID, new CalviLioCallback<CalviLioBattleDetail>() {


                    @Override
                    public void onSuccess(String pRawJson, CalviLioBattleDetail pUserDetail) {
                        LOG.dd("getUserDetail user > cache [ID:%d] %s", pUserDetail.userID,
                                pUserDetail.userName);
                        // The entry is updated only if the user is still cached, so a reply
                        // arriving after the user left or after exitRoom adds nothing back.
                        CalviLioUser user = mUserInfos.get(pUserDetail.userID);
                        if (user != null) {
                            user.userName = pUserDetail.userName;
                            user.avatar = pUserDetail.avatar;
                            mUserInfos.put(pUserDetail.userID, user);
                            mListenerProxy.onRoomUserChange();

                        }
                        String pcacheroomuser = "onSuccess";
                        Log.e("cacheRoomUser",pcacheroomuser);
                    }


                    @Override
                    public void onFail(int pErrorCode, String pErrorMessage) {
                        LOG.ee("getUserDetail error[%d] %s", pErrorCode, pErrorMessage);
                        String pFailcacheroomuser = "onFail";
                        Log.e("cacheRoomUser",pFailcacheroomuser);
                    }
                });

            } else {
                CalviLioUser user = mUserInfos.get(userID);
                LOG.dd("Cache user [ID:%d] %s", user.userID, user.userName);
                String cacheroomuser = "!null";
                Log.e("cacheRoomUser",cacheroomuser);
            }
        }
    }

    private void refreshUserInfos() {
        List<Integer> unknownUserIDs = new ArrayList<Integer>();
        for (int i = 0; i < mUserInfos.size(); i++) {
            CalviLioUser user = mUserInfos.valueAt(i);
            if (UNKNOWN_USER_NAME.equals(user.userName)) {
                unknownUserIDs.add(user.userID);
            }
        }

        if (unknownUserIDs.size() > 0) {
            CalviLioUserCenter.getInstance().queryUserDetails(mApplication, mCurrentGameID,
                    unknownUserIDs.toArray(new Integer[0]), new CalviLioCallback<List<CalviLioUser>>() {

                        @Override
                        public void onSuccess(String pRawJSON, List<CalviLioUser> pUsers) {
                            // Returned profiles replace the cached objects whole, but only for
                            // users still in the cache; profiles not returned keep their
                            // placeholder name.
                            for (CalviLioUser user : pUsers) {
                                LOG.dd("Update UserInfo [ID:%d] %s", user.userID, user.userName);
                                if (mUserInfos.get(user.userID) != null) {
                                    mUserInfos.put(user.userID, user);
                                }
                            }
                            mListenerProxy.onRoomUserChange();
                        }

                        @Override
                        public void onFail(int pErrorCode, String pErrorMessage) {
                            LOG.ee("queryUserDetails error[%d] %s", pErrorCode, pErrorMessage);
                        }
                    });
        }
    }

    /**
     * Keeps each user's ping samples so that extreme values can be dropped from the average.
     */
    private static class UserAveragePing {

        private int mUserID;
        private long mTotalPing;
        private int mPingCount;
        private int mMinPing;
        private int mMaxPing;

        public UserAveragePing(int pUserID) {
            this.mUserID = pUserID;
        }

        public void addPing(int pPingValue) {
            mMaxPing = (mMaxPing > pPingValue) ? mMaxPing : pPingValue;
            // The first sample always becomes the minimum, because the default of 0 would
            // otherwise stay lower than any positive ping.
            mMinPing = (mPingCount == 0 || mMinPing > pPingValue) ? pPingValue : mMinPing;
            mTotalPing += pPingValue;
            mPingCount++;
        }

        /**
         * It is called only after addPing in this class, so the count is at least 1. With up to
         * two samples it returns the plain mean, for example 40 and 60 give 50. With more, one
         * maximum and one minimum are dropped, for example 50, 80 and 60 give (190 - 80 - 50) / 1
         * = 60.
         */
        public int getPing() {
            int ping;
            if (mPingCount <= 2) {
                ping = (int) (mTotalPing / mPingCount);
            } else {
                ping = (int) ((mTotalPing - mMaxPing - mMinPing) / (mPingCount - 2));
                LOG.dd("UserPing(%d) : Total %d (%d times) - Max(%d) - Min(%d) = %d", mUserID, mTotalPing,
                        mPingCount, mMaxPing, mMinPing, ping);
            }
            return ping;
        }
    }

    /**
     * Events broadcast by the manager; every method runs on whatever thread delivered the engine
     * callback.
     */
    public interface CustomBattleListener {

        void onEnterLobby();

        void onExitLobby();

        void onEnterRoom(int pRoomID);

        void onExitRoom();

        void onGameStart();

        void onGameResult(CalviLioScore[] pScores);

        /**
         * The list holds only the users who have just left; it is sent before their cached
         * profiles are removed.
         */
        void onRoomUserLeave(ArrayList<Integer> pExitUserIDs);

        void onRoomUserChange();

        void onRoomMasterChange(int pMasterUserID);

        void onError(int pErrorCode, String pErrorMessage);

       void onDataReceived(int pUserID,CalviLioBundle pBundle);
    }

    /**
     * Fans each event out to every registered listener, in the order they were added.
     */
    private static final class CustomBattleListenerProxy implements CustomBattleListener {

        /**
         * Vector gives synchronized add, remove and get; the dispatch loops re-read its size on
         * each pass.
         */
        private Vector<CustomBattleListener> mListeners = new Vector<CustomBattleListener>();

        public void addListener(CustomBattleListener pListener) {
            if (pListener == null) {
                LOG.w("Add listener failed : null");
                return;
            }
            // A listener is added at most once, so an event is never delivered twice to the same
            // listener.
            if (mListeners.contains(pListener)) {
                LOG.w("Add listener failed : has added");
            } else {
                LOG.dd("Add listener : %s", pListener.toString());
                mListeners.add(pListener);
            }
        }

        public void removeListener(CustomBattleListener pListener) {
            LOG.dd("CustomBattleListeners [start] : %d", mListeners.size());
            if (pListener != null) {
                mListeners.remove(pListener);
                LOG.d("    Try remove : %s", pListener.toString());
            }
            LOG.dd("CustomBattleListeners [end]: %d", mListeners.size());
        }

        public void release() {
            // Called by the manager's release, so listeners must register again after the next
            // init.
            mListeners.clear();
        }

        @Override
        public void onEnterLobby() {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onEnterLobby();
            }
        }

        @Override
        public void onEnterRoom(int pRoomID) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onEnterRoom(pRoomID);
            }
        }

        @Override
        public void onError(int pErrorCode, String pErrorMessage) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onError(pErrorCode, pErrorMessage);
            }
        }

        @Override
        public void onExitLobby() {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onExitLobby();
            }
        }

        @Override
        public void onExitRoom() {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onExitRoom();
            }
        }

        @Override
        public void onRoomUserChange() {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onRoomUserChange();
            }
        }

        @Override
        public void onRoomUserLeave(ArrayList<Integer> pExitUserIDs) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onRoomUserLeave(pExitUserIDs);
            }
        }

        @Override
        public void onGameStart() {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onGameStart();
            }
        }

        @Override
        public void onGameResult(CalviLioScore[] pScores) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onGameResult(pScores);
            }
        }

        @Override
        public void onRoomMasterChange(int pMasterUserID) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onRoomMasterChange(pMasterUserID);
            }
        }

        @Override
        public void onDataReceived(int pUserID,CalviLioBundle pBundle) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onDataReceived(pUserID,pBundle);
            }
        }

    }

    private static class SingletonHandler {

        /**
         * Built when SingletonHandler is first loaded, which happens on the first call to
         * getInstance.
         */
        static final CalviLioBattleManager instance = new CalviLioBattleManager();
    }
}
