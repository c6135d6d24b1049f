package cn.meldetro.mix;

import android.app.Application;
import android.hardware.Camera;
import android.view.View;

import cn.meldetro.uploadSdk.MkxActivityCamera;
import cn.meldetro.uploadSdk.MkxServer;

import com.dortalio.test.AppTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stub.server.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen: take, review, accept = save and upload. */
@RunWith(RobolectricTestRunner.class)
public class MkxActivityCameraTest extends AppTest {
    /**
     * Only the first test starts a server, so this stays null for the other one; the null check
     * below depends on that.
     */
    private UploadServer upload;

    @After
    public void stopUpload() {
        if (upload != null)
            upload.stop();
        // Cleared after every test so that no later test resolves the upload address of a server
        // that has already been stopped.
        System.clearProperty(ActionUrls.SERVER_PROPERTY);
    }

    @Test
    public void anAcceptedPhotoIsSavedAndUploaded() throws Exception {
        upload = UploadServer.start(0);
        System.setProperty(ActionUrls.SERVER_PROPERTY, upload.url());
        MkxServer server = MkxServer.getServer((Application) context());
        // The callback writes its code into a one-slot array so the lambda can change it. The -1
        // start value lets the wait below tell that the callback has run. The code itself is not
        // checked here.
        int[] auth = {-1};
        server.auth("mkx-demo", "mkx-demo-secret", "E001", (c, m) -> auth[0] = c);
        await(() -> auth[0] >= 0);
        List<String> uploaded = new ArrayList<>();
        // Only calls with state 3 add their uuid, so the list reaches size one only once that
        // state has been reported for the accepted picture.
        server.setUploadListener((code, msg, uuid, state) -> {
            if (state == 3)
                uploaded.add(uuid);
        });

        // The device's back camera focuses in auto and macro mode.
        Camera device = Camera.open();
        Camera.Parameters parameters = device.getParameters();
        parameters.set("focus-mode-values", "auto,macro");
        device.setParameters(parameters);
        // Released again before the screen is built, because the screen opens the camera itself
        // further down.
        device.release();

        MkxActivityCamera activity = Robolectric.buildActivity(MkxActivityCamera.class).setup().get();
        // The surface callback is invoked by hand. The wait that follows holds until flags 1 and 2
        // of the screen's camera state are both set.
        activity.surfaceCreated(activity.mSurfaceView.getHolder());
        await(() -> activity.muDestroyCamera.state.flags[1] && activity.muDestroyCamera.state.flags[2]);

        // Take: the camera is asked to focus; the picture it then takes arrives.
        Camera camera = ((CameraActivity) activity).camera;
        activity.drWindow.getTakeButton().performClick();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // The screen only asks for focus, so the test hands over the picture itself, using the
        // camera the screen holds.
        activity.onPictureTaken(jpeg(), camera);
        // After a picture arrives the screen is in review: the retake button shows and the decoded
        // bitmap is kept.
        assertEquals(View.VISIBLE, activity.drWindow.getRetakeButton().getVisibility());
        assertNotNull(activity.lastBitmap);

        // Accept: saved, queued for the location report and uploaded; back to shooting.
        activity.drWindow.getTakeButton().performClick();
        // The second click on the same button accepts the picture under review; the listener sees
        // the finished upload on another thread, hence the wait.
        await(() -> uploaded.size() == 1);
        assertEquals(1, activity.uploadCount);
        String uuid = uploaded.get(0);
        // The uploaded uuid must also be the last entry in the uploader store's location list.
        assertEquals(uuid, activity.hApp.uploader.store.locations[activity.hApp.uploader.store.locations.length - 1].carduuid);
        assertNotNull(upload.picture(uuid));
        assertEquals(View.INVISIBLE, activity.drWindow.getRetakeButton().getVisibility());
    }

    @Test
    public void aPictureWithoutDataLeavesNothingToReview() {
        MkxActivityCamera activity = Robolectric.buildActivity(MkxActivityCamera.class).setup().get();
        // Null data and a null camera must leave no bitmap to review, and must not throw.
        activity.onPictureTaken(null, null);
        assertNull(activity.lastBitmap);
    }

    private static byte[] jpeg() throws Exception {
        // Draws an 800 by 600 checkerboard of 100-pixel squares, giving the encoder real content
        // to compress.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 600; y++)
            for (int x = 0; x < 800; x++)
                image.setRGB(x, y, (x / 100 + y / 100) % 2 == 0 ? 0x2060A0 : 0xF0F0F0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
