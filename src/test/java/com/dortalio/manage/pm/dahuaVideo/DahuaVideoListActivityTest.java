/*
 * Drives the video channel list and the live screen a channel opens. The test logs on and opens
 * the list, then waits until the rows are bound and the Dahua SDK handle is non-zero. It checks
 * that the first page was requested and taps a channel. The intent that tap started is fed into
 * the live screen, whose labels are then checked. The cell helper forces a fixed-size layout so
 * the RecyclerView creates its child views, then finds a child by title.
 */
package com.dortalio.manage.pm.dahuaVideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dh.Demo.DahuaContext;
import com.dh.activity.RealPlayActivity;
import com.dortalio.manage.R;
import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DahuaVideoListActivityTest extends AppTest {

    @Test
    public void listShowsTheChannelsAndATapOpensTheLiveScreenOfThatChannel() throws Exception {
        logOn("zhangsan", "pm2024");
        DahuaVideoListActivity list = Robolectric.buildActivity(DahuaVideoListActivity.class,
                new Intent(context(), DahuaVideoListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_message);
        // Both conditions are polled together, so the tap only happens once the row exists and the
        // DahuaContext handle is set.
        await(() -> cell(rows, "生活区") != null && DahuaContext.getInstance(list).getDpsdkHandle() != 0);
        // The page index is sent as the string "1", so it is compared as a string and not as a
        // number.
        assertEquals("1", backend.callsTo("OpenServer/GetDahuaVideoList").get(0).body.get("pageIndex"));

        cell(rows, "材料堆场").performClick();
        // The started intent is reused unchanged to build the live screen, so the screen sees
        // exactly the extras the list put in.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(RealPlayActivity.class.getName(), started.getComponent().getClassName());

        // The channel name, channel id and play state shown on the live screen all come from this
        // intent and the logged-on platform.
        RealPlayActivity live = Robolectric.buildActivity(RealPlayActivity.class, started).setup().get();
        assertEquals("材料堆场", ((TextView) live.findViewById(R.id.dh_channel_name)).getText().toString());
        assertEquals("通道编号：1000001$1$0$1", ((TextView) live.findViewById(R.id.dh_channel_id)).getText().toString());
        assertEquals("已登录视频平台", ((TextView) live.findViewById(R.id.dh_play_state)).getText().toString());
    }

    /** The grid cell (item_layout) whose title is the given text, once the grid is laid out. */
    static View cell(RecyclerView rows, String title) {
        // A RecyclerView has no children until it is measured and laid out, so each call lays it
        // out at 1080 by 4000 pixels. Rows that fall below that height are never created and
        // cannot be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Children without an item_title view are skipped, and the first title match wins.
            TextView t = rows.getChildAt(i).findViewById(R.id.item_title);
            if (t != null && title.equals(t.getText().toString()))
                return rows.getChildAt(i).findViewById(R.id.item_layout);
        }
        // Returning null rather than throwing lets the await loop keep polling until the row
        // appears.
        return null;
    }
}
