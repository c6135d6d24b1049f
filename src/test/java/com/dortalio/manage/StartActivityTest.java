package com.dortalio.manage;

import com.dortalio.pm.PMStartActivity;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends HubTest {

    @Test
    public void theSplashLeadsToTheLogInScreen() throws Exception {
        Robolectric.buildActivity(PMStartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aSavedLogOnLeadsToTheMainScreen() throws Exception {
        logOn("zhangsan", "pm2024");
        UssContext.clear(); // as after a restart: the context is read back from its file

        Robolectric.buildActivity(PMStartActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("张三", UssContext.getInstance(context()).getEmployeeName());
    }
}
