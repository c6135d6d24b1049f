/*
 * Tests the meeting list against the stub backend, logged on as zhangsan. One test checks that the
 * meetings and a room show and that tapping a row opens the detail with meeting id M002. The other
 * checks the colour of each row's time line for three meetings: next week's, the one running now
 * and last month's.
 */
package com.dortalio.manage.oa.meeting;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.dortalio.manage.R;
import com.dortalio.manage.oa.OaTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetListActivityTest extends OaTest {

    @Before
    public void logOnAsZhangsan() throws Exception {
        logOn("zhangsan", "pm2024");
    }

    @Test
    public void listsTheMeetingsAndOpensTheOneTapped() throws Exception {
        MeetListActivity a = Robolectric.buildActivity(MeetListActivity.class, new Intent()).setup().get();
        awaitText(a, "上月质量分析会");
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("下周施工协调会", "安全生产例会", "一号会议室")));

        tapRow(a, "安全生产例会");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MeetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M002", next.getStringExtra("id"));
    }

    /** The time line is red before the meeting, yellow while it runs and grey after it. */
    @Test
    public void timeColourFollowsTheMeetingsState() throws Exception {
        MeetListActivity a = Robolectric.buildActivity(MeetListActivity.class, new Intent()).setup().get();
        awaitText(a, "上月质量分析会");
        // The colours line up by index with the names below: next week's meeting is red, the
        // running one yellow and last month's grey.
        int[] want = {R.color.google_red, R.color.google_yellow, R.color.black_text_light};
        String[] names = {"下周施工协调会", "安全生产例会", "上月质量分析会"};
        for (int i = 0; i < names.length; i++) {
            // The time view is looked up from the title's parent, so it must sit in the same row
            // layout as the title.
            android.view.View row = (android.view.View) viewWithText(a, names[i]).getParent();
            int colour = ((android.widget.TextView) row.findViewById(R.id.blog_list_time)).getCurrentTextColor();
            // The colour resource is resolved through ContextCompat before comparing, since the
            // view holds a colour value and not a resource id; the meeting name serves as the
            // failure message.
            assertEquals(names[i], ContextCompat.getColor(a, want[i]), colour);
        }
    }
}
