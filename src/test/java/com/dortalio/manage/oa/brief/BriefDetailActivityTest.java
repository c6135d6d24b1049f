/*
 * Tests the brief detail screen for brief B001 against the stub backend. One test checks that its
 * fields, group headings and attached file names show, and that the writer's name opens the
 * contact screen. The other sends the screen through a stop and restart and checks that the reload
 * does not repeat the group headings.
 */
package com.dortalio.manage.oa.brief;

import android.content.Intent;

import com.dortalio.manage.oa.OaTest;
import com.dortalio.manage.oa.contact.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BriefDetailActivityTest extends OaTest {

    /** The brief shows its fields, groups and documents; its writer's name opens the contact. */
    @Test
    public void showsTheBriefAndOpensItsWriter() throws Exception {
        logOn("zhangsan", "pm2024");
        Intent intent = new Intent().putExtra("id", "B001");
        BriefDetailActivity a = Robolectric.buildActivity(BriefDetailActivity.class, intent).setup().get();
        // One of the brief's texts is awaited so that the reply is bound before the other texts
        // are checked.
        awaitText(a, "塔吊日检正常");
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("第一项目部", "第118期", "公司工程部", "施工进度",
                "主体结构", "三号楼十二层顶板混凝土浇筑完成", "三号楼进度.pdf")));

        viewWithText(a, "李四").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        // The writer's contact is addressed by the UserId extra (lisi), not by the Id extra the
        // to-do list passes.
        assertEquals("lisi", next.getStringExtra("UserId"));
    }

    /** Coming back to the screen reloads the brief without showing its groups twice. */
    @Test
    public void aReloadShowsTheGroupsOnce() throws Exception {
        logOn("zhangsan", "pm2024");
        Intent intent = new Intent().putExtra("id", "B001");
        ActivityController<BriefDetailActivity> c = Robolectric.buildActivity(BriefDetailActivity.class, intent).setup();
        awaitText(c.get(), "塔吊日检正常");
        // The number of dialogs shown so far marks where the second load begins; the wait below
        // needs a newer dialog that has since closed.
        int shown = ShadowDialog.getShownDialogs().size();
        // Running pause through resume is the user coming back to the screen, which the test
        // expects to load the brief again.
        c.pause().stop().restart().start().resume();
        // The reply is handled once the second load's progress dialog is gone.
        await(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
        // After the reload the heading 施工进度 must appear exactly once; groups added on top of the
        // old ones would show it twice.
        assertEquals(1, Collections.frequency(texts(c.get()), "施工进度"));
    }
}
