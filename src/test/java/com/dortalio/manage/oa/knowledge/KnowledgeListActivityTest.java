package com.dortalio.manage.oa.knowledge;

import android.content.Intent;

import com.dortalio.manage.oa.OaTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeListActivityTest extends OaTest {

    /** The file centre lists its folders' items; a folder chip narrows the list to that folder. */
    @Test
    public void folderChipNarrowsTheList() throws Exception {
        logOn("zhangsan", "pm2024");
        Intent intent = new Intent().putExtra("folder", "文件中心");
        KnowledgeListActivity a = Robolectric.buildActivity(KnowledgeListActivity.class, intent).setup().get();
        awaitText(a, "管理制度");
        awaitText(a, "项目部考勤管理办法");
        assertTrue(texts(a).contains("混凝土结构施工质量验收规范要点"));

        viewWithText(a, "技术标准").performClick();
        // the list empties when the new page is asked for, and fills with the reply
        await(() -> !texts(a).contains("项目部考勤管理办法") && texts(a).contains("钢筋连接技术规程"));
        assertTrue(texts(a).contains("混凝土结构施工质量验收规范要点"));

        tapRow(a, "钢筋连接技术规程");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("K002", next.getStringExtra("id"));
        assertEquals("文件中心", next.getStringExtra("title"));
    }
}
