package cn.meldetro.uploadSdk;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.meldetro.ctrl.module.RpSync;
import cn.meldetro.mix.ActionUrls;
import cn.meldetro.mix.DataCache;

import com.dortalio.test.AppTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.UploadServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The card upload library against its upload-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MkxServerTest extends AppTest {
    /**
     * Static so that one server lives across all tests. It is started from the instance-level
     * setup because there is no static setup, and the class teardown sets it back to null.
     */
    private static UploadServer upload;
    private MkxServer server;

    @Before
    public void authorise() throws Exception {
        if (upload == null)
            upload = UploadServer.start(0);
        // Set before every test, not only when the server starts, so it holds even when another
        // test class has cleared the property in between.
        System.setProperty(ActionUrls.SERVER_PROPERTY, upload.url());
        server = MkxServer.getServer((Application) context());
        int[] code = {-1};
        server.auth("mkx-demo", "mkx-demo-secret", "E001", (c, m) -> code[0] = c);
        await(() -> code[0] >= 0);
        // Code 0 means the key was accepted; the failed-key test below expects 1.
        assertEquals(0, code[0]);
    }

    @AfterClass
    public static void stopUpload() {
        upload.stop();
        upload = null;
        System.clearProperty(ActionUrls.SERVER_PROPERTY);
    }

    @Test
    public void authStoresTheIssuedTokenAndSendsItWithLaterCalls() throws Exception {
        // The last recorded init call. At this point that is the one this test's setup made, since
        // the refused auth further down has not run yet.
        Map<String, Object> init = upload.callsOf("init").get(upload.callsOf("init").size() - 1);
        assertEquals("AOM", ((Map<?, ?>) init.get("sys")).get("channel"));
        assertEquals("mkx-demo", ((Map<?, ?>) init.get("data")).get("pkey"));
        assertEquals("E001", server.getApp().settings.uid);
        assertTrue(server.isAuth());

        int[] code = {-1};
        // An unknown key must answer code 1 through the same callback.
        server.auth("no-such-key", "x", "E001", (c, m) -> code[0] = c);
        await(() -> code[0] >= 0);
        assertEquals(1, code[0]);
    }

    @Test
    public void uploadStoresThePictureOnTheServer() throws Exception {
        String uuid = takePicture();
        List<Integer> states = new ArrayList<>();
        // Packs code and state into one number, code * 10 + state. With code 0 the number is just
        // the state, so the two checks below also require success: code 1 with state s would give
        // 10 + s and fail.
        server.setUploadListener((code, msg, id, state) -> states.add(code * 10 + state));
        server.uploadImage(uuid);
        await(() -> states.size() == 2);
        assertEquals(MkxBackUpload.STATE_STARTED, (int) states.get(0));
        assertEquals(MkxBackUpload.STATE_DONE, (int) states.get(1));
        // The copy the client saved locally must be byte-for-byte the picture the server received
        // under the same uuid.
        File local = DataCache.resolveFile(server.getApp(), uuid, true);
        assertArrayEquals(Files.readAllBytes(local.toPath()), upload.picture(uuid));
    }

    @Test
    public void syncByUuidAnswersTheStoredCards() throws Exception {
        // Stores a card with a fixed time and a 3-byte body, so the answered size must be 3.
        upload.put("CARD-SYNC", 1700000000L, new byte[]{1, 2, 3});
        List<RpSync.Card[]> got = new ArrayList<>();
        // Asks for one stored and one unknown uuid; the answer must hold only the stored card.
        server.getDataWithUUID(new String[]{"CARD-SYNC", "CARD-NONE"}, (code, msg, cards, time) -> got.add(cards));
        await(() -> got.size() == 1);
        assertEquals(1, got.get(0).length);
        assertEquals("CARD-SYNC", got.get(0)[0].carduuid);
        assertEquals(1700000000L, got.get(0)[0].time);
        assertEquals(3L, got.get(0)[0].size);
    }

    @Test
    public void pictureFetchDownloadsOnceThenServesTheCachedFile() throws Exception {
        // Starts with the JPEG start-of-image marker FF D8 followed by three arbitrary bytes.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9};
        upload.put("CARD-PIC", 1700000000L, jpeg);
        List<File> got = new ArrayList<>();
        server.getCardImage("CARD-PIC", got::add);
        await(() -> got.size() == 1);
        assertArrayEquals(jpeg, Files.readAllBytes(got.get(0).toPath()));
        // The getcard count after the first download, compared after the second request to prove
        // no new fetch was made.
        int fetches = upload.callsOf("getcard").size();

        server.getCardImage("CARD-PIC", got::add);
        // The second request is checked without waiting, so the cached file must be delivered at
        // once.
        assertEquals(2, got.size());
        assertEquals(fetches, upload.callsOf("getcard").size());

        server.getCardImage("CARD-NONE", got::add);
        await(() -> got.size() == 3);
        // An unknown card is answered with a null file.
        assertNull(got.get(2));
    }

    private String takePicture() {
        // A small red bitmap saved through the app's cache; the uuid it returns names the local
        // file that gets uploaded.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String uuid = DataCache.saveBitmap(server.getApp(), bitmap);
        assertNotNull(uuid);
        return uuid;
    }
}
