/*
 * Logs on as a seeded user, types an idea into the feedback screen, submits it through the menu
 * and waits for the activity to finish. The first row of the backend's ideas table must then hold
 * the typed text and the logged-on user's employee id.
 */
package com.dortalio.manage.rest;

import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TellUsActivityTest extends AppTest {

    @Test
    public void anIdeaReachesTheServer() throws Exception {
        logOn("lisi", "123456");
        TellUsActivity a = Robolectric.buildActivity(TellUsActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.tellus_edit)).setText("希望增加离线查看图纸");
        shadowOf(a).clickMenuItem(R.id.action_submit);
        await(a::isFinishing);
        Map<String, Object> idea = backend.table("ideas").get(0);
        assertEquals("希望增加离线查看图纸", idea.get("message"));
        assertEquals("E002", idea.get("userId"));
    }
}
