/*
 * Logs a guest in through the user session, then redeems an unknown code and expects the failure
 * callback with the server's error code and message instead of onSuccess. Both answers come back
 * asynchronously, so each step polls with waitFor, which sleeps and idles the main looper in turn.
 * After each test the session's static login info is cleared.
 */
package com.calvilio.currency.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.elreza.ko.net.LocalServer;

import com.calvilio.currency.sdk.bean.Bag;
import com.calvilio.engine.sdk.CalviLioErrCode;
import com.calvilio.http.Api;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.user.sdk.CalviLioConfig;
import com.calvilio.user.sdk.session.UserSession;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalviLioCurrencyTest {

    /** The guest's session is static: it would outlast this test, and later tests expect none. */
    @After
    public void logOut() throws Exception {
        // The private loginInfo field is reached by reflection; renaming it makes this teardown
        // throw NoSuchFieldException.
        Field info = UserSession.class.getDeclaredField("loginInfo");
        info.setAccessible(true);
        info.set(UserSession.getInstance(), null);
    }

    @Test
    public void aRefusedCDKeyReachesOnFailWithTheServersCodeAndMessage() throws Exception {
        LocalServer.start();
        // Slot 0 holds a result code, slot 1 a failure message and slot 2 a success response;
        // waitFor watches slot 0 only.
        final Object[] got = new Object[3];
        UserSession user = UserSession.getInstance();
        user.init(RuntimeEnvironment.getApplication(), Api.getHost(1), CalviLioConfig.KO_LOGIN_TYPE,
                CalviLioConfig.KO_CHANNEL, CalviLioConfig.KO_PID);
        user.login(new UserSession.LoginListener() {
            @Override
            public void onLoginResult(int pCode, String pMessage) {
                got[0] = pCode;
            }
        });
        waitFor(got);
        // Code 0 means the guest logged in; the redeem call below needs that user's id and token.
        assertEquals(0, got[0]);
        // Cleared so that waitFor waits for the redeem answer and does not return at once on the
        // login code.
        got[0] = null;
        CalviLioCurrency.getInstance().useCDKey(RuntimeEnvironment.getApplication(), user.getUserID(), user.getToken(),
                CalviLioConfig.KO_PID, "NOKEY",
                new CalviLioCallback<Bag>() {
                    @Override
                    public void onSuccess(String pResponse, Bag pResult) {
                        // onSuccess also fills slot 0, so a wrongly accepted code still ends the
                        // wait and is then caught by the assertNull on slot 2.
                        got[0] = 0;
                        got[2] = pResponse;
                    }

                    @Override
                    public void onFail(int pErrorCode, String pErrMsg) {
                        got[0] = pErrorCode;
                        got[1] = pErrMsg;
                    }
                });
        waitFor(got);
        assertNull(got[2]);
        assertEquals(CalviLioErrCode.ERRCODE_INVALID_PARAMETER, got[0]);
        assertEquals("兑换码无效", got[1]);
    }

    /** Runs the main looper until got[0] is set (the answer comes from a worker thread). */
    private static void waitFor(Object[] got) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // assertions that follow fail.
        for (int n = 0; n < 500 && got[0] == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
