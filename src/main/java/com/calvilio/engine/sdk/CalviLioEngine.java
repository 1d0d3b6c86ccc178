package com.calvilio.engine.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.widget.TextView;

import cn.elreza.battle.sdk.internal.Impko_lobby_t;
import cn.elreza.battle.sdk.jni.ko_battle_jni;
import cn.elreza.battle.sdk.jni.ko_buf_t;
import cn.elreza.battle.sdk.jni.ko_lobby_auth_t;
import cn.elreza.battle.sdk.jni.ko_lobby_dist_ping_t;
import cn.elreza.battle.sdk.jni.ko_lobby_ping_report_t;
import cn.elreza.battle.sdk.jni.ko_lobby_room_users_t;
import cn.elreza.battle.sdk.jni.ko_lobby_score_t;
import cn.elreza.battle.sdk.jni.ko_str_t;
import cn.elreza.ko.net.Response;

import com.calvilio.currency.sdk.bean.BattleFields;
import com.calvilio.engine.sdk.exception.NotEntryLobbyException;
import com.calvilio.engine.sdk.exception.SdkNotInitException;
import com.calvilio.engine.sdk.bean.CalviLioAuth;
import com.calvilio.engine.sdk.bean.CalviLioDistrict;
import com.calvilio.engine.sdk.bean.CalviLioLobbyUserDetail;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoom;
import com.calvilio.engine.sdk.bean.CalviLioRoomDelay;
import com.calvilio.engine.sdk.bean.CalviLioRoomUser;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.listener.RoomUsersChangedListenerWrapper;
import com.calvilio.engine.sdk.net.PingUtil;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;
import com.calvilio.engine.sdk.proxy.MulticastListener;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.http.CalviLioRequest;
import com.calvilio.http.CalviLioRequestWorker;
import com.calvilio.http.SimpleRequestCallback;
import com.calvilio.user.sdk.bean.CalviLioBattleDetail;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.android.util.common.Config;
import org.android.util.common.LOG;
import org.android.util.jni.JNIHelper;

/**
 * The entrance of the engine.
 * Wraps the native API.
 * Use {@link #getInstance()} to get the only instance.
 * Use {@link #init(Application, CalviLioEngineConfigBuilder)} to initialize the engine.<br/>
 * <br/>
 *
 * @see #init(Application, CalviLioEngineConfigBuilder)
 */
public final class CalviLioEngine implements ICalviLioEngineMatchListener {
    /**
     * used in {@link #enterRoom(int)}
     */
    public static final int RANDOM_ENTER_ROOM = 0;

    /**
     * The user is in none of the mode.
     *
     * @see #getUserState(int...)
     */
    public static final int ROOM_USER_STATE_NONE = 0;

    /**
     * The user is ready.
     *
     * @see #getUserState(int...)
     */
    public static final int ROOM_USER_STATE_READY = 1;

    /**
     * The user is playing game.
     *
     * @see #getUserState(int...)
     */
    public static final int ROOM_USER_STATE_PLAYING = 2;


    /**
     * The engine has been initialized and can enter the lobby.
     *
     * @see #init(Application, CalviLioEngineConfigBuilder)
     * @see #enterLobby(int, int, int, int, String)
     * @see #enterLobby(int, int, int, int, int, int, String)
     */
    public static final int STATE_INITED = 1;

    /**
     * The user has started logging in the lobby.
     *
     * @see #enterLobby(int, int, int, int, int, int, String)
     */
    public static final int STATE_LOGINED = 2;

    /**
     * The user has entered a room.
     *
     * @see #enterRoomInField(int, int)
     */
    public static final int STATE_ENTRYED_ROOM = 4;

    /**
     * The user is ready.
     *
     * @see #gameReady()
     * @see #gameCancel()
     */
    public static final int STATE_READIED = 8;


    /**
     * The game has started.
     */
    public static final int STATE_GAME_STARTED = 16;

    /**
     * The status of watching game.
     **/
    public static final int STATE_GAME_WATCH = 32;


    /**
     * 中心服务登陆成功
     **/
    public static final int STATE_LOGINSUCCESS = 64;


    /**
     * 空闲状态
     **/
    public static final int STATE_NONE = 0;

    /**
     * Maintain the state of the engine, like is received <code>STATE_LOGINED</code>
     *
     * @see #isInThisState(int)
     */
    public static int mState = STATE_NONE;


    /**
     * Equals the initial currentRoomID and marks "not in a room".
     */
    private final int notExistRoomID = -999;

    private final int randomEnterRoomID = 0;

    /**
     * Same value as randomEnterRoomID; exitRoom writes it into fieldID.
     */
    private final int noneRoomID = 0;

    private final int errorRoomID = -2;

    protected final int TAG_TYPE_MATCH = 1;

    protected final int TAG_TYPE_FIELD = 2;

    protected final int TAG_TYPE_TRAIL = 3;

    protected final int TAG_TYPE_ROOM = 4;


    protected final int CMD_KO_LOBBY_ITF_MODIFY_ACTION_ATTR = 168;

    protected final int CMD_KO_LOBBY_ITF_MODIFY_FIELD_ATTR = 171;
    protected final int CMD_KO_LOBBY_ITF_MODIFY_ROOM_ATTR = 169;
    protected final int CMD_KO_LOBBY_ITF_MODIFY_MATCH_ATTR = 170;

    protected final int TAG_VALUE_MATCH_ROOM_ONLY_UNPLAYING = 0;
    protected final int TAG_VALUE_MATCH_ROOM_ONLY_PLAYING = 1;
    protected final int TAG_VALUE_MATCH_ROOM_ONLY_SAME_VERSION = 2;
    protected final int TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_YES = 1;
    protected final int TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_NO = 0;

    protected long lastLoginTime;
    private int roomMasterID;
    private Application application;
    private Impko_lobby_t lobbyHandle;
    private int userID;
    private long lastGameStartTime;

    /**
     * The room id reported by {@link #onEnterRoom(int)},
     * reset to {@link #notExistRoomID} after leaving the room.
     */
    private int currentRoomID = -999;

    /**
     * The last room id reported by {@link #onEnterRoom(int)}.
     * It is kept after leaving the room and used when reporting scores.
     */
    private int enteredRoomID;

    private int gameID;

    private String userToken;
    private long roundID;
    private int fieldID;

    private Vector<ICalviLioEngineListener> engineListeners = new Vector<ICalviLioEngineListener>();
    public int TAG_KEY_SAMEROOM = 1;
    /**
     * Dispatches the engine callbacks to all registered {@link ICalviLioEngineListener}s.
     */
    MulticastListener mICalviLioEngineListenerProxy;
    /**
     * Caches the details of the users seen in the room.
     */
    LobbyUserDetailManager mCalviLioUserListManager;
    CalviLioDistrict[] mCalviLioArea;

    CalviLioRoomUserState[] mCalviLioRoomUserState;

    RoomUsersChangedListenerWrapper mRoomUsersChangedWrapper;
    CalviLioScore mMatchVSSCore;

    private CalviLioEngine() {
    }

    public static CalviLioEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sent as version_sdk in the lobby auth.
     */
    public static final int getEngineVersionCode() {
        return 3;
    }

    /**
     * description: .获取引擎版本名称
     *
     * @return .引擎版本名称
     */
    public static final String getEngineVersionName() {
        return "CalviLio Engine v1.2.8";
    }


    // Load library
    static {
        // Runs once when the class loads, before any instance exists. A value holding a file
        // separator is loaded as a full file path. A bare name goes through System.loadLibrary,
        // which maps it to the platform's library file name.
        try {
            if (CalviLioEngineConfigBuilder.getDefault().getSoLibraryPath().contains(File.separator)) {
                System.load(CalviLioEngineConfigBuilder.getDefault().getSoLibraryPath());
            } else {
                System.loadLibrary(CalviLioEngineConfigBuilder.getDefault().getSoLibraryPath());
            }
        } catch (UnsatisfiedLinkError e) {
            // not shipped: the natives then come from its plain Java stand-in (stubs)
            LOG.w("no native library: " + e.getMessage());
        }
    }

    /**
     * Attach the given GL surface view to the lobby.
     *
     * @param pGLSurfaceView the custom glsurfaceview
     */
    public static void attachGLThread(GLSurfaceView pGLSurfaceView) {
        Impko_lobby_t.attachGLThread(pGLSurfaceView);
    }

    /**
     * detach the gl surface view.
     */
    public static void detachGLThread() {
        Impko_lobby_t.detachGLThread();
    }

    /**
     * Set the jni show and log textview
     *
     * @param pTextView the TextView which in which Activity
     */
    @Deprecated
    public void setLogTextView(TextView pTextView) {
        lobbyHandle.setMsgView(pTextView);
    }


    /**
     * Provide a {@link ICalviLioEngineListener}, CalviLioEngine will call it back
     * if when the calvilio system notify of something.
     * <br/><br/>
     * Duplicate listeners would be ignore, so call this with a listener twice would be work.
     * But this is not a good way, should make sure the {@link #addCalviLioEngineListener(ICalviLioEngineListener)}
     * and {@link #removeCalviLioEngineListener(ICalviLioEngineListener)} call is pair,
     * otherwise, this engine would keep the listener reference and can not be recycle.
     *
     * @param pListener the calvilio engine listener.
     * @throws java.lang.NullPointerException if pListener is null
     */
    public void addCalviLioEngineListener(ICalviLioEngineListener pListener) {
        if (null == pListener) {
            throw new NullPointerException("onLobbyListener can not be null");
        }
        LOG.d("pListener:" + pListener);

        // Vector.contains compares with equals, so a listener equal to one already added is not
        // added again.
        if (engineListeners.contains(pListener)) {
            LOG.w("pListener had be add");
        } else {
            engineListeners.add(pListener);
        }

    }

    /**
     * Remove the {@link ICalviLioEngineListener} which add by
     * {@link #addCalviLioEngineListener(ICalviLioEngineListener)}
     *
     * @param pListener ICalviLioEngineListener
     * @see #addCalviLioEngineListener(ICalviLioEngineListener)
     */
    public void removeCalviLioEngineListener(ICalviLioEngineListener pListener) {
        if (null != pListener) {
            // Removing null or a listener that is not present changes nothing.
            engineListeners.remove(pListener);
        }
        LOG.d("pListener:" + pListener);
        LOG.d("ICalviLioEngineListener is size:" + engineListeners.size());
    }

    /**
     * This would init the engine with the default configs.
     *
     * @param pApplication a applcation instance
     * @return always true
     */
    public boolean init(Application pApplication) {
        return init(pApplication, CalviLioEngineConfigBuilder.getDefault());
    }

    /**
     * This would init the engine with the configs which is build by {@link CalviLioEngineConfigBuilder}.
     *
     * @param pApplication a application instance
     * @return always true
     * @see CalviLioEngineConfigBuilder
     */
    public boolean init(Application pApplication, CalviLioEngineConfigBuilder config) {
        LOG.d("init");
        LOG.d(" Config.debugFLag" + Config.getDebugFLag());

        JNIHelper.setServerEnv(Config.getDebugFLag());
        JNIHelper.setFileDownloadPath(pApplication.getFilesDir().getAbsolutePath() + File.separator);
        // The proxy is built before the wrapper, which dispatches through it. The handle is built
        // before the JNI calls that take it.
        mICalviLioEngineListenerProxy = new MulticastListener(engineListeners);
        mRoomUsersChangedWrapper = new RoomUsersChangedListenerWrapper(mICalviLioEngineListenerProxy);

        lobbyHandle = new Impko_lobby_t(this, config.getGLSurfaceView());
        application = pApplication;
        JNIHelper.initJNIEnv(lobbyHandle);

        ko_battle_jni.ko_lobby_init(lobbyHandle);

        // STATE_INITED is set last, after the native init, so isEngineInited fails until then.
        // Each init call builds a new proxy, wrapper and lobby handle.
        mState |= STATE_INITED;
        return true;
    }


    /**
     * Make sure add {@link ICalviLioEngineListener} firstly,
     * the call this method.
     *
     * @param pDevelopID   game developer id
     * @param pUserID      user id which the channel
     * @param pGameID      game id which get by register
     * @param pGameVersion game version
     * @param pToken       token
     * @see #addCalviLioEngineListener(ICalviLioEngineListener)
     */
    public void enterLobby(int pDevelopID, int pUserID, int pGameID, int pGameVersion, String pToken) {
        enterLobby(pDevelopID, pUserID, pGameID, pGameVersion, 0, 0, pToken);
    }

    /**
     * Make sure add {@link ICalviLioEngineListener} firstly,
     * the call this method.
     * Does nothing if the lobby was already entered.
     * The result arrives by {@link #onEnterLobbyRsp(CalviLioLoginRsp)}.
     *
     * @param pDevelopID   game developer id
     * @param pUserID      user id which the channel
     * @param pGameID      game id which get by register
     * @param pGameVersion game version
     * @param pFieldID     游戏场次id
     * @param pService     MatchVS服务类型
     * @param pToken       token
     * @throws SdkNotInitException
     * @see #addCalviLioEngineListener(ICalviLioEngineListener)
     */
    public void enterLobby(int pDevelopID, int pUserID, int pGameID, int pGameVersion, int pFieldID, int pService, String pToken) throws SdkNotInitException {
        LOG.d("enterLobby");
        if (!isEngineInited()) return;
        if (isInThisState(STATE_LOGINED)) {
            LOG.w("had enter lobby");
            return;
        }

        mCalviLioUserListManager = new LobbyUserDetailManager(application, pGameID);

        final CalviLioAuth pConfig = new CalviLioAuth();
        pConfig.develop_id = pDevelopID;
        pConfig.version_sdk = (short) getEngineVersionCode();
        pConfig.deviceid = "deviceidstr";
        pConfig.game_id = pGameID;
        pConfig.signature = "signature";
        // The game version is narrowed to short, so values outside -32768..32767 wrap. Example:
        // 70000 becomes 4464.
        pConfig.version_game = (short) pGameVersion;
        pConfig.field_id = pFieldID;
        pConfig.packagename = application.getPackageName();
        pConfig.token = pToken;

        // Kept for later HTTP requests and for isRoomMaster, isReadyed and the room user lookups.
        gameID = pConfig.game_id;
        userID = pUserID;
        userToken = pToken;

        ko_lobby_auth_t auth = new ko_lobby_auth_t();
        auth.setVersion_sdk(pConfig.version_sdk);
        auth.setDevelop_id(pConfig.develop_id);
        auth.setGame_id(pConfig.game_id);

        ko_str_t deviceid = new ko_str_t();
        deviceid.setData(pConfig.deviceid);
        deviceid.setSize(pConfig.deviceid.length());
        auth.setDeviceid(deviceid);

        ko_str_t signature = new ko_str_t();
        signature.setData(pConfig.signature);
        signature.setSize(pConfig.signature.length());
        auth.setSignature(signature);


        auth.setVersion_game(pConfig.version_game);
        auth.setVersion_sdk(pConfig.version_sdk);
        auth.setField_id(pFieldID);
        auth.setService_id(pService);

        ko_str_t packagename = new ko_str_t();
        packagename.setData(pConfig.packagename);
        packagename.setSize(pConfig.packagename.length());
        auth.setPackagename(packagename);

        // A nonzero result means the auth was not accepted. The lobby is not entered and no state
        // bit changes, so enterLobby may be retried.
        int ok = ko_battle_jni.ko_lobby_auth_set(auth, pUserID);
        if (ok != 0) {
            LOG.w("ko_lobby_auth_set fail");
            mICalviLioEngineListenerProxy.onError(-1);
            return;
        }
        // Room and user list news are switched off before entering the lobby.
        setRoomNewsEnabled(false);
        setUserListNewsEnabled(false);

        // Order: entry, then the district list over HTTP, then login on a background thread.
        // gameID, userID and userToken are set above because requestDistrictList reads them.
        ko_battle_jni.ko_lobby_entry();
        requestDistrictList(application);
        gameLogin(pToken);
    }

    /**
     * Quit the lobby and clean cache's room number and user number.
     *
     * @throws SdkNotInitException
     * @throws NotEntryLobbyException
     */
    public void exitLobby() throws SdkNotInitException, NotEntryLobbyException {
        LOG.d("exitLobby");
        if (!isEngineInited()) return;
        if (!isInThisState(STATE_LOGINED)) {
            return;
        }
        // A failed logout is reported as -3, but the lobby is still left. Only a failed leave (-2)
        // keeps the state bits as they were.
        boolean ok = ko_battle_jni.ko_lobby_game_logout() == 0;
        if (!ok) {
            mICalviLioEngineListenerProxy.onError(-3);
        }
        ok = ko_battle_jni.ko_lobby_leave() == 0;
        if (!ok) {
            mICalviLioEngineListenerProxy.onError(-2);
            return;
        } else {
            // STATE_INITED stays set, so enterLobby can be called again without init.
            gameID = 0;
            mState &= ~STATE_LOGINED;
            mState &= ~STATE_LOGINSUCCESS;
            mState &= ~STATE_ENTRYED_ROOM;
            mState &= ~STATE_READIED;
            mState &= ~STATE_GAME_STARTED;
            mICalviLioEngineListenerProxy.onExitLobby();
            return;
        }

    }

    private boolean isEngineInited() {
        if (!isInThisState(STATE_INITED)) {
            LOG.w("Engine not init!");
            return false;
        }
        return true;
    }

    /**
     * Checks that the lobby login has succeeded.
     *
     * @return the boolean
     */
    private boolean isLoginSuccess() {
        if (!isInThisState(STATE_LOGINSUCCESS)) {
            LOG.w(new NotEntryLobbyException().toString());
            return false;
        }
        return true;
    }

    public void getDistrictPing(String token, final CalviLioCallback<CalviLioDistrict[]> pCallBack) {
        // A null or empty district list fails at once with code 0, and no thread is started.
        if (null == mCalviLioArea || mCalviLioArea.length <= 0) {
            if (null != pCallBack) {
                pCallBack.onFail(0, "area is null");
            }
            return;
        }
        // try test delay
        new Thread() {
            public void run() {
                for (int i = 0; i < mCalviLioArea.length; i++) {
                    mCalviLioArea[i].ping = PingUtil.getPingDelay(mCalviLioArea[i].distIP);
                }
                if (pCallBack != null) {
                    pCallBack.onSuccess("", mCalviLioArea);
                }

                if (mCalviLioArea.length > 0) {
                    ko_lobby_ping_report_t report = new ko_lobby_ping_report_t();
                    int length = mCalviLioArea.length;
                    LOG.i("*****  preparing send ping report *** " + mCalviLioArea.length);
                    // At most the first 8 districts are logged and set as report items.
                    for (int i = 0; i < length && i < 8; ++i) {
                        LOG.i("****  CalviLioArea: index=" + i + " ping=" + mCalviLioArea[i].ping + ", distID=" + mCalviLioArea[i].distID);
                    }

                    report.setDist_count(Math.min(length, 8));
                    report.setEngine_type(0);
                    report.setNet_type(0);
                    report.setOs_type(0);
                    report.setPerformance(0);

                    ko_lobby_dist_ping_t[] ping_array = new ko_lobby_dist_ping_t[length];
                    for (int i = 0; i < length && i < 8; ++i) {
                        ko_lobby_dist_ping_t ping = new ko_lobby_dist_ping_t();
                        // The ping is narrowed to int before it goes into the report.
                        ping.setDelay((int) mCalviLioArea[i].ping);
                        ping.setDist_id(mCalviLioArea[i].distID);
                        ping_array[i] = ping;
                        report.setItem(i, ping_array[i]);
                    }
                    LOG.i("*****  before send ping report *** " + mCalviLioArea.length);
                    ko_battle_jni.ko_lobby_report_ping(report);
                    LOG.i("*****  after send ping report *** " + mCalviLioArea.length);

                }

            }
        }.start();
    }

    // 获取大厅的Ip地址和端口
    private void requestDistrictList(Context context) {
        if (!isEngineInited()) {
            return;
        }
        CalviLioRequest request = new CalviLioRequest(2, 4, "getDistList.do");
        request.put("gameID", gameID);
        request.put("versionGame", 1);
        request.put("userID", userID);
        request.put("token", userToken);
        request.put("versionGame", 1);
        request.put("versionSDK", 1);
        LOG.d(request.getFullUrl());
        CalviLioRequestWorker<CalviLioDistrict> worker = new CalviLioRequestWorker<CalviLioDistrict>();
        worker.doPostRequest(context, request, CalviLioDistrict[].class, new SimpleRequestCallback<Response<CalviLioDistrict[]>>() {

            @Override
            public void onResponseSucceed(Response<CalviLioDistrict[]> response) {
                if (response != null) {
                    mCalviLioArea = response.data;
                    // Pings are measured and reported as soon as the list arrives; no callback is
                    // needed for that.
                    getDistrictPing("", null);
                }
            }

            // Errors are dropped, so mCalviLioArea keeps its previous value, which is null if the
            // list never loaded.
            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                /** don't care the http request's error with SDK. **/
            }

            @Override
            public void onResponseFailure(Response pResult) {
                /** don't care the http request's error with SDK. **/
            }
        });
    }

    /**
     * description: .检测是否初始化
     *
     * @return .检测状态
     */
    public boolean isInit() {
        return isInThisState(STATE_INITED);
    }

    /**
     * description: .检测是否登录大厅
     *
     * @return .检测状态
     */
    public boolean isEnterLobby() {
        return isInThisState(STATE_LOGINED);
    }

    /**
     * description: .检测是否开始游戏
     *
     * @return .检测状态
     */
    public boolean isGameStart() {
        return isInThisState(STATE_GAME_STARTED);
    }

    /**
     * descripton: game login on a background thread
     *
     * @param token
     * @throws SdkNotInitException
     */
    private void gameLogin(String token) throws SdkNotInitException {
        LOG.d("game_login java start !");
        if (!isEngineInited()) return;
        // Set before the login thread starts, so a second enterLobby returns early even while the
        // login is still pending. STATE_LOGINSUCCESS comes only from onEnterLobbyRsp.
        mState |= STATE_LOGINED;
        final ko_str_t ko_str_token = new ko_str_t();
        ko_str_token.setData(token);
        ko_str_token.setSize(token.length());
        // STATE_LOGINED is set just above; a call refused by the time test clears it again. A call
        // within 2000 ms of the last login thread start returns without logging in. Example:
        // lastLoginTime 5000 and now 6500 give 1500 < 2000, so no login.
        if (isInThisState(STATE_LOGINED) && System.currentTimeMillis() - lastLoginTime < 2000) {
            LOG.w("return fail,Don`t login in 2 second");
            mState &= ~STATE_LOGINED;
            return;
        }
        new Thread() {
            public void run() {
                // Stamped when the thread runs, not when gameLogin is called.
                lastLoginTime = System.currentTimeMillis();
                LOG.d("game login java before !");
                ko_battle_jni.ko_lobby_game_login(ko_str_token);
                LOG.d("game login java done !");
            }
        }.start();
    }

    /**
     * Determine whether all users in the room other than the room master are ready.
     *
     * @return Determine the result: if the room user list is known and all users other than the room master are ready, return true. Otherwise return false.
     * @see #getUserState(int...)
     */
    public boolean isRoomOtherUserReadyed() {
        // No user list yet gives false. An empty list, or one holding only the room master, gives
        // true.
        boolean isOtherUserReady = false;
        if (mCalviLioRoomUserState != null) {
            for (CalviLioRoomUserState state : mCalviLioRoomUserState) {
                if (state.user_id != roomMasterID) {
                    if (state.state != ROOM_USER_STATE_READY) {
                        return false;
                    }
                }
            }
            isOtherUserReady = true;
        }
        return isOtherUserReady;
    }

    /**
     * The method is used to determine whether you are in the room user list now.
     *
     * @return true when the current user is in the room user states
     */
    public boolean isReadyed() {
        // True as soon as this user appears in the list, whatever its state.
        if (mCalviLioRoomUserState != null) {
            for (CalviLioRoomUserState state : mCalviLioRoomUserState) {
                if (state.user_id == userID) {
                    return true;
                }
            }
        }
        return false;
    }


    private void setRoomNewsEnabled(boolean enable) throws SdkNotInitException {
        if (!isEngineInited()) {
            return;
        }
        ko_battle_jni.ko_lobby_news_onoff_room((char) (enable ? 1 : 0));
    }

    private void setUserListNewsEnabled(boolean enable) throws SdkNotInitException {
        if (!isEngineInited()) {
            return;
        }
        ko_battle_jni.ko_lobby_news_onoff_userlist((char) (enable ? 1 : 0));
    }


    /**
     * Send data to the room of the given room user.
     * The other receive data calls {@link ICalviLioEngineListener#onDataReceived(int, byte[])}
     * in other`s {@link ICalviLioEngineListener} which set by {@link #addCalviLioEngineListener(ICalviLioEngineListener)}.
     *
     * @param pRoomUser the calvilio room user info
     * @param pData     the data to send
     * @throws SdkNotInitException
     */
    public void sendData(CalviLioRoomUser pRoomUser, byte[] pData) throws SdkNotInitException {
        if (!isEngineInited()) return;
        // Without STATE_LOGINSUCCESS nothing is sent and no error is reported.
        if (!isLoginSuccess()) return;
        ko_lobby_room_users_t users = new ko_lobby_room_users_t();
        users.setNum(0);
        users.setRoomid(pRoomUser.roomid);
        users.setCmd(0x12d);
        users.setUserid(users.getUserid());

        ko_buf_t buf = new ko_buf_t();
        buf.setBYTE(pData);
        buf.setSize(pData.length);
        ko_battle_jni.ko_lobby_send(users, buf);
    }

    /**
     * Send data reliably,
     * see {@link #sendData(CalviLioRoomUser, byte[])}.
     *
     * @param pRoomUser the calvilio room user info
     * @param pData     the data to send
     * @throws SdkNotInitException
     */
    public void sendReliableData(CalviLioRoomUser pRoomUser, byte[] pData) throws SdkNotInitException {
        if (!isEngineInited()) return;
        // Same guards as sendData; without STATE_LOGINSUCCESS nothing is sent.
        if (!isLoginSuccess()) return;
        ko_lobby_room_users_t users = new ko_lobby_room_users_t();
        users.setNum(0);
        users.setRoomid(pRoomUser.roomid);
        users.setCmd(0x135);
        users.setUserid(users.getUserid());

        ko_buf_t buf = new ko_buf_t();
        buf.setBYTE(pData);
        buf.setSize(pData.length);
        ko_battle_jni.ko_lobby_send_reliable(users, buf);
    }


    /**
     * Serialize {@link CalviLioBundle} & call {@link #sendData(CalviLioRoomUser, byte[])}
     *
     * @param pRoomUser
     * @param pBundle
     * @throws SdkNotInitException
     */
    public void sendData(CalviLioRoomUser pRoomUser, CalviLioBundle pBundle) throws SdkNotInitException {
        sendData(pRoomUser, pBundle.serialize());
    }


    /**
     * Enter a room by given the room id,
     * use {@link #RANDOM_ENTER_ROOM} would enter the room randomly.
     * the calvilio response the enter whether is success by {@link #onEnterRoom(int)}
     *
     * @param pRoomID the room id response by {@link #onRoomListChanged(int, int, CalviLioRoom)}
     * @throws SdkNotInitException
     */
    public void enterRoom(int pRoomID) throws SdkNotInitException { //进入房间函数
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        LOG.d("enterRoom" + pRoomID);
        // The trail and field tags are set before ko_lobby_room_in so they apply to this entry.
        // enterRoom always uses field 0 and no trail.
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_ACTION_ATTR, new int[]{TAG_TYPE_TRAIL, TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_NO});
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_FIELD_ATTR, new int[]{TAG_TYPE_FIELD, 0});
        enterRoomInternal(pRoomID);
    }

    private void enterRoomInternal(int pRoomID) {
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        ko_battle_jni.ko_lobby_room_in(pRoomID);
        // STATE_ENTRYED_ROOM is not set here; it comes with onEnterRoom.
        mState &= ~STATE_GAME_STARTED;
    }

    /**
     * Enter a room by given the room id,
     * without the trail tag set,
     * otherwise {@link #enterGameInFieldInTrail(int, int, int)} should be used.
     * <br/><br/>
     * use {@link #RANDOM_ENTER_ROOM} would enter the room randomly.
     * the calvilio response the enter whether is success by {@link #onEnterRoom(int)}
     *
     * @param pRoomID  the room id response by {@link #onRoomListChanged(int, int, CalviLioRoom)}
     * @param pFieldID the field id
     */
    public void enterRoomInField(int pRoomID, int pFieldID) throws SdkNotInitException {
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        fieldID = pFieldID;
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_ACTION_ATTR, new int[]{TAG_TYPE_TRAIL, TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_NO});
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_FIELD_ATTR, new int[]{TAG_TYPE_FIELD, pFieldID});
        enterRoomInternal(pRoomID);
    }


    /**
     * Enter a room in the given field with the trail tag set.
     * <br/><br/>
     * <b>pTrailID</b> is only logged.
     *
     * @param pRoomID
     * @param pFieldID
     * @param pTrailID
     */
    public void enterGameInFieldInTrail(int pRoomID, int pFieldID, int pTrailID) throws SdkNotInitException {
        LOG.d("enterGameInFieldInTrail   pRoomID    " + pRoomID + " pFieldID " + pFieldID + " pTrailID " + pTrailID);
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        fieldID = pFieldID;
        // Same as enterRoomInField but with the trail tag set to yes.
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_ACTION_ATTR, new int[]{TAG_TYPE_TRAIL, TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_YES});
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_FIELD_ATTR, new int[]{TAG_TYPE_FIELD, pFieldID});
        enterRoomInternal(pRoomID);
    }

    /**
     * Enter the room in field by give pRoomID, pFieldID, pTrailID.
     * <br/><br/>
     * <b>pTrailID</b> is ignore;
     **/

    public void enterRoomInFieldInTrail(int pRoomID, int pFieldID, int pTrailID) throws SdkNotInitException {
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        fieldID = pFieldID;
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_ACTION_ATTR, new int[]{TAG_TYPE_TRAIL, TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_NO});
        JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_FIELD_ATTR, new int[]{TAG_TYPE_FIELD, pFieldID});
        enterRoomInternal(pRoomID);
    }


    /**
     * Set whether the current room can be entered in trail.
     *
     * @param pRoomID The current room id.
     * @param isAllow <code>true</code> allow room in trail and the <code>false</code> is the reverse
     * @return 0 on success, -1 when not inited or not logged in, -5 when pRoomID is not the current room
     **/
    public int setRoomIsAllowEnterInTrail(int pRoomID, boolean isAllow) {
        int nResult = 0;
        if (!isEngineInited()) {
            nResult = -1;
        } else if (!isLoginSuccess()) {
            nResult = -1;
        } else if (pRoomID != currentRoomID) {
            // Only the room the engine is in can be changed. The error also reaches listeners as
            // -5.
            LOG.w("setRoomIsAllowEnterInTrail fail,mRoomID != pRoomID");
            mICalviLioEngineListenerProxy.onError(-5);
            nResult = -5;
        } else {
            JNIHelper.setKOLobbyTag(CMD_KO_LOBBY_ITF_MODIFY_ROOM_ATTR, new int[]{TAG_TYPE_ROOM, isAllow ? TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_YES : TAG_VALUE_SET_ROOM_SURPPORT_TRAIL_NO});
        }
        return nResult;
    }

    /**
     * description: .退出并进入一个新的匹配房间
     */
    public void changeRoom() {
        LOG.d("exchangeRoom");
        // exitRoom resets fieldID to noneRoomID, so the field is saved here and restored after
        // re-entering.
        int tempFieldID = this.fieldID;
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        exitRoom(currentRoomID);
        // errorRoomID goes to the native room entry as it is. STATE_ENTRYED_ROOM comes back only
        // through onEnterRoom.
        enterRoomInternal(errorRoomID);
        this.fieldID = tempFieldID;
    }

    /**
     * Exit the room that entered
     *
     * @param pRoomID the room id of the current room.
     */
    public void exitRoom(int pRoomID) throws SdkNotInitException {
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        LOG.d("exitRoom" + pRoomID);
        // Nothing is sent when pRoomID is notExistRoomID or the current room is randomEnterRoomID
        // (0), so a second exitRoom after the first does nothing.
        if (pRoomID == notExistRoomID || currentRoomID == randomEnterRoomID) {
            LOG.w("exitRoom fail, pRoomID is NOT_EXIST_ROOMID or RANDOM_ENTER_ROOM" + pRoomID);
            return;
        }

        ko_battle_jni.ko_lobby_room_out(pRoomID);
        fieldID = noneRoomID;
        currentRoomID = notExistRoomID;
        mState &= ~STATE_GAME_STARTED;
        mState &= ~STATE_ENTRYED_ROOM;
        mState &= ~STATE_READIED;
        // Listeners of the wrapper see an empty user list after leaving.
        mRoomUsersChangedWrapper.onRoomUsersChanged(new CalviLioRoomUserState[]{});
    }

    /**
     * The user is ready.
     *
     * @see #isGameStart()
     */
    public void gameReady() throws SdkNotInitException {
        LOG.d("gameReady");
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        // roundID is cleared on ready, start and cancel. Only onGameStart sets a real round id,
        // which reportGameOver sends.
        roundID = 0;
        ko_battle_jni.ko_lobby_ready();
    }

    /**
     * Start the game.
     *
     * @see #gameReady()
     * @see #isRoomOtherUserReadyed()
     */
    public void gameStart() throws SdkNotInitException {
        LOG.d("gameStart");
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        roundID = 0;
        ko_battle_jni.ko_lobby_start();
    }

    /**
     * Cancel ready
     *
     * @see #gameReady()
     */
    public void gameCancel() throws SdkNotInitException {
        LOG.d("gameCancel");
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        roundID = 0;
        ko_battle_jni.ko_lobby_cancel_ready();
    }

    /**
     * Call this method when the current game completed.
     *
     * @param pScore user describe the score in game.
     */
    public void gameOver(CalviLioScore pScore) throws SdkNotInitException {
        gameOver(pScore, true);
    }

    /**
     * 查询房间人数统计
     *
     * @throws SdkNotInitException
     */
    public void queryRoomNum() throws SdkNotInitException {
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        ko_battle_jni.ko_lobby_room_num();
    }

    /**
     * Call this method when the current game completed,
     * the score is sent to the lobby.
     *
     * @param pScore       user describe the score in game.
     * @param pReportScore not used
     */
    public void gameOver(CalviLioScore pScore, boolean pReportScore) throws SdkNotInitException {
        LOG.d("gameOver");
        if (!isEngineInited()) return;
        if (!isLoginSuccess()) return;
        mMatchVSSCore = pScore;
        LOG.d("### do New GameOver: " + " ###" + mMatchVSSCore.toString());
        // The score is kept in mMatchVSSCore so onGameResult can send it over HTTP if the lobby
        // returns no scores.
        sendScoreToLobby(mMatchVSSCore);
    }

    private void reportGameOver(CalviLioScore score) {
        if (score == null) {
            LOG.d("###*** Score is null, not do GameOver **####");
            return;
        }
        CalviLioRequest request = new CalviLioRequest(2, 3, "battle_over.do");
        request.put("userid", String.valueOf(userID));
        request.put("fieldid", fieldID);
        request.put("token", String.valueOf(userToken));
        request.put("gameid", String.valueOf(gameID));
        // fall back to the last entered room when the score carries no room id
        request.put("roomid", String.valueOf(score.roomID));
        if (score.roomID <= 0) {
            request.put("roomid", String.valueOf(enteredRoomID));
        }
        request.put("roundid", String.valueOf(roundID));
        request.put("scorea", String.valueOf(score.a));
        request.put("scoreb", String.valueOf(score.b));
        request.put("scorec", String.valueOf(score.c));
        request.put("ext0", String.valueOf(score.ext0));
        request.put("ext1", String.valueOf(score.ext1));
        request.put("ext2", String.valueOf(score.ext2));
        request.put("ext3", String.valueOf(score.ext3));
        request.put("ext4", String.valueOf(score.ext4));
        request.put("ext5", String.valueOf(score.ext5));
        request.put("ext6", String.valueOf(score.ext6));
        request.put("ext7", String.valueOf(score.ext7));
        request.put("ext8", String.valueOf(score.ext8));
        request.put("ext9", String.valueOf(score.ext9));
        request.put("escape", score.isEscape ? "1" : "0");
        LOG.d("requestReportScore url:" + request.getFullUrl());

        CalviLioRequestWorker<CalviLioScore> worker = new CalviLioRequestWorker<CalviLioScore>();
        worker.doPostRequest(application, request, CalviLioScore[].class, new SimpleRequestCallback<Response<CalviLioScore[]>>() {
            @Override
            public void onResponseSucceed(Response<CalviLioScore[]> pResult) {
                // Status 0 maps to result 0; any other status passes the response code.
                mICalviLioEngineListenerProxy.onGameResult(
                        pResult.status == 0 ? 0 : pResult.code,
                        pResult.data, "");
            }

            @Override
            public void onResponseFailure(Response pResult) {
                mICalviLioEngineListenerProxy.onGameResult(pResult.code, null, pResult.message);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                mICalviLioEngineListenerProxy.onGameResult(pErrorCode, null, pErrMsg);
            }
        });
    }

    private void sendScoreToLobby(CalviLioScore pScore) {
        ko_lobby_score_t score = new ko_lobby_score_t();
        score.setA(pScore.a);
        score.setB(pScore.b);
        score.setC(pScore.c);
        score.setExtend_num(pScore.extend_num);
        score.setExtend_0(pScore.ext0);
        score.setExtend_1(pScore.ext1);
        score.setExtend_2(pScore.ext2);
        score.setExtend_3(pScore.ext3);
        score.setExtend_4(pScore.ext4);
        score.setExtend_5(pScore.ext5);
        score.setExtend_6(pScore.ext6);
        score.setExtend_7(pScore.ext7);
        score.setExtend_8(pScore.ext8);
        score.setExtend_9(pScore.ext9);
        // Uses enteredRoomID, not currentRoomID, so a score can still be reported after exitRoom
        // has reset currentRoomID.
        ko_battle_jni.ko_lobby_over(enteredRoomID, score);
    }

    /**
     * description: .释放引擎并清除所有监听器
     */
    public void uninit() throws SdkNotInitException {
        LOG.d("uninit");
        if (!isEngineInited()) return;
        // Every state bit, STATE_INITED included, is cleared, so init must run again. Listeners
        // are dropped and must be added again after init.
        mState &= ~STATE_GAME_STARTED;
        mState &= ~STATE_ENTRYED_ROOM;
        mState &= ~STATE_READIED;
        mState &= ~STATE_LOGINED;
        mState &= ~STATE_LOGINSUCCESS;
        mState &= ~STATE_INITED;
        ko_battle_jni.ko_lobby_uninit();
        engineListeners.clear();
        lobbyHandle.setMsgView(null);
        Impko_lobby_t.detachGLThread();
    }

    /**
     * description: .获取当前房间ID
     *
     * @return the current room id
     */
    public int getCurrentRoomID() {
        return currentRoomID;
    }

    /**
     * 判断当前引擎状态
     *
     * @param pState 状态
     * @return 判断结果
     */
    public boolean isInThisState(int pState) {
        // Every bit of pState must be set. Example: with mState = 1 | 2 | 64 = 67,
        // isInThisState(3) is true and isInThisState(4) is false; isInThisState(0) is always true.
        // mState is static, so its bits are shared by every user of the class.
        return (mState & pState) == pState;
    }

    /**
     * 获取引擎状态
     *
     * @return 引擎状态
     */
    public int getEngineState() {
        return mState;
    }


    /**
     * Request the battle fields of a game.
     * <br/><br/>
     * If the engine is not inited and the context is an activity, the engine is inited with its application.
     *
     * @param pContext   可以传递Application
     * @param pGameID    get by developer
     * @param pVersionID game version
     */
    public CalviLioRequestWorker<?> getBattleFields(Context pContext, int pGameID, int pVersionID) {
        // Only an Activity can supply the application here. With any other context and no init,
        // this throws SdkNotInitException instead of returning silently like the other entry
        // points.
        if ((!isEngineInited()) && pContext instanceof Activity) {
            init(((Activity) pContext).getApplication());
        }
        if (!isEngineInited()) {
            throw new SdkNotInitException();
        }
        CalviLioRequest request = new CalviLioRequest(2, 3, "getBattleFields.do");
        request.put("gameID", pGameID);
        request.put("versionID", pVersionID);
        LOG.d(request.getFullUrl());
        CalviLioRequestWorker<BattleFields> worker = new CalviLioRequestWorker<BattleFields>();
        worker.doPostRequest(pContext, request, BattleFields[].class,
                new SimpleRequestCallback<Response<BattleFields[]>>() {
                    public void onResponseSucceed(Response<BattleFields[]> response) {
                        if (null == response) {
                            mICalviLioEngineListenerProxy.onGetBattleFieldsResponse(0, null, "null result");
                        } else {
                            mICalviLioEngineListenerProxy.onGetBattleFieldsResponse(response.status == 0 ? 0 : response.code, response.data, "");
                        }
                    }

                    @Override
                    public void onRequestError(int pErrorCode, String pErrMsg) {
                        mICalviLioEngineListenerProxy.onGetBattleFieldsResponse(pErrorCode, null, pErrMsg);
                    }

                    @Override
                    public void onResponseFailure(Response pResult) {
                        mICalviLioEngineListenerProxy.onGetBattleFieldsResponse(pResult.code, null, pResult.message);
                    }
                });
        return worker;
    }

    /**
     * description: .判断当前用户是否为房间主持人
     *
     * @return true when the current user is the room master
     */
    public boolean isRoomMaster() {
        return roomMasterID == userID;
    }


    /**
     * Get room master ID
     *
     * @return room master ID
     * @see #onRoomMasterChanged(int)
     */
    public int getRoomMasterID() {
        return roomMasterID;
    }


    /**
     * Get the current user id (UID) with channel.
     *
     * @return .the user id
     * @see #enterLobby(int, int, int, int, String)
     * @see #enterLobby(int, int, int, int, int, int, String)
     */
    public int getUserID() {
        return userID;
    }

    /**
     * Get the current user token
     *
     * @return .the user token
     * @see #enterLobby(int, int, int, int, String)
     * @see #enterLobby(int, int, int, int, int, int, String)
     */
    public String getUserToken() {
        return userToken;
    }

    /**
     * Query the battle detail of the given user.
     *
     * @param pUserID   the user specified to get detail
     * @param pCallBack call back when got user info
     */
    public void getUserDetail(int pUserID, final CalviLioCallback<CalviLioBattleDetail> pCallBack) {
        // Before the first enterLobby there is no manager, and pCallBack is never called.
        if (null == mCalviLioUserListManager) {
            LOG.w("mCalviLioUserListManager is null");
        } else {
            mCalviLioUserListManager.queryDetails(new UserDetailManager.UserDetailListener<CalviLioLobbyUserDetail>() {
                @Override
                public void onDetail(CalviLioLobbyUserDetail detail) {
                    pCallBack.onSuccess(detail.detail.toString(), detail.detail);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    pCallBack.onFail(errorCode, message);
                }
            }, pUserID);
        }
    }

    /**
     * Gets user status of CalviLioRoomUserState
     *
     * @return the user's status
     * {@link #ROOM_USER_STATE_NONE}
     * {@link #ROOM_USER_STATE_READY}
     * {@link #ROOM_USER_STATE_PLAYING}
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, CalviLioRoomUserState> getUserState(int... pUserID) {
        HashMap<Integer, CalviLioRoomUserState> mCalviLioRoomUserIDAndStates = new HashMap<Integer, CalviLioRoomUserState>();
        // An empty map comes back when not in a room or when no user list is known. Ids not in the
        // room are left out, and a repeated id yields one entry. Example: pUserID {7, 9, 7} with
        // only 7 in the room gives {7}.
        if (!isInThisState(STATE_ENTRYED_ROOM)) {
            LOG.w("not entry room");
            return mCalviLioRoomUserIDAndStates;
        }
        if (null == mCalviLioRoomUserState || null == pUserID) {
            LOG.w("pUserID or no CalviLioRoomUser in room now");
            return mCalviLioRoomUserIDAndStates;
        }
        // can not to avoid O(n * m) when as no map set
        for (int i = 0; i < pUserID.length; i++) {
            for (int j = 0; j < mCalviLioRoomUserState.length; j++) {
                if (pUserID[i] == mCalviLioRoomUserState[j].user_id) {
                    mCalviLioRoomUserIDAndStates.put(pUserID[i], mCalviLioRoomUserState[j]);
                }
            }
        }
        return mCalviLioRoomUserIDAndStates;
    }

    /**
     * Gets the players Userid in the room set to Role.
     *
     * @param pRoleID the role id, see {@link CalviLioRoomUserState#role_id}
     * @return the room role user id, 0 when not found
     * @see #onRoomUsersChanged(CalviLioRoomUserState[])
     */
    public int getRoleUserID(int pRoleID) {
        if (!isInThisState(STATE_ENTRYED_ROOM)) {
            LOG.w("not entry room");
            return 0;
        }
        if (null == mCalviLioRoomUserState) {
            LOG.w("No CalviLioRoomUser in room now");
            return 0;
        }
        // The first user holding the role wins; 0 comes back when none does.
        for (int i = 0 ; i < mCalviLioRoomUserState.length ; ++i) {
            if (pRoleID == mCalviLioRoomUserState[i].role_id) {
                return mCalviLioRoomUserState[i].user_id;
            }
        }
        return 0;
    }


    //CALL BACK
    @Override
    public void onEnterLobbyRsp(CalviLioLoginRsp pCalviLioLoginRsp) {
        if (pCalviLioLoginRsp.rtn == 200) {
            LOG.d("login success");
            // STATE_LOGINSUCCESS gates every room, send and game call.
            mState |= STATE_LOGINSUCCESS;
        } else {
            mState &= ~STATE_LOGINED;
        }
        mICalviLioEngineListenerProxy.onEnterLobbyRsp(pCalviLioLoginRsp);
    }

    @Override
    public void onGameStart(long pRoundID) {
        roundID = pRoundID;
        mState |= STATE_GAME_STARTED;
        LOG.d("onGameStart");
        long nowTime = System.currentTimeMillis();
        long startGameTimeInverval = nowTime - lastGameStartTime;
        // The callback is posted only when more than 3000 ms have passed since the previous
        // onGameStart. lastGameStartTime is updated either way, so a burst of starts fires once.
        // Example: starts at 10000 and 12000 ms post a single callback, and a third start at 16000
        // posts again, since 16000 − 12000 = 4000.
        if (startGameTimeInverval > 3000) {
            //将游戏开始的CallBack延迟3秒
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mICalviLioEngineListenerProxy.onGameStart(roundID);
                }
            }, 3000);
        } else {
            LOG.w("Game Had Start");
        }
        lastGameStartTime = System.currentTimeMillis();
    }

    @Override
    public void onRoomMasterChanged(int pMasterUserID) {
        roomMasterID = pMasterUserID;
        mICalviLioEngineListenerProxy.onRoomMasterChanged(pMasterUserID);
    }

    @Override
    public void onRoomListChanged(int pTotalPage, int pCurrentPage, CalviLioRoom pRoom) {
        mICalviLioEngineListenerProxy.onRoomListChanged(pTotalPage, pCurrentPage, pRoom);
    }


    @Override
    public void onEnterRoom(int pRet) {
        // pRet is taken as the new room id. enteredRoomID keeps it after exitRoom resets
        // currentRoomID.
        currentRoomID = pRet;
        enteredRoomID = pRet;
        mState |= STATE_ENTRYED_ROOM;
        mICalviLioEngineListenerProxy.onEnterRoom(pRet);
    }


    @Override
    public void onRoomDetailChanged(CalviLioRoom pRoom) {
        mICalviLioEngineListenerProxy.onRoomDetailChanged(pRoom);
    }

    @Override
    public void onRoomUsersChanged(CalviLioRoomUserState[] pCalviLioRoomUserStates) {
        mCalviLioRoomUserState = pCalviLioRoomUserStates;
        // set user informations for guest user
        for (CalviLioRoomUserState state : pCalviLioRoomUserStates == null ? new CalviLioRoomUserState[0] : pCalviLioRoomUserStates) {
            if (state.user_id == userID) {
                // readyed / canceledReady
                if (state.state == ROOM_USER_STATE_READY) {
                    mState |= STATE_READIED;
                } else if (state.state == ROOM_USER_STATE_NONE) {
                    mState &= ~STATE_READIED;
                    // playing
                } else if (state.state == ROOM_USER_STATE_PLAYING) {
                    mState |= STATE_GAME_STARTED;
                }
            }
            // A user missing from the detail cache gets an entry built from its room state. Cached
            // entries are kept as they are.
            CalviLioLobbyUserDetail details = mCalviLioUserListManager.getCachedDetail(state.user_id);
            if (null == details) {
                details = new CalviLioLobbyUserDetail();
                details.simple = state;
                details.mUserID = state.user_id;
                mCalviLioUserListManager.updateUserDetail(details);
            }
        }
        mRoomUsersChangedWrapper.onRoomUsersChanged(pCalviLioRoomUserStates);
        mICalviLioEngineListenerProxy.onRoomUsersChanged(pCalviLioRoomUserStates);
        // An empty user list leaves the room. If currentRoomID is already notExistRoomID, exitRoom
        // returns without effect.
        if (pCalviLioRoomUserStates == null || pCalviLioRoomUserStates.length == 0) {
            exitRoom(currentRoomID);//房间的人数如果为零就退出房间
        }
    }


    @Override
    public void onRoomDelay(CalviLioRoomDelay[] pCalviLioRoomDelay) {
        mICalviLioEngineListenerProxy.onRoomDelay(pCalviLioRoomDelay);
    }


    @Override
    public void onGameOver(CalviLioScore pScore) {
        // Only the game bit is cleared; the room and ready bits stay until the user list or
        // exitRoom changes them.
        mState &= ~STATE_GAME_STARTED;
        mICalviLioEngineListenerProxy.onGameOver(pScore);//游戏结束调接口
    }

    @Override
    public void onDataReceived(int pUserID, CalviLioBundle pBundle) {
        mICalviLioEngineListenerProxy.onDataReceived(pUserID, pBundle);
    }

    @Override
    public void onDataReceived(int pUserid, byte[] pData) {
        mICalviLioEngineListenerProxy.onDataReceived(pUserid, pData);
    }

    @Override
    public void onError(int pErrorCode) {
        // Both codes act only while the lobby is entered and the engine is inited; otherwise they
        // reach listeners like any other error. For 1606 the room is left before the lobby and
        // listeners are told afterwards. For 1607 listeners are told first and only the room is
        // left.
        if (1606 == pErrorCode && isEnterLobby() && isInThisState(STATE_INITED)) {
            exitRoom(currentRoomID);
            exitLobby();
            LOG.w("force exit lobby");
            // notify
            mICalviLioEngineListenerProxy.onError(pErrorCode);
            if (isEnterLobby()) {
                mICalviLioEngineListenerProxy.onExitLobby();
            }
        } else if (1607 == pErrorCode && isEnterLobby() && isInThisState(STATE_INITED)) {
            mICalviLioEngineListenerProxy.onError(pErrorCode);
            exitRoom(currentRoomID);
            LOG.w("force exit room");
        } else {
            mICalviLioEngineListenerProxy.onError(pErrorCode);
        }
    }

    @Override
    public void onExitLobby() {
        // Only the game bit is cleared here; exitLobby clears the lobby bits.
        mState &= ~STATE_GAME_STARTED;
        mICalviLioEngineListenerProxy.onExitLobby();
    }


    /**
     * Called with the scores of a game over.
     * When no scores are given, the score is reported over http instead.
     *
     * @param pResultCode the result of action
     * @param pScores     the score list
     * @param pMessage    description for this action
     * @see #gameOver(CalviLioScore)
     */
    @Override
    public void onGameResult(int pResultCode, CalviLioScore[] pScores, String pMessage) {
        // Null or empty scores from the lobby send the score kept by gameOver over HTTP instead.
        // reportGameOver then reports onGameResult to the listeners itself.
        if (pScores == null || pScores.length <= 0) {
            LOG.d("** New game_over not compilable, Use Old GameOver ****");
            reportGameOver(mMatchVSSCore);
        } else {
            LOG.d("** New GameOver Ok, there are: " + pScores.length + " scores  !! ****");
            /*
             * state 1:成绩或时长不合法 2:中途逃跑或掉线
             */
            int state = pScores[0].status;
            String msg = "";
            if (state == 1) {
                msg = "Invalid score or duration";
            } else if (state == 2) {
                // Status 2 reaches listeners as 0. Status 1 stays 1, and any other status passes
                // through unchanged with a different log message. Listeners get the first score's
                // status, not pResultCode.
                state = 0;
                msg = "Escape or offline";
            } else {
                msg = "Error score arbitration";
            }
            LOG.d(String.format(Locale.getDefault(), "Result.state %d %s", state, msg));
            mICalviLioEngineListenerProxy.onGameResult(state, pScores, pMessage);
        }
    }

    @Override
    public void onGetBattleFieldsResponse(int pResultCode, BattleFields[] pFields, String pMessage) {
        mICalviLioEngineListenerProxy.onGetBattleFieldsResponse(pResultCode, pFields, pMessage);
    }

    @Override
    public void onQueryRoomNum(int pStartNum, int pReadyNum, int pNormalNum) {
        mICalviLioEngineListenerProxy.onQueryRoomNum(pStartNum, pReadyNum, pNormalNum);
    }

    @Override
    public void onRoomMatch(CalviLioRoomUserState[] pCalviLioRoomUserStates) {
        mICalviLioEngineListenerProxy.onRoomMatch(pCalviLioRoomUserStates);
    }

    //=======================================
    // Static Class - Singleton
    //=======================================
    private static class SingletonHolder {
        /**
         * Built on the first getInstance call. Class initialization runs once, so no locking is
         * needed.
         */
        static final CalviLioEngine INSTANCE = new CalviLioEngine();
    }

}
