/*
 * Logs on, sets the employee id the user info screen looks up, and waits for the loaded name to
 * appear. Once the name shows, the phone number field and the female radio button are checked.
 */
package com.dortalio.manage.rest;

import android.widget.RadioButton;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppTest {

    @Test
    public void showsTheUsersDetails() throws Exception {
        logOn("lisi", "123456");
        UssContext.getInstance(context()).setEmployeeId("E002");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = a.findViewById(R.id.office_userinfo_username);
        await(() -> "李四".equals(name.getText().toString()));
        assertEquals("13800000002", ((TextView) a.findViewById(R.id.office_userinfo_mobilePhone)).getText().toString());
        assertTrue(((RadioButton) a.findViewById(R.id.office_userinfo_female)).isChecked());
    }
}
