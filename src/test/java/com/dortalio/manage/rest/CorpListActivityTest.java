package com.dortalio.manage.rest;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorpListActivityTest extends AppTest {

    @Test
    public void listsTheUsersCorpsAndAsksBeforeSwitching() throws Exception {
        logOn("zhangsan", "pm2024");
        CorpListActivity a = Robolectric.buildActivity(CorpListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_message);
        await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("华北建设集团", ((TextView) first.findViewById(R.id.corp_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.corp_selected).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.corp_selected).getVisibility());

        first.findViewById(R.id.corp_selector_layout).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        second.findViewById(R.id.corp_selector_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("进入雄安建设有限公司？", shadowOf(dialog).getMessage().toString());
    }
}
