/*
 * Exercises the handlers that WebJsActivity offers its page through the JavaScript bridge, by
 * playing the page's part. open routes an "h5-vue" menu as the app does and keeps the page's web
 * view in web; send calls the native bridge interface with a handler name, data and a fresh
 * callback id; reply waits for the script the app evaluates back into the page for that id and
 * unwraps its argument. The download, upload and sign handlers are driven against the system
 * download manager, the stub backend and a simulated sign screen result.
 */
package com.dortalio.manage;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortalio.cordova.plugin.wellsign.WellSignPlugin;
import com.dortalio.cordova.plugin.wellsign.WsUserSelfActivity;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.test.AppTest;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.JsonUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A page in WebJsActivity calling the app through WebViewJavascriptBridge.callHandler. */
@RunWith(RobolectricTestRunner.class)
public class WebJsPageTest extends AppTest {
    /**
     * Set by open; send and reply both need it, so open must run first in each test.
     */
    private WebView web;
    /**
     * Counter for callback ids; JUnit makes a new instance for each test, so each test's ids start
     * at cb_1.
     */
    private int seq;

    /** Opens an "h5-vue" menu the way the app routes it and finds the page's web view. */
    private WebJsActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UssMenu menu = new UssMenu();
        menu.setTarget("h5-vue");
        menu.setUrl("/vue/index.html");
        RouteUtils.route(from, menu);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebJsActivity.class.getName(), intent.getComponent().getClassName());
        WebJsActivity activity = Robolectric.buildActivity(WebJsActivity.class, intent).setup().get();
        // The bridge web view is the first child of the webView1 container, and its underlying
        // WebView is what the shadow records.
        BridgeWebView bridge = (BridgeWebView) ((ViewGroup) activity.findViewById(R.id.webView1)).getChildAt(0);
        web = (WebView) bridge.getView();
        // The query string the router appends is dropped before comparing with the backend address
        // plus the menu's path.
        assertEquals(backend.url() + "/vue/index.html", shadowOf(web).getLastLoadedUrl().split("\\?")[0]);
        return activity;
    }

    /** The page's callHandler(name, data, fn); returns the call's id. */
    private String send(String name, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridgeNative");
        String id = "cb_" + (++seq);
        bridge.getClass().getMethod("send", String.class, String.class, String.class).invoke(bridge, name, data, id);
        // Idles the main looper so work the call posted there runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** What reaches the page's fn for the call. */
    private String reply(String id) throws Exception {
        // Replies arrive as a call to _handleReply with the id first; the data is the second
        // argument.
        String prefix = "WebViewJavascriptBridge._handleReply(\"" + id + "\",";
        String[] js = new String[1];
        // Waits until the latest evaluated script is the reply for this id; an earlier reply that
        // a later script replaced is not seen.
        await(() -> (js[0] = shadowOf(web).getLastEvaluatedJavascript()) != null && js[0].startsWith(prefix));
        // Worked example: for _handleReply("cb_1","{\"status\":\"0\"}"); the substring drops the
        // prefix and the final two characters, leaving "{\"status\":\"0\"}", and parsing that as
        // the sole element of a JSON array undoes the escaping to give {"status":"0"}.
        return new org.json.JSONArray("[" + js[0].substring(prefix.length(), js[0].length() - 2) + "]").getString(0);
    }

    @Test
    public void fileHandlersAnswerThePage() throws Exception {
        logOn("zhangsan", "pm2024");
        open();
        // file.download: the system's download of the page's file ends, and the page gets its path
        String id = send("file.download", "{\"url\":\"/docs/sample.pdf\"}");
        // the system tells of the download before it knows its size
        context().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = dm.query(new DownloadManager.Query());
        queued.moveToFirst();
        // The first queued download's request is fetched by its id to check the address the
        // handler asked for.
        DownloadManager.Request request = shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(backend.url() + "/docs/sample.pdf", shadowOf(request).getUri().toString());
        // The first file that download returns is the one whose path the reply must carry.
        File local = download().get(0);
        JSONObject downloaded = new JSONObject(reply(id));
        // A status of "0" marks success and "-1" failure in these handlers' replies.
        assertEquals("0", downloaded.getString("status"));
        assertEquals(local.getPath(), downloaded.getJSONObject("data").getString("localUrl"));

        // file.upload of that file: the server's ticket for it
        JSONObject uploaded = new JSONObject(reply(send("file.upload", "{\"url\":\"file://" + local.getPath() + "\"}")));
        assertEquals("0", uploaded.getString("status"));
        assertEquals(backend.table("uploadedPdfs").get(0).get("id"), uploaded.getJSONObject("data").getString("serverTicket"));
    }

    @Test
    public void aDownloadThatFailsOrIsCancelledIsToldToThePage() throws Exception {
        open();
        String failed = send("file.download", "{\"url\":\"/docs/none.pdf\"}");
        download();
        assertEquals("-1", new JSONObject(reply(failed)).getString("status"));

        String cancelled = send("file.download", "{\"url\":\"/docs/sample.pdf\"}");
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // Removes every queued download not already failed, which takes away the second request
        // before it ends; the cursor is closed by try-with-resources.
        try (Cursor queued = dm.query(new DownloadManager.Query())) {
            while (queued.moveToNext())
                if (queued.getInt(queued.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED)
                    dm.remove(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        }
        // After this notice and the looper run, the cancelled call must be answered with -1.
        context().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1", new JSONObject(reply(cancelled)).getString("status"));
    }

    @Test
    public void aFileOutsideTheAppsFolderIsNotSent() throws Exception {
        logOn("zhangsan", "pm2024");
        open();
        // a PDF among the app's private files
        File secret = new File(context().getFilesDir(), "contract.pdf");
        java.nio.file.Files.write(secret.toPath(), "%PDF-1.4 private".getBytes());
        // The table size before the call; the same size after it shows no upload reached the
        // backend.
        int uploaded = backend.table("uploadedPdfs").size();
        String id = send("file.upload", "{\"url\":\"file://" + secret.getPath() + "\"}");
        assertEquals("-1", new JSONObject(reply(id)).getString("status"));
        assertEquals(uploaded, backend.table("uploadedPdfs").size());
    }

    @Test
    public void aSwitchWithoutABodyLeavesThePageOpen() throws Exception {
        WebJsActivity activity = open();
        send("navigator.switch", "");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSignScreensAnswerReachesThePage() throws Exception {
        WebJsActivity activity = open();
        String id = send("wellsign.startToWrite", "{\"flag\":\"sign\",\"url\":\"file:///sdcard/manage/a.pdf\","
                + "\"name\":\"张三\",\"isSign\":\"1\",\"isNeedSign\":\"1\",\"action\":[\"advance\"]}");
        // The sign handler starts WsUserSelfActivity for a result rather than answering at once.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WsUserSelfActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1159, started.requestCode);
        // the screen stops at its licence (see SignScreensTest); its answer after a signature:
        WellSignPlugin.WellSignResponseBean signed = new WellSignPlugin.WellSignResponseBean();
        signed.setSignType("signCirculated");
        signed.setSaveType("needSave");
        signed.setFileUrl("file:///sdcard/manage/a.pdf");
        // The result carries the response bean as JSON in the "model" extra; the handler's reply
        // passes its sign type through.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("model", JsonUtils.toJson(signed)));
        JSONObject answer = new JSONObject(reply(id));
        assertEquals("0", answer.getString("status"));
        assertEquals("signCirculated", answer.getJSONObject("data").getString("signType"));
    }
}
