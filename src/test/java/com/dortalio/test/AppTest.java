package com.dortalio.test;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.github.lorletro.UssContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import stub.server.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in on a free local port for the test class, the
 * app's stored host pointed at it, the host's storage as a device has it, the download manager's
 * part, and a wait that runs the main looper while the app's background calls finish.
 */
public abstract class AppTest {
    protected static Backend backend;
    private static Path storage;

    @Before
    public void startBackend() throws Exception {
        asDevice();
        if (backend == null)
            backend = Backend.start(0);
        backend.calls.clear();
        UssContext.clear();
        UssContext.getInstance(context()).setHost(backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null)
            backend.stop();
        backend = null;
    }

    /**
     * Sets the host's storage up as a device has it: one external storage directory (here emptied
     * for each test), mounted, with the public folders (Download and the others) under it.
     */
    public static void asDevice() throws IOException {
        if (storage == null)
            storage = Files.createTempDirectory("storage");
        try (Stream<Path> files = Files.walk(storage)) {
            files.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(storage)).forEach(f -> f.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /**
     * Does the download manager's part, which Robolectric's leaves undone: fetches each queued
     * request's URL into the request's destination and marks it successful, or failed when the
     * server answers an error; then tells the app's observers. Answers the files fetched.
     */
    protected static List<File> download() throws Exception {
        DownloadManager manager = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        List<File> fetched = new ArrayList<>();
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            for (boolean more = queued.moveToFirst(); more; more = queued.moveToNext()) {
                ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
                if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL || request.getStatus() == DownloadManager.STATUS_FAILED)
                    continue;
                HttpURLConnection http = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
                if (http.getResponseCode() != 200) {
                    request.setStatus(DownloadManager.STATUS_FAILED);
                    continue;
                }
                File file = new File(request.getDestination().getPath());
                file.getParentFile().mkdirs();
                try (InputStream in = http.getInputStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                request.setTotalSize(file.length());
                request.setBytesSoFar(file.length());
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                fetched.add(file);
            }
        }
        context().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        return fetched;
    }

    /** The width of the picture an image view shows, or 0. */
    protected static int shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs on as a seeded user, the way LoginActivity leaves the context. */
    protected static void logOn(String userName, String password) throws Exception {
        UssContext ctx = UssContext.getInstance(context());
        Backend.Call call = new Backend.Call("userserver/Login", new java.util.HashMap<>(), null);
        call.body.put("UserName", userName);
        call.body.put("PassWord", Backend.md5(password));
        java.util.Map<String, Object> reply = backend.answer(call);
        ctx.setUserName(userName);
        ctx.setAccessKey(Backend.md5(password));
        ctx.setAccessToken((String) ((java.util.Map<?, ?>) reply.get("result")).get("accessToken"));
        ctx.setLogOn(true);
        ctx.commit();
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
