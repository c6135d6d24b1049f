/*
 * Tests the address book against the stub backend. The full list shows each person with a job,
 * department and company line. A search for 工程部 keeps only the matching people, and tapping 王五's
 * row opens the contact screen with that person's id and mobile number.
 */
package com.dortalio.manage.oa.contact;

import android.content.Intent;
import android.widget.EditText;

import com.dortalio.manage.R;
import com.dortalio.manage.oa.OaTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest extends OaTest {

    /** The address book lists everyone; a search keeps the matches; a row opens the person. */
    @Test
    public void searchNarrowsTheList() throws Exception {
        logOn("zhangsan", "pm2024");
        ContactListActivity a = Robolectric.buildActivity(ContactListActivity.class, new Intent()).setup().get();
        awaitText(a, "赵六");
        // A row's second line joins job, department and company with a bar.
        assertTrue(texts(a).contains("安全员|安全部|华北建设集团"));

        ((EditText) a.findViewById(R.id.query)).setText("工程部");
        a.findViewById(R.id.search_button).performClick();
        // The wait ends once 赵六 is gone, and only then are the remaining matches checked.
        await(() -> !texts(a).contains("赵六"));
        assertTrue(texts(a).contains("王五"));
        assertFalse(texts(a).contains("李四"));

        tapRow(a, "王五");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E003", next.getStringExtra("Id"));
        // The mobile number travels in the intent along with the contact id.
        assertEquals("13800000003", next.getStringExtra("MobilePhone"));
    }
}
