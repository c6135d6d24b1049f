/*
 * Checks the to-do list screen against the stub backend. It opens on the waiting items and asks
 * the backend for status waiting. The 已办 chip swaps in the done items, and tapping a person's name
 * opens that contact's detail with id E004.
 */
package com.dortalio.manage.oa;

import android.content.Intent;

import com.dortalio.manage.oa.contact.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest extends OaTest {

    /** The list opens on the waiting to-dos (the chip checked at start); 已办 shows the done ones. */
    @Test
    public void stateChipsNarrowTheList() throws Exception {
        logOn("zhangsan", "pm2024");
        TaskListActivity a = Robolectric.buildActivity(TaskListActivity.class, new Intent()).setup().get();
        awaitText(a, "请签阅本周工程简报");
        List<String> shown = texts(a);
        assertTrue(shown.contains("请审核三号楼质量整改回复"));
        assertFalse(shown.contains("安全例会纪要已确认"));
        // The first task/list request the backend recorded must carry status waiting, the chip
        // checked at start.
        assertEquals("waiting", backend.callsTo("task/list").get(0).str("status"));

        viewWithText(a, "已办").performClick();
        // The test first waits for a done item to appear and then checks that a waiting one is
        // gone, so the list is replaced rather than appended to.
        await(() -> texts(a).contains("安全例会纪要已确认"));
        assertFalse(texts(a).contains("请签阅本周工程简报"));

        viewWithText(a, "赵六").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E004", next.getStringExtra("Id"));
    }
}
