/*
 * Opens the map project selector with no extras and waits until the map holds markers for the
 * seeded projects that have coordinates. It then calls the activity's marker click handler for one
 * project and checks the info panel's name and start date. Clicking the panel must finish the
 * activity with RESULT_OK and the project JSON-encoded under "select_result".
 */
package com.dortalio.manage.widget.proj_selector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjMapSelectorActivityTest extends AppTest {

    @Test
    public void theTappedProjectIsReturned() throws Exception {
        logOn("zhangsan", "pm2024");
        // ProjSelector.startMap sends no extras, so the screen answers the choice.
        ProjMapSelectorActivity selector = Robolectric.buildActivity(ProjMapSelectorActivity.class,
                new Intent(context(), ProjMapSelectorActivity.class)).setup().get();
        // The map is reached through the MapView so its screen markers can be counted and
        // searched.
        AMap map = ((MapView) selector.findViewById(R.id.map)).getMap();
        // Four seeded projects, one without coordinates.
        await(() -> map.getMapScreenMarkers().size() == 3);

        // Each marker carries its ProjectDTO as its object, so the wanted project is found by id;
        // if none matches, bridge stays null.
        Marker bridge = null;
        for (Marker m : map.getMapScreenMarkers())
            if ("P002".equals(((ProjectDTO) m.getObject()).getId()))
                bridge = m;
        selector.onMarkerClick(bridge); // what the map does when the marker is tapped
        View panel = selector.findViewById(R.id.marker_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("滨河大桥工程", ((TextView) selector.findViewById(R.id.marker_name)).getText().toString());
        assertEquals("开工：2024-05-10", ((TextView) selector.findViewById(R.id.marker_start_date)).getText().toString());

        // Clicking the visible panel answers the choice and closes the screen.
        panel.performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ProjectDTO chosen = JsonUtils.fromJson(shadowOf(selector).getResultIntent().getStringExtra("select_result"), ProjectDTO.class);
        assertEquals("P002", chosen.getId());
    }
}
