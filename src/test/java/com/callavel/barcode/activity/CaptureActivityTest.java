/*
 * Tests the barcode capture screen's pick-from-gallery path. A content provider is registered
 * under the media store's authority and answers every query with one row whose data column holds
 * the path of a PNG written to a temporary folder. Clicking the gallery button starts a pick; the
 * test answers it with an image URI, and the screen decodes the file. The screen then either
 * finishes with the decoded text or, when no code is found, shows a toast even after being paused.
 * Both tests silence the ringer first, then idle the main looper in a loop with short real sleeps
 * until the result shows or 20 seconds pass.
 */
package com.callavel.barcode.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obsessive.zbar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store: one picture, at the path the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself, so the test can only
         * pass the path through this field. It must be set before the provider is registered.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI, projection and selection are all ignored. Any query returns the same single
            // row, so the "7" id in the picked URI has no meaning of its own.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations are not used by the screen's pick path and do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aQrCodePickedFromTheGalleryAnswersItsText() throws Exception {
        String text = "http://localhost/proj/portal?id=P001";
        Gallery.path = qrPicture(text).getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // A phone on silent: no beep is loaded (the host's media player cannot play the raw file).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The prompt passed here must appear unchanged in the status view, as the next assertion
        // checks.
        Intent start = new Intent().putExtra("PROMPT_MESSAGE", "请扫描工程二维码");
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        assertEquals("请扫描工程二维码", ((TextView) activity.findViewById(R.id.status_view)).getText().toString());

        // The camera is taken before the pick so that its release can still be checked once the
        // screen finishes.
        Camera camera = activity.getCameraManager().getCamera();
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with an image URI under the external media store; the provider above
        // turns it into the PNG's path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

        // The decoding runs off the main thread, so the main looper is idled repeatedly, with 20
        // ms real sleeps, until the screen finishes or 20 s of wall time pass.
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // Finishing after a successful decode must release the camera as well as set the result.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The decoded text is returned under the screen's RESULT_STRING extra.
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.RESULT_STRING));
    }

    @Test
    public void aPictureWithoutACodeIsToldOfAfterTheScreenIsLeft() throws Exception {
        // A new image has all pixels at zero, so the picture is plain black and carries no code.
        BufferedImage blank = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        File file = folder.newFile("blank.png");
        ImageIO.write(blank, "png", file);
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The controller is kept so the screen can be paused while decoding is under way.
        ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup();
        CaptureActivity activity = screen.get();
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        screen.pause(); // left while the picture is decoded

        long end = System.currentTimeMillis() + 20000;
        // Waits for the screen's not-found toast, which must still arrive after the screen has
        // been paused.
        while (!"未发现二维码/条码！".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("未发现二维码/条码！", ShadowToast.getTextOfLatestToast());
    }

    private File qrPicture(String text) throws Exception {
        // Encodes the text as a 300 by 300 QR matrix. Each set module becomes a black pixel and
        // every other pixel white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++)
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        File file = folder.newFile("qr.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
