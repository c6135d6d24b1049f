/*
 * Tests what the check detail shows and which actions each user gets. open builds the detail for
 * an id and waits until the document number is filled, which marks the check as loaded.
 * CheckAddActivityTest also uses open. As the checker, the test reads check C002, finds a reply
 * and taps approve, which should start the approve screen for reply R001. As the fixer, the fix
 * button and delay menu item appear for the waiting check C001 but not for the replied check C002,
 * and the approve button on the reply stays hidden.
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortalio.manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckDetailActivityTest extends CheckTest {

    /** The check as a list row (or the route "quality") opens it. */
    static CheckDetailActivity open(String id) throws Exception {
        Intent intent = new Intent(context(), CheckDetailActivity.class).putExtra("id", id);
        CheckDetailActivity detail = Robolectric.buildActivity(CheckDetailActivity.class, intent).setup().get();
        // The document number is non-empty only once the check has loaded, so callers get a filled
        // screen.
        await(() -> ((TextView) detail.findViewById(R.id.pm_check_docno)).length() > 0);
        return detail;
    }

    @Test
    public void showsTheCheckAndItsRepliesAndTheCheckerDecidesOnThem() throws Exception {
        logOn("zhangsan", "pm2024");
        CheckDetailActivity detail = open("C002");
        assertEquals("张三", ((TextView) detail.findViewById(R.id.pm_check_name)).getText().toString());
        assertEquals("5层", ((TextView) detail.findViewById(R.id.pm_check_area)).getText().toString());
        assertEquals("待复查", ((TextView) detail.findViewById(R.id.pm_check_top_state)).getText().toString());

        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.recycler_view_message);
        View reply = row(replies, R.id.do_item_text, "已凿除并修补");
        // row returns null when no reply text matches, so this assertion fails clearly before the
        // click.
        assertNotNull(reply);
        reply.findViewById(R.id.do_item_approve).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckApproveActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the reply id and the kind "review", the same extras
        // CheckApproveActivityTest opens its screen with.
        assertEquals("R001 review", next.getStringExtra("id") + " " + next.getStringExtra("kind"));
    }

    @Test
    public void theFixerGetsTheFixButtonAndDelayOnlyWhileTheCheckWaitsForHim() throws Exception {
        logOn("lisi", "123456");
        CheckDetailActivity waiting = open("C001");
        // Check C001 waits for lisi as fixer, so both the button and the menu item are present.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.pm_check_bottom_fix_button).getVisibility());
        assertNotNull(shadowOf(waiting).getOptionsMenu().findItem(R.id.action_delay));

        CheckDetailActivity replied = open("C002");
        assertEquals(View.GONE, replied.findViewById(R.id.pm_check_bottom_fix_button).getVisibility());
        // findItem returning null means the delay item was not added to the menu at all, not
        // merely hidden.
        assertNull(shadowOf(replied).getOptionsMenu().findItem(R.id.action_delay));
        // Only the checker decides on a reply.
        View reply = row((RecyclerView) replied.findViewById(R.id.recycler_view_message), R.id.do_item_text, "已凿除并修补");
        assertEquals(View.GONE, reply.findViewById(R.id.do_item_approve).getVisibility());
    }
}
