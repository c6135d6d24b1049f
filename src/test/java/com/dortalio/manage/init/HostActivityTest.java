/*
 * Checks the server address screen: a typed address is tried against the server and saved, a saved
 * address can be picked from the list, and a scanned QR code fills the address field. Saved values
 * are checked after UssContext.clear, so they are read back from storage rather than memory. The
 * scan test feeds a QR code to the scan screen's camera as one preview frame and hands the scan
 * screen's result back to the address screen by hand.
 */
package com.dortalio.manage.init;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.dortalio.widget.scan_qr.ScanQRActivity;
import com.github.lorletro.UssContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest extends AppTest {

    @Test
    public void confirmTestsTheTypedAddressAndSavesIt() throws Exception {
        // The stored host answers nothing: the test call must go to the typed address.
        UssContext.getInstance(context()).setHost("http://localhost:9");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.findViewById(R.id.user_host_confirm).performClick();
        assertEquals("服务器地址不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) host.findViewById(R.id.user_host_new_address)).setText(backend.url());
        host.findViewById(R.id.user_host_confirm).performClick();
        await(host::isFinishing);
        // Exactly one test call reached the typed address before the screen finished.
        assertEquals(1, backend.callsTo("AppServer/Test").size());
        UssContext.clear();
        assertEquals(backend.url(), UssContext.getInstance(context()).getHost());
        // The saved list then holds only the new address.
        assertEquals(backend.url(), UssContext.getInstance(context()).getHostList());
    }

    @Test
    public void aPickedSavedAddressIsKept() throws Exception {
        UssContext.getInstance(context()).setHostList("http://a.example:8080,http://b.example:8080");
        // Committed so the screen built next reads the list from storage.
        UssContext.getInstance(context()).commit();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        assertEquals("http://b.example:8080", ((TextView) host.findViewById(R.id.user_host2_address)).getText().toString());
        host.findViewById(R.id.user_host2_layout).performClick();
        assertTrue(host.isFinishing());
        UssContext.clear();
        assertEquals("http://b.example:8080", UssContext.getInstance(context()).getHost());
    }

    @Test
    public void aScannedAddressFillsTheField() throws Exception {
        // Granting camera and storage up front lets the scan start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.findViewById(R.id.to_scan_qr).performClick();
        Intent scanIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        ScanQRActivity scan = Robolectric.buildActivity(ScanQRActivity.class, scanIntent).setup().get();

        // The camera delivers one preview frame (NV21: luminance first) showing a QR code.
        java.lang.reflect.Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan.findViewById(R.id.zxingview));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is square, its side the preview's height, so it fits the frame's left part.
        BitMatrix code = new QRCodeWriter().encode("http://pm.example.com:8080", BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds a full-size luminance plane and a half-size colour plane; a 640x480 preview,
        // for example, needs 460800 bytes, of which the first 307200 are luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        await(scan::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The scan screen is a separately built activity, so its result is handed to the address
        // screen explicitly.
        shadowOf(host).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        assertEquals("http://pm.example.com:8080", ((TextView) host.findViewById(R.id.user_host_new_address)).getText().toString());
    }
}
