/*
 * Checks that a lobby login answer, built as the JNI response structure, reaches the match
 * listener as a parsed login response. The listener is a dynamic proxy that records only the
 * argument of onEnterLobbyRsp, so the test implements no other listener method. The main looper is
 * idled before the assertion, so an answer posted to it is delivered first.
 */
package cn.elreza.battle.sdk.jni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.elreza.battle.sdk.internal.Impko_lobby_t;

import com.calvilio.engine.sdk.ICalviLioEngineMatchListener;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyLoginTest {

    @Test
    public void loginResponseIsParsedIntoCalviLioLoginRsp() {
        final AtomicReference<CalviLioLoginRsp> got = new AtomicReference<CalviLioLoginRsp>();
        ICalviLioEngineMatchListener listener = (ICalviLioEngineMatchListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICalviLioEngineMatchListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("onEnterLobbyRsp")) {
                            // Only the first argument is kept, and a later call overwrites it, so
                            // got holds the last login answer.
                            got.set((CalviLioLoginRsp) args[0]);
                        }
                        return null;
                    }
                });
        // Return code 200 and a score with a set to 12 fill the structure; only rtn is checked
        // below.
        ko_lobby_login_rsp_t rsp = new ko_lobby_login_rsp_t();
        rsp.setRtn(200);
        ko_lobby_score_t score = new ko_lobby_score_t();
        score.setA(12);
        rsp.setScore(score);

        // The structure goes in as its native pointer from getCPtr, so reading the answer from
        // that address is what gets exercised.
        new Impko_lobby_t(listener).ko_lobby_login(ko_lobby_login_rsp_t.getCPtr(rsp));
        // Without this idle, got would still be null and got.get().rtn would throw a
        // NullPointerException instead of failing the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(200, got.get().rtn);
    }
}
