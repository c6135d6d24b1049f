/*
 * Drives the password-change screen against the stub backend, logged on as lisi with a default
 * password. Mismatched entries and the value 000000, one of the two in the rule extra, are each
 * refused with a toast, and no ChangePassword call is made. A valid new password then finishes the
 * screen and opens the main screen. It also stores the password's MD5 hash in the backend's users
 * table and as the session's access key.
 */
package com.dortalio.manage.init;

import android.content.Intent;
import android.widget.TextView;

import com.dortalio.manage.MainActivity;
import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest extends AppTest {

    @Test
    public void aDefaultPasswordIsReplacedByANewOne() throws Exception {
        logOn("lisi", "123456");
        // The rule extra lists the passwords the screen counts as default ones, and old carries
        // the password just used to log on.
        Intent intent = new Intent(context(), PasswordActivity.class).putExtra("rule", "123456,000000").putExtra("old", "123456");
        PasswordActivity a = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        TextView pw = a.findViewById(R.id.password_new), again = a.findViewById(R.id.password_again);
        pw.setText("lisi2024");
        again.setText("lisi2025");
        a.findViewById(R.id.submit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        pw.setText("000000");
        again.setText("000000");
        a.findViewById(R.id.submit).performClick();
        assertEquals("密码校验失败，请检查是否为默认密码", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request, so the stub backend has recorded no
        // ChangePassword call yet.
        assertEquals(0, backend.callsTo("userserver/ChangePassword").size());

        pw.setText("lisi2024");
        again.setText("lisi2024");
        a.findViewById(R.id.submit).performClick();
        // The change goes through the backend asynchronously, so the test polls until the screen
        // finishes instead of asserting right after the click.
        await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Backend.md5("lisi2024"), backend.find("users", "userName", "lisi").get("password"));
        // Lower-casing the access key lets the comparison ignore the case of the hash's hex
        // digits.
        assertEquals(Backend.md5("lisi2024"), UssContext.getInstance(context()).getAccessKey().toLowerCase());
    }
}
