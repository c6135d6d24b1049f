/*
 * Tests the meeting sign-in scanner by passing scanned text straight to the screen's scan
 * callback, after logging on and granting camera and storage permissions. JSON naming a meet and
 * its id is sent to SubmitQRCode, and the screen toasts success and finishes. Any other text is
 * refused with a toast, sends nothing and leaves the screen open.
 */
package com.dortalio.manage.oa.meeting;

import android.Manifest;
import android.content.Intent;

import com.dortalio.manage.oa.OaTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetJoinActivityTest extends OaTest {
    private MeetJoinActivity a;

    @Before
    public void openTheScanner() throws Exception {
        logOn("zhangsan", "pm2024");
        // The permissions are granted before the screen is built, so it starts with camera and
        // storage access already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(MeetJoinActivity.class, new Intent()).setup().get();
    }

    /** A meeting's sign-in code reaches the backend; the screen says so and closes. */
    @Test
    public void aMeetingCodeSignsIn() throws Exception {
        // The scan callback is called directly with the code's text, with no camera involved.
        a.onScanQRCodeSuccess("{\"Kind\":\"meet\",\"Id\":\"M002\"}");
        // Sign-in goes through the backend asynchronously, so the test waits for the success
        // toast.
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        java.util.List<stub.server.Backend.Call> calls = backend.callsTo("QRCodeServer/SubmitQRCode");
        assertEquals("M002", calls.get(calls.size() - 1).str("Id"));
        assertTrue(a.isFinishing());
    }

    /** A code that holds no sign-in JSON is refused on the spot. */
    @Test
    public void anyOtherCodeIsRefused() throws Exception {
        // Counted before the scan, so the check below shows that no request was sent.
        int sent = backend.callsTo("QRCodeServer/SubmitQRCode").size();
        a.onScanQRCodeSuccess("http://localhost/join?meet=M002");
        // The refusal is checked without waiting, since it happens on the spot before any request.
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.callsTo("QRCodeServer/SubmitQRCode").size());
        assertFalse(a.isFinishing());
    }
}
