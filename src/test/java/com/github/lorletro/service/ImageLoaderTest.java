package com.github.lorletro.service;

import android.app.Activity;
import android.widget.ImageView;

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
        ImageLoader.clear();

        new ImageLoader(activity).loadAvatarByUid("E001", new ImageView(activity));
        await(() -> new IconDao(activity).get("", "E001") != null);
        UserIcon icon = new IconDao(activity).get("", "E001");
        assertEquals("/avatar/zhangsan.png", icon.getUrl());
        assertEquals(0L, ((Number) backend.callsTo("user/getAvatar").get(0).body.get("timestamp")).longValue());

        // A new start: nothing in memory, the icon is read back from the database and its stamp
        // goes with the next request.
        ImageLoader.clear();
        new ImageLoader(activity).loadAvatarByUid("E001", new ImageView(activity));
        await(() -> backend.callsTo("user/getAvatar").size() == 2);
        assertEquals(1700000000000L, ((Number) backend.callsTo("user/getAvatar").get(1).body.get("timestamp")).longValue());

        // Asked again at once: the known avatar is not fetched again.
        new ImageLoader(activity).loadAvatarByUid("E001", new ImageView(activity));
        assertEquals(2, backend.callsTo("user/getAvatar").size());
    }
}
