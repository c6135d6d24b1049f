/*
 * Opens meeting M002's detail against the stub backend and, once its title shows, checks that its
 * type, room, agenda text, documents heading and an attached file name are all shown.
 */
package com.dortalio.manage.oa.meeting;

import android.content.Intent;

import com.dortalio.manage.oa.OaTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeetDetailActivityTest extends OaTest {

    @Test
    public void showsTheMeetingWithItsDocuments() throws Exception {
        logOn("zhangsan", "pm2024");
        Intent intent = new Intent().putExtra("id", "M002");
        MeetDetailActivity a = Robolectric.buildActivity(MeetDetailActivity.class, intent).setup().get();
        awaitText(a, "安全生产例会");
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("例会", "一号会议室", "通报本周安全检查情况",
                "会议材料", "安全检查通报.pdf")));
    }
}
