/*
 * Logs on as a seeded user and builds the entry screen from an intent flagged
 * FLAG_ACTIVITY_NEW_TASK. Clicking each of two rows must then start the matching activity.
 */
package com.dortalio.manage.rest;

import android.content.Intent;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest extends AppTest {

    @Test
    public void rowsOpenTheCorpQrCodeAndTheCorpList() throws Exception {
        logOn("zhangsan", "pm2024");
        Intent intent = new Intent(context(), EntryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EntryActivity a = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        a.findViewById(R.id.org_add_qrcode_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only the corp list start.
        assertEquals(CorpQRActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.org_corp_list_layout).performClick();
        assertEquals(CorpListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
