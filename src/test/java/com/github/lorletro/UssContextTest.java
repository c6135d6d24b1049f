/*
 * Logs on, keeps the token and stores the backend URL through updateHostAddress. It then clears
 * the singleton and checks that a fresh instance reads back the host, user name, token, logged-on
 * flag and host list, so these must outlive the instance.
 */
package com.github.lorletro;

import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UssContextTest extends AppTest {

    @Test
    public void hostUserAndTokenSurviveANewInstance() throws Exception {
        logOn("zhangsan", "pm2024");
        String token = UssContext.getInstance(context()).getAccessToken();
        UssContext.getInstance(context()).updateHostAddress(backend.url());

        UssContext.clear();
        UssContext again = UssContext.getInstance(context());
        assertEquals(backend.url(), again.getHost());
        assertEquals("zhangsan", again.getUserName());
        assertEquals(token, again.getAccessToken());
        assertTrue(again.isLogOn());
        // With one address stored, the host list equals that URL.
        assertEquals(backend.url(), again.getHostList());
    }
}
