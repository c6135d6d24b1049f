/*
 * Checks where the splash screen leads: log-in without a session, the main screen with a saved
 * one, and log-in only once when the splash is paused and resumed.
 */
package com.dortalio.manage;

import android.os.Looper;

import com.dortalio.pm.PMStartActivity;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends HubTest {

    @Test
    public void theSplashLeadsToTheLogInScreen() throws Exception {
        // Setting up the splash is enough; nextScreen then runs its timers until it starts the
        // next screen.
        Robolectric.buildActivity(PMStartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aSavedLogOnLeadsToTheMainScreen() throws Exception {
        logOn("zhangsan", "pm2024");
        UssContext.clear(); // as after a restart: the context is read back from its file

        Robolectric.buildActivity(PMStartActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The employee name comes back from the stored context, not from memory.
        assertEquals("张三", UssContext.getInstance(context()).getEmployeeName());
    }

    @Test
    public void aSplashLeftAndReturnedToOpensTheLogInScreenOnce() throws Exception {
        // Pausing and resuming before the first screen starts must not queue a second launch.
        Robolectric.buildActivity(PMStartActivity.class).setup().pause().resume();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Three more seconds of looper time give any further delayed start a chance to appear;
        // none must.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
