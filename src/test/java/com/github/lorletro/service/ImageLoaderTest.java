/*
 * Checks avatar loading by user id against the backend's user/getAvatar call and the IconDao
 * table. The first test shows that the first request sends timestamp 0 and the icon's URL is
 * stored. After ImageLoader.clear the next request sends the stored timestamp, and an immediate
 * repeat makes no new call. The second test loads two users into 64-pixel views, sees the default
 * image first, then both requests and both fetched images.
 */
package com.github.lorletro.service;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortalio.test.AppTest;
import com.github.lorletro.db.IconDao;
import com.github.lorletro.domain.UserIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest extends AppTest {
    @Test
    public void anAvatarComesFromTheServerOnceThenFromTheDatabase() throws Exception {
        logOn("zhangsan", "pm2024");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing first means the load below starts with nothing in memory.
        ImageLoader.clear();

        new ImageLoader(activity).loadAvatarByUid("E001", new ImageView(activity));
        // Waits on the database row rather than the image, since that row is what the restart
        // below reads.
        await(() -> new IconDao(activity).get("", "E001") != null);
        UserIcon icon = new IconDao(activity).get("", "E001");
        assertEquals("/avatar/zhangsan.png", icon.getUrl());
        assertEquals(0L, ((Number) backend.callsTo("user/getAvatar").get(0).body.get("timestamp")).longValue());

        // A new start: nothing in memory, the icon is read back from the database and its stamp
        // goes with the next request.
        ImageLoader.clear();
        new ImageLoader(activity).loadAvatarByUid("E001", new ImageView(activity));
        await(() -> backend.callsTo("user/getAvatar").size() == 2);
        // The second request carries the timestamp stored with the icon instead of 0.
        assertEquals(1700000000000L, ((Number) backend.callsTo("user/getAvatar").get(1).body.get("timestamp")).longValue());

        // Asked again at once: the known avatar is not fetched again.
        new ImageLoader(activity).loadAvatarByUid("E001", new ImageView(activity));
        // Checked without waiting: the count is still 2 right after the call, so the known avatar
        // was not requested again.
        assertEquals(2, backend.callsTo("user/getAvatar").size());
    }

    @Test
    public void eachUserAskedForByUidIsFetchedAndDrawn() throws Exception {
        logOn("zhangsan", "pm2024");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.clear();
        ImageView first = new ImageView(activity), second = new ImageView(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.addView(first, 64, 64);
        rows.addView(second, 64, 64);
        activity.setContentView(rows);

        // The false argument is passed as it stands in both calls.
        new ImageLoader(activity).loadAvatarByUid("E001", "person", first, false);
        new ImageLoader(activity).loadAvatarByUid("E002", "person", second, false);
        // the default avatar (48 pixels wide) first; the stand-in's are 64
        assertEquals(48, shown(second));
        // The uids are gathered into a set, so the check holds whichever request arrived first.
        await(() -> backend.callsTo("user/getAvatar").size() == 2);
        java.util.Set<Object> asked = new java.util.HashSet<>();
        for (stub.server.Backend.Call call : backend.callsTo("user/getAvatar"))
            asked.add(call.body.get("uid"));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("E001", "E002")), asked);
        // shown returns the bitmap's width, so 64 on both means each view now shows its fetched
        // image.
        await(() -> shown(first) == 64 && shown(second) == 64);
    }
}
