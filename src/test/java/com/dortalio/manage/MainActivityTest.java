/*
 * Checks the main screen's bottom tabs and its version check against the stub backend. Each test
 * starts from mainScreen, which logs on and loads the session first; tab taps a tab by its tag,
 * runs the main looper and returns the visible fragment in the container. The version tests change
 * the first row of the backend's appVersions table in place and set it back in a finally block, so
 * later tests see the usual versions again.
 */
package com.dortalio.manage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dortalio.manage.pm.PMMain;
import com.dortalio.manage.proj.ProjMain;
import com.dortalio.manage.proj.ProjMap;
import com.dortalio.manage.rest.RestMain;
import com.dortalio.manage.schedule.ScheduleMain;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;
import com.hyphenate.chatui.ui.ContactListFragment;
import com.hyphenate.chatui.ui.ConversationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HubTest {

    /** Taps the tab and answers the fragment shown, after checking that it shows the text. */
    private static Fragment tab(MainActivity main, String tag, Class<?> expected, String text) {
        main.findViewById(R.id.main_menu).findViewWithTag(tag).performClick();
        // Runs what the tap queued on the main looper before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        // If several non-hidden fragments sit in the container, the last one listed wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.fragment_container && !f.isHidden())
                shown = f;
        assertEquals(tag, expected, shown.getClass());
        // A null text skips the content check, as for the two chat tabs.
        if (text != null)
            assertTrue(tag + ": " + texts(shown.getView()), texts(shown.getView()).contains(text));
        return shown;
    }

    @Test
    public void eachTabShowsItsContent() throws Exception {
        MainActivity main = mainScreen();
        View bench = tab(main, "bench", PMMain.class, "常用应用").getView();
        // the archive's waiting count (CNEC24Server) on its menu (found anew: the menu's rows are rebound)
        await(() -> "2".contentEquals(((TextView) ((View) find(bench, "档案").getParent()).findViewById(R.id.unread_number)).getText()));
        // the archive is a web page
        ((View) find(bench, "档案").getParent()).performClick();
        Intent page = nextScreen();
        assertEquals(CordovaX5Activity.class.getName(), page.getComponent().getClassName());
        // Only the start of the URL is fixed; the query after it is not checked.
        assertTrue(page.getStringExtra("url").startsWith(backend.url() + "/h5/index.html?"));
        tab(main, "project", ProjMap.class, "搜索工程项目");
        tab(main, "me", RestMain.class, "修改密码");
        tab(main, "schedule", ScheduleMain.class, "日程");
        tab(main, "chat", ConversationListFragment.class, null);
        tab(main, "contact", ContactListFragment.class, null);

        // Until a project is chosen, the project tab shows the map; once the session holds one,
        // the same tab shows that project by its name.
        ProjectDTO project = new ProjectDTO();
        project.setId("P001");
        project.setName("城南安置房项目");
        UssContext.getInstance(context()).setProject(project);
        tab(main, "project", ProjMain.class, "城南安置房项目");
    }

    @Test
    public void aNewerBuildIsOffered() throws Exception {
        Map<String, Object> app = backend.table("appVersions").get(0);
        app.put("version", "1.9.0");
        try {
            mainScreen();
            // The update dialog appears after the version call answers, so its presence is
            // awaited.
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            // A newer build that the minimum still allows is offered in a dialog the user may
            // cancel.
            assertTrue(shadowOf(offer).isCancelable());
        } finally {
            app.put("version", "1.8.7");
        }
    }

    @Test
    public void aBuildTooOldMustBeUpdatedOrLeft() throws Exception {
        Map<String, Object> app = backend.table("appVersions").get(0);
        app.put("minVersion", "1.9.0");
        try {
            mainScreen();
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            // With the minimum raised, the dialog cannot be cancelled; its exit button ends the
            // session and opens log-in.
            assertFalse(shadowOf(offer).isCancelable());
            find(offer.getWindow().getDecorView(), "退出").performClick();
            assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
            assertFalse(UssContext.getInstance(context()).isLogOn());
        } finally {
            app.put("minVersion", "1.8.0");
        }
    }
}
