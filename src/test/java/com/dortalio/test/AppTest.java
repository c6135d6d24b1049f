package com.dortalio.test;

import android.content.Context;
import android.os.Looper;

import com.github.lorletro.UssContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.server.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in on a free local port for the test class, the
 * app's stored host pointed at it, and a wait that runs the main looper while the app's background
 * calls finish.
 */
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null)
            backend = Backend.start(0);
        UssContext.clear();
        UssContext.getInstance(context()).setHost(backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null)
            backend.stop();
        backend = null;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs on as a seeded user, the way LoginActivity leaves the context. */
    protected static void logOn(String userName, String password) throws Exception {
        UssContext ctx = UssContext.getInstance(context());
        Backend.Call call = new Backend.Call("userserver/Login", new java.util.HashMap<>(), null);
        call.body.put("UserName", userName);
        call.body.put("PassWord", Backend.md5(password));
        java.util.Map<String, Object> reply = backend.answer(call);
        ctx.setUserName(userName);
        ctx.setAccessKey(Backend.md5(password));
        ctx.setAccessToken((String) ((java.util.Map<?, ?>) reply.get("result")).get("accessToken"));
        ctx.setLogOn(true);
        ctx.commit();
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
