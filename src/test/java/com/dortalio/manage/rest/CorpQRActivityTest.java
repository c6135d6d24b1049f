/*
 * Checks the corporate QR screen end to end. It seeds the shared UssContext with a corp id, corp
 * name and employee id, and builds the activity. It then reads the bitmap back out of the image
 * view and decodes it with ZXing to compare the encoded join link with the backend's URL. Clicking
 * save must leave a real file at the path the toast reports.
 */
package com.dortalio.manage.rest;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorpQRActivityTest extends AppTest {

    @Test
    public void showsTheJoinLinkAsAQrCodeAndSavesIt() throws Exception {
        UssContext ctx = UssContext.getInstance(context());
        ctx.setCorpId("C01");
        ctx.setCorpName("华北建设集团");
        ctx.setEmployeeId("E001");
        CorpQRActivity a = Robolectric.buildActivity(CorpQRActivity.class).setup().get();
        // Drains the main looper so work posted during setup has run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("华北建设集团", ((TextView) a.findViewById(R.id.corp_mame)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.corp_qr_image)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(backend.url() + "/h5-vue/#/smart/joincompany?corpId=C01&inviterUid=E001", text);

        a.findViewById(R.id.save_qr_button).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is a fixed prefix followed by the saved path, so cutting off the prefix's
        // length leaves the file to check; the whole toast doubles as the failure message.
        assertTrue(toast, new File(toast.substring("保存到手机".length())).isFile());
    }
}
