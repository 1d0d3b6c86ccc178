/*
 * Keeps one process-wide guest session with the user center. init must run first, because it
 * stores the application context, host and login settings that login and getDeviceID read. login
 * posts deviceID, loginType, channel and pid to host/guestLogin.do on a daemon thread, stores the
 * returned LoginInfo only on success, and reports a code and message on the main thread. The
 * getters then read that LoginInfo and return 0 or null until a login succeeds.
 */
package com.calvilio.user.sdk.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.elreza.ko.net.KORequest;
import cn.elreza.ko.net.NetWorkManager;
import cn.elreza.ko.net.Response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.UUID;

/**
 * The user's session with the user center: a guest login keyed by a device id kept in the
 * app's preferences.
 */
public final class UserSession {

    private static final UserSession instance = new UserSession();

    /** Login result on the main thread: code 0 is success. */
    public interface LoginListener {
        void onLoginResult(int code, String message);
    }

    public static class LoginInfo {
        public int userID;
        public String userName;
        public String avatar;
        public String token;
        public long lastLoginTime;
        public int loginType;
    }

    private Context context;
    private String host;
    private int loginType;
    private String channel;
    private int pid;
    /**
     * Volatile because the login thread writes it while other threads, such as the main thread,
     * read it.
     */
    private volatile LoginInfo loginInfo;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public void init(Context pContext, String pHost, int pLoginType, String pChannel, int pPid) {
        // The application context lives as long as the process, so the singleton holds on to no
        // activity.
        context = pContext.getApplicationContext();
        host = pHost;
        loginType = pLoginType;
        channel = pChannel;
        pid = pPid;
    }

    public void login(final LoginListener pListener) {
        final KORequest request = new KORequest(host + "/guestLogin.do", true);
        // getDeviceID reads preferences through context, so this throws on the calling thread if
        // init has not run.
        request.put("deviceID", getDeviceID());
        request.put("loginType", String.valueOf(loginType));
        request.put("channel", channel);
        request.put("pid", String.valueOf(pid));
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    Response<String> http = NetWorkManager.getInstance().execute(request);
                    // A non-200 reply is not parsed: result stays null, and the HTTP code and
                    // message are reported instead.
                    Response<LoginInfo> result = http.code != 200 ? null : new Gson().<Response<LoginInfo>>fromJson(http.rawJson,
                            new TypeToken<Response<LoginInfo>>() {}.getType());
                    if (result == null) {
                        code = http.code;
                        message = http.message;
                    } else {
                        // Status 0 means success and is reported as code 0; any other status
                        // reports the server's own code.
                        code = result.status == 0 ? 0 : result.code;
                        message = result.message;
                        if (code == 0) {
                            // A failed login leaves any earlier LoginInfo in place.
                            loginInfo = result.data;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, whether from the network or from parsing, is reported as code
                    // -1 with its message.
                    code = -1;
                    message = String.valueOf(e.getMessage());
                }
                final int fCode = code;
                final String fMessage = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        pListener.onLoginResult(fCode, fMessage);
                    }
                });
            }
        }, "UserSession");
        thread.setDaemon(true);
        thread.start();
    }

    private String getDeviceID() {
        SharedPreferences sp = context.getSharedPreferences("calvilio_session", Context.MODE_PRIVATE);
        String id = sp.getString("deviceID", null);
        if (id == null) {
            // The first call creates a random UUID and stores it, so later logins on this install
            // send the same deviceID.
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceID", id).apply();
        }
        return id;
    }

    public boolean isLogin() {
        return loginInfo != null;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public int getUserID() {
        return loginInfo == null ? 0 : loginInfo.userID;
    }

    public String getUserName() {
        return loginInfo == null ? null : loginInfo.userName;
    }

    public String getAvatar() {
        return loginInfo == null ? null : loginInfo.avatar;
    }

    public String getToken() {
        return loginInfo == null ? null : loginInfo.token;
    }

    public long getLastLoginTime() {
        return loginInfo == null ? 0 : loginInfo.lastLoginTime;
    }
}
