/*
 * Runs RestService and ApiService calls against the stub backend. Each test builds a request, runs
 * it with execute and a Heard listener, and waits until the listener holds one reply. It then
 * checks the reply, the backend's recorded calls or the stored login state. The tests cover a
 * right and a wrong login, one automatic re-login after an expired token, a request's own host
 * taking precedence over the stored one, and ApiService reading the user context with the token
 * from logOn.
 */
package com.github.lorletro.util;

import com.dortalio.request.SaveTellUsRequest;
import com.dortalio.response.SaveResponse;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.request.X5LoginRequest;
import com.github.lorletro.response.LoginResponse;
import com.github.lorletro.response.UssResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RestServiceTest extends AppTest {

    /** Collects what the listener hears: the reply and whether it came through onSuccess. */
    static class Heard<T> implements RestService.OnSyncListener<T>, ApiService.OnSyncListener<T> {
        /**
         * Every reply in arrival order, from either callback; the tests wait on its size, so each
         * Heard serves exactly one call.
         */
        final List<Object> replies = new ArrayList<>();
        /**
         * Stays false unless onSuccess ran and is never reset, which lets a test tell success from
         * failure after the reply arrives.
         */
        boolean ok;

        public void onSuccess(T result) {
            ok = true;
            replies.add(result);
        }

        public void onFail(T result) {
            // A null failure reply is recorded as the text "null", so replies.get(0) is then a
            // String and a cast to a response type would fail.
            replies.add(result == null ? "null" : result);
        }
    }

    @Test
    public void logInGivesATokenAndAWrongPasswordTheServersMessage() throws Exception {
        Heard<LoginResponse> right = new Heard<>();
        RestService.with(context()).newCall(new X5LoginRequest(context(), "zhangsan").setPassword4SourceCode("pm2024"))
                .execute(LoginResponse.class, right);
        await(() -> right.replies.size() == 1);
        assertEquals(true, right.ok);
        assertNotNull(((LoginResponse) right.replies.get(0)).getResult().getAccessToken());

        Heard<LoginResponse> wrong = new Heard<>();
        RestService.with(context()).newCall(new X5LoginRequest(context(), "zhangsan").setPassword4SourceCode("nope"))
                .execute(LoginResponse.class, wrong);
        await(() -> wrong.replies.size() == 1);
        assertEquals(false, wrong.ok);
        // A wrong password still yields a parsed LoginResponse, delivered through onFail with
        // status "-1", and the server's message is shown as a toast.
        assertEquals("-1", ((LoginResponse) wrong.replies.get(0)).getStatus());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredTokenLogsInAgainOnceAndRepeatsTheCall() throws Exception {
        logOn("zhangsan", "pm2024");
        String oldToken = UssContext.getInstance(context()).getAccessToken();
        // Makes the stub backend reject the token logOn obtained, so the next call has to log in
        // again.
        backend.expireTokens();
        // Counted before the call so the assertion below measures only the logins the retry
        // caused.
        int logIns = backend.callsTo("userserver/Login").size();
        SaveTellUsRequest request = new SaveTellUsRequest();
        request.setServerName("userserver");
        request.setMethorName("LogIdea");
        request.setMessage("请增加夜间模式");
        Heard<SaveResponse> heard = new Heard<>();
        RestService.with(context()).newCall(request).execute(SaveResponse.class, heard);
        await(() -> heard.replies.size() == 1);
        assertEquals(true, heard.ok);
        // Exactly one extra login, and LogIdea reached twice: once rejected with the old token and
        // once repeated with the new one.
        assertEquals(logIns + 1, backend.callsTo("userserver/Login").size());
        assertEquals(2, backend.callsTo("userserver/LogIdea").size());
        assertNotEquals(oldToken, UssContext.getInstance(context()).getAccessToken());
    }

    @Test
    public void theRequestsHostWinsOverTheStoredOne() throws Exception {
        // The stored host points at port 1, which the stub backend does not serve, so a success
        // below can only come from the request's own host.
        UssContext.getInstance(context()).setHost("http://localhost:1");
        UssRequest request = new UssRequest();
        request.setServerName("AppServer");
        request.setMethorName("Test");
        request.setHost(backend.url());
        Heard<UssResponse> heard = new Heard<>();
        RestService.with(context()).newCall(request).execute(SaveResponse.class, heard);
        await(() -> heard.replies.size() == 1);
        assertEquals(true, heard.ok);
    }

    @Test
    public void apiServiceReadsTheUserContextWithTheToken() throws Exception {
        logOn("lisi", "123456");
        UssRequest request = new UssRequest();
        request.setServerName("user/getContext");
        Heard<com.github.lorletro.response.FindUserContextResponse> heard = new Heard<>();
        ApiService.with(context()).newCall(request).execute(com.github.lorletro.response.FindUserContextResponse.class, heard);
        await(() -> heard.replies.size() == 1);
        // Getting lisi's name back shows that the call carried the login made above.
        assertEquals("李四", ((com.github.lorletro.response.FindUserContextResponse) heard.replies.get(0)).getResult().getName());
    }
}
