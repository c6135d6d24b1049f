/*
 * Checks the submitted-brief list against the stub backend. After waiting for a plan text, it
 * checks the writers' names and work texts. 本期工作 must head two entries and 下期计划 only one, so a
 * brief without a plan shows no plan heading.
 */
package com.dortalio.manage.oa.brief_submit;

import android.content.Intent;

import com.dortalio.manage.oa.OaTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BriefSubmitListActivityTest extends OaTest {

    /** Each submitted brief shows its work done and, when there is one, its plan. */
    @Test
    public void listsTheSubmittedBriefs() throws Exception {
        logOn("zhangsan", "pm2024");
        BriefSubmitListActivity a = Robolectric.buildActivity(BriefSubmitListActivity.class, new Intent()).setup().get();
        awaitText(a, "完成二号楼主体验收资料");
        List<String> shown = texts(a);
        assertTrue(shown.containsAll(java.util.Arrays.asList("李四", "三号楼十二层顶板浇筑", "十三层钢筋绑扎", "王五")));
        assertEquals(2, Collections.frequency(shown, "本期工作"));
        assertEquals(1, Collections.frequency(shown, "下期计划"));
    }
}
