/*
 * Checks that the app's restart broadcast ends the session, returns to log-in and tells the
 * server, using the token the session held before.
 */
package com.dortalio.manage.broadcast;

import android.content.Intent;

import com.dortalio.manage.HubTest;
import com.dortalio.manage.LoginActivity;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AutoReceiverTest extends HubTest {

    @Test
    public void theRestartBroadcastLogsOutAndReturnsToLogIn() throws Exception {
        mainScreen();
        // Read before the broadcast so the logout call can be matched against it afterwards.
        String token = UssContext.getInstance(context()).getAccessToken();

        context().sendBroadcast(new Intent("com.dortalio.restart").setPackage(context().getPackageName()));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(UssContext.getInstance(context()).isLogOn());
        // The logout call may reach the backend after the screen change, so it is awaited; exactly
        // one is expected.
        await(() -> backend.callsTo("userserver/LoginOut").size() == 1);
        assertEquals(token, backend.callsTo("userserver/LoginOut").get(0).token);
    }
}
