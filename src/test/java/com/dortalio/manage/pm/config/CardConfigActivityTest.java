/*
 * Checks that a card added through the bench configuration screen is both saved and shown. The
 * test starts on the main screen, where the "质量待办" card is absent. It opens the configuration
 * activity the way the bench menu does, taps that card in the origin list and submits. It then
 * reads the save request that reached the backend and looks at the main screen's view again.
 */
package com.dortalio.manage.pm.config;

import android.content.Intent;
import android.view.View;

import com.dortalio.manage.HubTest;
import com.dortalio.manage.R;
import com.dortalio.manage.pm.PMMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardConfigActivityTest extends HubTest {

    @Test
    public void aCardAddedToTheBenchIsSavedAndShown() throws Exception {
        mainScreen();
        // This precondition makes the final assertNotNull meaningful: the card can only appear
        // through the submit.
        assertNull(find(PMMain.getInstance().getView(), "质量待办"));
        // as the work bench's menu opens it
        CardConfigActivity config = Robolectric.buildActivity(CardConfigActivity.class,
                new Intent(context(), CardConfigActivity.class).putExtra("position", "bench")).setup().get();
        ((View) find(config.findViewById(R.id.origin_view), "质量待办").getParent()).performClick();
        shadowOf(config).clickMenuItem(R.id.action_submit);
        // The save request is read only after the activity finishes, because the call may
        // otherwise not have been recorded yet.
        await(config::isFinishing);

        List<?> saved = (List<?>) backend.callsTo("UserServer/SaveWorkBench").get(0).body.get("Portal");
        // A newly added card is expected at the end of the Portal list, so the last element is
        // read (index size - 1).
        assertEquals("quality.card.task.bench", ((Map<?, ?>) saved.get(saved.size() - 1)).get("Code"));
        assertNotNull(find(PMMain.getInstance().getView(), "质量待办"));
    }
}
