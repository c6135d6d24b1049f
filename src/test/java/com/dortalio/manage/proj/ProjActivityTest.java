/*
 * Opens the project portal for project P002 as a route would, and waits for the title and for the
 * single favourite check request. It then taps the favourite menu item. Finally it confirms that
 * the save request names the project and that the earlier check was answered with "1".
 */
package com.dortalio.manage.proj;

import android.content.Intent;
import android.widget.TextView;

import com.dortalio.manage.HubTest;
import com.dortalio.manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjActivityTest extends HubTest {

    @Test
    public void thePortalShowsTheProjectAndFollowsIt() throws Exception {
        session();
        // as RouteUtils opens project.portal
        ProjActivity portal = Robolectric.buildActivity(ProjActivity.class,
                new Intent(context(), ProjActivity.class).putExtra("id", "P002")).setup().get();
        TextView title = portal.findViewById(R.id.proj_title);
        await(() -> "滨河大桥工程".contentEquals(title.getText()));
        // Waiting for exactly one check call means the later menu click happens after the portal
        // has asked for its favourite state.
        await(() -> backend.callsTo("favorite/check").size() == 1);

        shadowOf(portal).clickMenuItem(R.id.action_favorite);
        await(() -> backend.callsTo("favorite/save").size() == 1);
        // The favourite is saved with the project id from the intent extra as masterId.
        assertEquals("P002", backend.callsTo("favorite/save").get(0).body.get("masterId"));
        assertEquals("1", backend.answer(backend.callsTo("favorite/check").get(0)).get("result"));
    }
}
