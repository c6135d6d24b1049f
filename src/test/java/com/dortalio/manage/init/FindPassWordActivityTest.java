/*
 * Walks the forgotten-password screen through requesting an SMS code, a mismatched pair of
 * passwords, a wrong code and then the issued one. The code is read from the stub backend's
 * smsCodes table, and the reset is confirmed by the hash stored for the user.
 */
package com.dortalio.manage.init;

import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.manage.service.SMSService;
import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest extends AppTest {

    private static void type(FindPassWordActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void theIssuedSmsCodeResetsThePasswordAndAWrongOneDoesNot() throws Exception {
        FindPassWordActivity a = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        type(a, R.id.activity_find_tel, "13800000002");
        a.findViewById(R.id.find_requestCode).performClick();
        // The request goes to the server, so its success toast is awaited.
        await(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful request also starts SMSService.
        assertEquals(SMSService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        String code = (String) backend.find("smsCodes", "mobile", "13800000002").get("code");

        type(a, R.id.find_password1, "lisi2024");
        type(a, R.id.find_password2, "lisi2025");
        a.findViewById(R.id.activity_find_findpassword).performClick();
        // The mismatch toast is shown at once: it is read without waiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(a, R.id.find_password2, "lisi2024");
        // Picks a code sure to differ from the issued one: 111111 if the issue was 000000, else
        // 000000.
        type(a, R.id.activity_find_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.activity_find_findpassword).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open.
        assertFalse(a.isFinishing());

        type(a, R.id.activity_find_code, code);
        a.findViewById(R.id.activity_find_findpassword).performClick();
        await(a::isFinishing);
        Map<String, Object> lisi = backend.find("users", "userName", "lisi");
        // The backend stores the MD5 hash of the new password.
        assertEquals(Backend.md5("lisi2024"), lisi.get("password"));
    }
}
