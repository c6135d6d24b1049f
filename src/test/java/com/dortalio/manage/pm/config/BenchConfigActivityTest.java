/*
 * Tests the bench editor. The first test starts from the main screen, where the bench lacks 简报,
 * and follows 更多 to the editor. It adds 简报 and submits, then checks that the SaveWorkBench request
 * puts brief last in the first portal group and that the bench then shows it. The second removes
 * every group from the session's portal and checks that tapping 简报 does not finish the editor.
 */
package com.dortalio.manage.pm.config;

import android.content.Intent;
import android.view.View;

import com.dortalio.manage.HubTest;
import com.dortalio.manage.R;
import com.dortalio.manage.pm.PMMain;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BenchConfigActivityTest extends HubTest {

    @Test
    public void anAppAddedToTheBenchIsSavedAndShown() throws Exception {
        mainScreen();
        View bench = PMMain.getInstance().getView();
        assertNull(find(bench, "简报"));

        // the bench's "更多" opens the editor of its group
        ((View) find(bench, "更多").getParent()).performClick();
        // The tap only records the intent; the editor is then built from that same intent, so it
        // gets the extras the bench passed.
        Intent open = nextScreen();
        assertEquals(BenchConfigActivity.class.getName(), open.getComponent().getClassName());
        BenchConfigActivity config = Robolectric.buildActivity(BenchConfigActivity.class, open).setup().get();
        ((View) find(config.findViewById(R.id.menu_LinearLayout), "简报").getParent()).performClick();
        // The test submits through the action_submit menu item, then waits for the editor to
        // finish before reading the backend's calls.
        shadowOf(config).clickMenuItem(R.id.action_submit);
        await(config::isFinishing);

        // The first SaveWorkBench call's body holds Portal as a list of groups, each a map with an
        // Items list.
        List<?> saved = (List<?>) backend.callsTo("UserServer/SaveWorkBench").get(0).body.get("Portal");
        List<?> apps = (List<?>) ((Map<?, ?>) saved.get(0)).get("Items");
        // The added app must be the last item of the first group, with code brief.
        assertEquals("brief", ((Map<?, ?>) apps.get(apps.size() - 1)).get("Code"));
        // The main screen's bench view must show 简报 afterwards, without the test rebuilding it.
        assertNotNull(find(PMMain.getInstance().getView(), "简报"));
    }

    @Test
    public void withNoGroupToEditATappedAppIsNotAdded() throws Exception {
        session();
        // Removing every group from the portal leaves the editor with no group to add an app to.
        UssContext.getInstance(context()).getWorkBench().getPortal().removeIf(m -> "group".equals(m.getType()));
        BenchConfigActivity config = Robolectric.buildActivity(BenchConfigActivity.class,
                new Intent(context(), BenchConfigActivity.class).putExtra("position", "bench")).setup().get();
        ((View) find(config.findViewById(R.id.menu_LinearLayout), "简报").getParent()).performClick();
        // With no group to edit, the tap must leave the editor open.
        assertFalse(config.isFinishing());
    }
}
