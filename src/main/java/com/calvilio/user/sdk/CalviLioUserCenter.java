/*
 * Wraps a user session for a game client. login checks the app signature, runs a one-time setup of
 * file, network, session and request settings, then starts a session login and turns its result
 * into a CalviLioUser. isLogin and getLoginUser read that same session state afterwards. The two
 * query methods build requests from the session's user ID and token, send them through a request
 * worker, and map each response onto the caller's callback.
 */
package com.calvilio.user.sdk;

import android.content.Context;
import android.text.TextUtils;

import cn.elreza.security.sign.SignVerifier;
import cn.elreza.ko.net.KORequest;
import cn.elreza.ko.net.NetWorkManager;
import cn.elreza.ko.net.Response;
import cn.elreza.ko.util.AppBasicUtils;
import cn.elreza.ko.util.FileSystemBasicUtils;

import com.google.gson.Gson;
import com.calvilio.http.Api;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.http.CalviLioRequest;
import com.calvilio.http.CalviLioRequestWorker;
import com.calvilio.http.SimpleRequestCallback;
import com.calvilio.user.sdk.session.UserSession;
import com.calvilio.user.sdk.bean.CalviLioBattleDetail;
import com.calvilio.user.sdk.bean.CalviLioUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.android.util.common.LOG;

/**
 * 匹配中心 - 用户API模块
 */
public final class CalviLioUserCenter {

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * then, under the JVM's class-initialization lock.
     */
    private static class SingletonHolder {
        static final CalviLioUserCenter instance = new CalviLioUserCenter();
    }

    public static final int LOGIN_TYPE_GUEST = 0;
    public static final int LOGIN_TYPE_BAIDU_APPSEARCH = 2;

    public static final String SDK_VERSION_NAME = "v1.2.1";

    /**
     * Set only after all four setup calls in login have returned, so if one of them throws, the
     * next login runs the whole setup again.
     */
    private boolean initialized;

    private CalviLioUserCenter() {
    }

    public static synchronized CalviLioUserCenter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Delegates with the guest login type.
     */
    public void login(Context pContext, int pGameID, CalviLioCallback<CalviLioUser> pCallback) {
        login(pContext, pGameID, LOGIN_TYPE_GUEST, pCallback);
    }

    /**
     * 用户登录
     *
     * @param pContext  上下文
     * @param pGameID   游戏ID
     * @param pCallback 游戏用户
     */
    @Deprecated
    public void login(Context pContext, int pGameID, int pLoginType, final CalviLioCallback<CalviLioUser> pCallback) {

        // Both checks throw before any setup is done, so a null callback never receives a failure
        // call.
        if (pContext == null) {
            throw new NullPointerException("pContext is null");
        }

        if (pCallback == null) {
            throw new NullPointerException("pCallback is null");
        }

        // A failed signature check reports code -1 with the check's message and returns before
        // setup or session login.
        try {
            verifyAppKey(pContext);
        } catch (IllegalAccessException e) {
            pCallback.onFail(-1, e.getMessage());
            return;
        }

        if (!initialized) {
            FileSystemBasicUtils.config(CalviLioConfig.KO_PID, CalviLioConfig.KO_CHANNEL);
            NetWorkManager.getInstance().init(pContext);
            UserSession.getInstance().init(pContext, Api.getHost(1), CalviLioConfig.KO_LOGIN_TYPE, CalviLioConfig.KO_CHANNEL, CalviLioConfig.KO_PID);
            KORequest.config(pGameID, AppBasicUtils.getVersionCode(pContext), AppBasicUtils.getVersionName(pContext), CalviLioConfig.KO_CHANNEL);
            initialized = true;
        }

        UserSession.getInstance().login(new UserSession.LoginListener() {
            @Override
            public void onLoginResult(int code, String message) {
                // A code of 0 means success; any other code and its message go straight to onFail.
                if (code != 0) {
                    pCallback.onFail(code, message);
                } else {
                    // The user is built from the session's state after login, not from the
                    // listener's arguments, and Gson turns it into the JSON string passed along
                    // with the object.
                    CalviLioUser loginUser = new CalviLioUser();
                    loginUser.userID = UserSession.getInstance().getUserID();
                    loginUser.userName = UserSession.getInstance().getUserName();
                    loginUser.avatar = UserSession.getInstance().getAvatar();
                    loginUser.token = UserSession.getInstance().getToken();
                    loginUser.lastLoginTime = UserSession.getInstance().getLastLoginTime();
                    loginUser.loginType = UserSession.getInstance().getLoginInfo().loginType;

                    String jsonStr = new Gson().toJson(loginUser);
                    pCallback.onSuccess(jsonStr, loginUser);
                }
            }
        });
    }

    /**
     * Any exception from the signature check is logged and replaced by an IllegalAccessException
     * with a fixed message, so callers see only that message.
     */
    private void verifyAppKey(Context pContext) throws IllegalAccessException {
        try {
            SignVerifier.verifySign(pContext, "CalviLio_APP_KEY");
        } catch (Exception e) {
            LOG.e("SignUtils.verifySign.Error " + e.toString());
            throw new IllegalAccessException("KO_APP_KEY校验失败");
        }
    }


    /**
     * 用户是否已经登录
     */
    public boolean isLogin() {
        return UserSession.getInstance().isLogin();
    }

    /**
     * 返回已登录的用户，如果没有登录则返回null
     */
    public CalviLioUser getLoginUser() {
        // Stays null when no session is logged in; unlike in login, loginType is not copied, so it
        // keeps its default value.
        CalviLioUser loginUser = null;
        if (isLogin()) {
            loginUser = new CalviLioUser();
            loginUser.userID = UserSession.getInstance().getUserID();
            loginUser.userName = UserSession.getInstance().getUserName();
            loginUser.avatar = UserSession.getInstance().getAvatar();
            loginUser.token = UserSession.getInstance().getToken();
            loginUser.lastLoginTime = UserSession.getInstance().getLastLoginTime();
        }

        return loginUser;
    }


    /**
     * Queries the lobby details of the given users.
     */
    public CalviLioRequestWorker<?> queryUserDetails(Context pContext, int pGameId, Integer[] pUserIDs, final CalviLioCallback<List<CalviLioUser>> pCallback) {
        if (pCallback == null) {
            throw new NullPointerException("pCallback is null");
        }

        // User ID and token come from the current session, so the request carries whatever
        // identity the last login left there.
        CalviLioRequest mRequest = new CalviLioRequest(2, 3, "getlobbyuserinfo.do");
        mRequest.put("userid", String.valueOf(UserSession.getInstance().getUserID()));
        mRequest.put("token", UserSession.getInstance().getToken());
        // IDs are joined with commas, so {3, 7} becomes "3,7", and an empty array gives an empty
        // string.
        mRequest.put("userids", TextUtils.join(",", pUserIDs));
        mRequest.put("gameid", String.valueOf(pGameId));

        CalviLioRequestWorker<CalviLioUser[]> mWorker = new CalviLioRequestWorker<CalviLioUser[]>();
        mWorker.doPostRequest(pContext, mRequest, CalviLioUser[].class, new SimpleRequestCallback<Response<CalviLioUser[]>>() {
            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response<CalviLioUser[]> pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }

            @Override
            public void onResponseSucceed(Response<CalviLioUser[]> pResult) {
                List<CalviLioUser> mUserList = new ArrayList<>();
                // A response that reaches onResponseSucceed is still checked: status 0 is success,
                // and anything else goes to onFail with the response's code and message.
                if (pResult.status == 0) {
                    if (pResult.data != null) {
                        // Null data yields an empty list rather than null.
                        mUserList.addAll(Arrays.asList(pResult.data));
                    }
                    pCallback.onSuccess(pResult.rawJson, mUserList);
                } else {
                    pCallback.onFail(pResult.code, pResult.message);
                }
            }
        });
        // The worker is returned as soon as the request has started; results arrive only through
        // pCallback.
        return mWorker;
    }


    /**
     * Queries the battle details of the given users.
     */
    public CalviLioRequestWorker<?> queryUserBattleDetails(Context pContext, int pGameId, Integer[] pUserIDs, final CalviLioCallback<List<CalviLioBattleDetail>> pCallback) {
        if (pCallback == null) {
            throw new NullPointerException("pCallback is null");
        }

        CalviLioRequest mRequest = new CalviLioRequest(2, 3, "getbattledetail.do");
        // Here userid and token are added with putAsGET while gameid and userids use put, unlike
        // the lobby query, which uses put for all four.
        mRequest.putAsGET("userid", String.valueOf(UserSession.getInstance().getUserID()));
        mRequest.putAsGET("token", UserSession.getInstance().getToken());
        mRequest.put("gameid", String.valueOf(pGameId));
        mRequest.put("userids", TextUtils.join(",", pUserIDs));

        CalviLioRequestWorker<CalviLioBattleDetail[]> mWorker = new CalviLioRequestWorker<CalviLioBattleDetail[]>();
        // Sent as a GET request where queryUserDetails posts; response handling is the same, with
        // status 0 as success and null data giving an empty list.
        mWorker.doGetRequest(pContext, mRequest, CalviLioBattleDetail[].class, new SimpleRequestCallback<Response<CalviLioBattleDetail[]>>() {
            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response<CalviLioBattleDetail[]> pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }

            @Override
            public void onResponseSucceed(Response<CalviLioBattleDetail[]> pResult) {
                List<CalviLioBattleDetail> mBattleList = new ArrayList<>();
                if (pResult.status == 0) {
                    if (pResult.data != null) {
                        mBattleList.addAll(Arrays.asList(pResult.data));
                    }
                    pCallback.onSuccess(pResult.rawJson, mBattleList);
                } else {
                    pCallback.onFail(pResult.code, pResult.message);
                }
            }
        });
        return mWorker;
    }
}
