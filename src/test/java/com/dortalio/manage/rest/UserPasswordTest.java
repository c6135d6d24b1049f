/*
 * Exercises the change-password screen. It waits for the screen's password-rule request, then
 * submits two new passwords that differ and expects the mismatch toast. It then submits a matching
 * pair and waits for the success toast. Afterwards the backend's stored password and the context's
 * access key must both equal the MD5 of the new password.
 */
package com.dortalio.manage.rest;

import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPasswordTest extends AppTest {

    @Test
    public void changesThePasswordWhenBothNewOnesAgree() throws Exception {
        logOn("zhangsan", "pm2024");
        UserPassword a = Robolectric.buildActivity(UserPassword.class).setup().get();
        // The fields are filled only once the rule request has reached the backend, so the
        // screen's startup call has been made.
        await(() -> backend.callsTo("user/getPasswordRule").size() == 1);
        ((TextView) a.findViewById(R.id.office_usermotifypassword_old)).setText("pm2024");
        ((TextView) a.findViewById(R.id.office_usermotifypassword_new)).setText("zs2025");
        ((TextView) a.findViewById(R.id.office_usermotifypassword_again)).setText("zs2026");
        // clickMenuItem returns whether the item was handled; the mismatch is then read from the
        // latest toast.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_submit));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        ((TextView) a.findViewById(R.id.office_usermotifypassword_again)).setText("zs2025");
        shadowOf(a).clickMenuItem(R.id.action_submit);
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both checks compare with Backend.md5 of the new password; the context's key is
        // lowercased first, so the case of its hex digits does not matter.
        assertEquals(Backend.md5("zs2025"), backend.find("users", "userName", "zhangsan").get("password"));
        // The stored key is what RestService logs in again with when the token expires.
        assertEquals(Backend.md5("zs2025"), UssContext.getInstance(context()).getAccessKey().toLowerCase());
    }
}
