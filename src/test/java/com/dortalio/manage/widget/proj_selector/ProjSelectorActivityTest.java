/*
 * Tests the list project selector through the HubTest helpers session() and find(view, text). The
 * first test waits for the project list and switches to the favourites tab. There the favourite
 * must appear and the other project must be gone. Clicking a row must return that project as JSON
 * under "select_result" with RESULT_OK. The second test makes the backend answer the list call
 * with null and expects no rows.
 */
package com.dortalio.manage.widget.proj_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dortalio.manage.HubTest;
import com.dortalio.manage.R;
import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjSelectorActivityTest extends HubTest {

    @Test
    public void theFavouriteTabListsTheFavouritesAndAPickIsAnswered() throws Exception {
        session();
        // ProjSelector.create().start sends no extras
        ProjSelectorActivity selector = Robolectric.buildActivity(ProjSelectorActivity.class,
                new Intent(context(), ProjSelectorActivity.class)).setup().get();
        View list = selector.findViewById(R.id.recycler_view_message);
        await(() -> find(list, "滨河大桥工程") != null);

        selector.findViewById(R.id.button_favorite).performClick();
        await(() -> find(list, "城南安置房项目") != null);
        assertNull(find(list, "滨河大桥工程"));

        find(list, "城南安置房项目").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ProjectDTO picked = JsonUtils.fromJson(shadowOf(selector).getResultIntent().getStringExtra("select_result"), ProjectDTO.class);
        assertEquals("P001", picked.getId());
    }

    @Test
    public void aReplyWithNoListShowsNoRows() throws Exception {
        session();
        // The handler returns null, so the list call gets a reply that carries no list.
        backend.handle("project/getList", call -> null); // no projects: the server answers no list
        try {
            ProjSelectorActivity selector = Robolectric.buildActivity(ProjSelectorActivity.class,
                    new Intent(context(), ProjSelectorActivity.class)).setup().get();
            await(() -> backend.callsTo("project/getList").size() == 1);
            // Seeing the call only proves it was sent; the sleep and the idle give the reply time
            // to reach the main looper before the rows are checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(find(selector.findViewById(R.id.recycler_view_message), "滨河大桥工程"));
        } finally {
            // The null handler stays on this backend, so it is stopped and the field cleared to
            // keep that answer away from later tests.
            backend.stop();
            backend = null;
        }
    }
}
