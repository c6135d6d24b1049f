package com.dortalio.manage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.webkit.WebView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dortalio.cordova.plugin.wellsign.WellSignPlugin;
import com.dortalio.cordova.plugin.wellsign.WsSignActivity;
import com.dortalio.test.AppTest;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import baidumap.BaiduMapPlugin;
import stub.server.GeocoderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page in CordovaX5Activity calling the plug-ins config.xml registers, as cordova.exec does. */
@RunWith(RobolectricTestRunner.class)
public class CordovaPageTest extends AppTest {
    /**
     * Static so that one geocoder serves every test; it is started lazily from the per-test setup.
     */
    private static GeocoderServer geocoder;
    private WebView web;
    private int seq;

    @Before
    public void pointGeocoderHere() throws Exception {
        if (geocoder == null)
            geocoder = GeocoderServer.start(0);
        System.setProperty("http.host.api.map.baidu.com", geocoder.url());
        // the plug-in keeps its map and last fix in static fields, which outlive a test
        BaiduMapPlugin.mMapView = null;
        BaiduMapPlugin.currentLocation = null;
        // The last-fix field is private, so it is cleared by reflection.
        java.lang.reflect.Field lastFix = BaiduMapPlugin.class.getDeclaredField("currentBDLoc");
        lastFix.setAccessible(true);
        lastFix.set(null, null);
    }

    /** Starts the screen as RouteUtils does for an "h5" menu and finds the page's web view. */
    private CordovaX5Activity open() {
        // The page the screen opens: the backend's address plus the h5 index path.
        Intent intent = new Intent(context(), CordovaX5Activity.class).putExtra("url", backend.url() + "/h5/index.html");
        CordovaX5Activity activity = Robolectric.buildActivity(CordovaX5Activity.class, intent).setup().get();
        // the X5 engine waits 3 s for its core on a first start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is the engine's web view wrapper. Its inner platform web
        // view is what the shadow can inspect for loads, bridge objects and evaluated scripts.
        web = (WebView) ((com.tencent.smtt.sdk.WebView) content.getChildAt(0)).getView();
        assertEquals(backend.url() + "/h5/index.html", shadowOf(web).getLastLoadedUrl());
        return activity;
    }

    /** The page's cordova.exec(ok, fail, service, action, args); returns the call's id. */
    private String send(String service, String action, String args) throws Exception {
        // The bridge object is registered on the web view as CordovaNative. Its class is not
        // visible here, so exec is looked up by name with four string parameters.
        Object bridge = shadowOf(web).getJavascriptInterface("CordovaNative");
        Method m = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        // Call ids are the service name plus a running count. The third call in a test gets an id
        // ending in 3, and the count restarts for each test because JUnit builds a new test
        // instance each time.
        String id = service + (++seq);
        m.invoke(bridge, service, action, id, args);
        // Runs whatever the call posted to the main thread before the caller looks for an answer.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** A call and what reaches its ok or fail function: "true,answer" or "false,answer". */
    private String exec(String service, String action, String args) throws Exception {
        return answer(send(service, action, args));
    }

    /** What reaches the ok or fail function of the call with this id, last. */
    private String answer(String id) throws Exception {
        String prefix = "cordova.callbackFromNative(\"" + id + "\",";
        String[] js = new String[1];
        // Polls until the last evaluated script is a callback for this id. The assignment inside
        // the lambda keeps that script for the line below, and a later answer to another id
        // replaces it, which is why only the last answer for an id can be read.
        await(() -> (js[0] = shadowOf(web).getLastEvaluatedJavascript()) != null && js[0].startsWith(prefix));
        // Drops the prefix and the script's final two characters, leaving just the success flag
        // and the value, such as true,null.
        return js[0].substring(prefix.length(), js[0].length() - 2);
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Location permissions granted and a last known fix at this point. */
    private void fixAt(double lat, double lon) {
        grantLocation();
        // Puts a GPS fix at the given point, stamped with the current time, into the location
        // manager's last known location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void mapActionsAnswerThePage() throws Exception {
        // The fix is near the centre used below, so getCurrentLocation must return a latitude
        // within 0.01 of 39.91.
        fixAt(39.9087, 116.3975);
        open();

        assertEquals("true,null", exec("BaiduMapPlugin", "open", "[{\"center\":{\"lat\":39.915119,\"lon\":116.403963},\"zoomLevel\":15}]"));
        // The centre comes back as a quoted JSON string with its quotes escaped, longitude first.
        assertEquals("true,\"{\\\"lon\\\":116.403963,\\\"lat\\\":39.915119}\"", exec("BaiduMapPlugin", "getCenter", "[]"));
        // substring(5) drops the five characters of "true," and leaves the JSON.
        JSONObject here = new JSONObject(exec("BaiduMapPlugin", "getCurrentLocation", "[]").substring(5));
        assertEquals(39.91, here.getDouble("lat"), 0.01);

        send("BaiduMapPlugin", "addAnnotations", "[[{\"id\":\"site\",\"lat\":39.92,\"lon\":116.41,\"title\":\"工地\",\"draggable\":false}]]");
        // The coordinates of an added marker come back as a string with unquoted keys, not strict
        // JSON.
        assertEquals("true,\"{lon:116.41,lat:39.92}\"", exec("BaiduMapPlugin", "getAnnotationCoords", "[\"site\"]"));
        // A missing id fails with an empty string as its answer.
        assertEquals("false,\"\"", exec("BaiduMapPlugin", "annotationExist", "[\"none\"]"));
        assertEquals("true,[]", exec("BaiduMapPlugin", "getHotCityList", "[]"));
        // The two points are 0.1 degree of latitude apart on the same longitude. At about 111.2 km
        // per degree that is close to 11119 metres, so the answer starts with 1111.
        assertTrue(exec("BaiduMapPlugin", "getDistance", "[{\"start\":{\"lat\":39.9,\"lon\":116.4},\"end\":{\"lat\":40.0,\"lon\":116.4}}]").startsWith("true,\"1111"));

        // "gps" input is read as GPS coordinates
        JSONObject bd = new JSONObject(exec("BaiduMapPlugin", "transCoords", "[{\"type\":\"gps\",\"lat\":39.9087,\"lon\":116.3975}]").substring(5));
        // The expected point is computed with the map library's own GPS converter, so the plug-in
        // must match it to within 1e-9.
        LatLng want = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(39.9087, 116.3975)).convert();
        assertEquals(want.latitude, bd.getDouble("lat"), 1e-9);
        assertEquals(want.longitude, bd.getDouble("lon"), 1e-9);

        // the geocoder, through the host setting, answers from its place list
        assertEquals("true,\"{\\\"lng\\\":116.403963,\\\"lat\\\":39.915119}\"",
                exec("BaiduMapPlugin", "getLocationFromName", "[{\"address\":\"天安门\",\"city\":\"北京市\"}]"));
        JSONObject name = new JSONObject(exec("BaiduMapPlugin", "getNameFromLocation", "[{\"lat\":\"39.9109\",\"lon\":\"116.4335\"}]").substring(5));
        assertEquals("北京市东城区毛家湾胡同甲13号", name.getJSONObject("result").getString("formatted_address"));

        assertEquals("true,null", exec("BaiduMapPlugin", "close", "[]"));
    }

    @Test
    public void theMapSitsTracksAndFramesAsAsked() throws Exception {
        fixAt(31.2304, 121.4737);
        CordovaX5Activity activity = open();
        exec("BaiduMapPlugin", "open", "[{\"center\":{\"lat\":39.915119,\"lon\":116.403963},\"zoomLevel\":15,"
                + "\"position\":{\"x\":10,\"y\":20,\"w\":200,\"h\":300}}]");
        // Lets the posted layout of the map view run before its margins are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // x moves the map in from the left, y down from the top
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) ((View) BaiduMapPlugin.mMapView.getParent()).getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        // Position values are in dp and turned into pixels with the screen density. At density
        // 1.5, an x of 10 becomes a left margin of 15.
        assertEquals(Math.round(10 * density), placed.leftMargin);
        assertEquals(Math.round(20 * density), placed.topMargin);

        // the normal tracking mode shows the fix and leaves the map where it is
        assertEquals("true,null", exec("BaiduMapPlugin", "showCurrentLocation", "[{\"isShow\":true,\"trackingMode\":\"normal\"}]"));
        // Normal tracking mode must leave the centre where open() put it, even with a fix in
        // another city.
        assertEquals("true,\"{\\\"lon\\\":116.403963,\\\"lat\\\":39.915119}\"", exec("BaiduMapPlugin", "getCenter", "[]"));

        // the region, after the map was moved, is what the map shows there
        send("BaiduMapPlugin", "setRegion", "[{\"center\":{\"lat\":31.2304,\"lon\":121.4737},\"latDelta\":0.1,\"lonDelta\":0.1}]");
        // The map may widen one span to fit its view. So both deltas must be at least the 0.1
        // asked for, and only the smaller must stay within 0.101.
        JSONObject region = new JSONObject(exec("BaiduMapPlugin", "getRegion", "[]").substring(5));
        assertEquals(121.4737, region.getJSONObject("center").getDouble("lon"), 1e-6);
        assertTrue(region.getDouble("lonDelta") > 0.099 && region.getDouble("latDelta") > 0.099);
        assertTrue(Math.min(region.getDouble("lonDelta"), region.getDouble("latDelta")) < 0.101);
        exec("BaiduMapPlugin", "close", "[]");
    }

    @Test
    public void beforeAnyFixTheLocationIsAnErrorAndShowingItWaitsForOne() throws Exception {
        grantLocation();
        open();
        exec("BaiduMapPlugin", "open", "[{}]");
        // Without a known fix the current location answers through the fail function.
        assertTrue(exec("BaiduMapPlugin", "getCurrentLocation", "[]").startsWith("false,"));
        // Showing the location in follow mode still succeeds without a fix.
        assertEquals("true,null", exec("BaiduMapPlugin", "showCurrentLocation", "[{\"isShow\":true,\"trackingMode\":\"follow\"}]"));
        exec("BaiduMapPlugin", "close", "[]");
    }

    @Test
    public void aReverseLookupAnsweredWithAnErrorPageAnswersWithNoData() throws Exception {
        open();
        // Pointed at the backend after the page has opened, so the reverse lookup gets a page that
        // is not a geocoder answer, and the call answers success with null.
        System.setProperty("http.host.api.map.baidu.com", backend.url());
        assertEquals("true,null", exec("BaiduMapPlugin", "getNameFromLocation", "[{\"lat\":\"39.9109\",\"lon\":\"116.4335\"}]"));
    }

    @Test
    public void removedAnnotationsLeaveTheMapsList() throws Exception {
        grantLocation();
        open();
        exec("BaiduMapPlugin", "open", "[{}]");
        send("BaiduMapPlugin", "addAnnotations", "[[{\"id\":\"crane\",\"lat\":39.92,\"lon\":116.41,\"title\":\"塔吊\",\"draggable\":false},"
                + "{\"id\":\"gate\",\"lat\":39.93,\"lon\":116.42,\"title\":\"大门\",\"draggable\":false}]]");
        send("BaiduMapPlugin", "addLine", "[{\"id\":\"fence\",\"points\":[{\"lat\":39.92,\"lon\":116.41},{\"lat\":39.93,\"lon\":116.42}],"
                + "\"styles\":{\"borderColor\":\"#ff0000\",\"borderWidth\":3}}]");
        send("BaiduMapPlugin", "removeAnnotations", "[[\"crane\"]]");
        // Removing one marker by id makes only that id report as missing.
        assertEquals("false,\"\"", exec("BaiduMapPlugin", "annotationExist", "[\"crane\"]"));
        // all markers go, the line beside them stays
        send("BaiduMapPlugin", "removeAllAnno", "[]");
        assertEquals("false,\"\"", exec("BaiduMapPlugin", "annotationExist", "[\"gate\"]"));
        // The line added beside the markers is not removed with them and still answers success.
        assertEquals("true,null", exec("BaiduMapPlugin", "annotationExist", "[\"fence\"]"));
        send("BaiduMapPlugin", "removeOverlay", "[[\"fence\"]]");
        // Removing the line as an overlay makes it missing too.
        assertEquals("false,\"\"", exec("BaiduMapPlugin", "annotationExist", "[\"fence\"]"));
        exec("BaiduMapPlugin", "close", "[]");
    }

    @Test
    public void offlineMapEventsReachTheListenerEachTime() throws Exception {
        open();
        // the offline SDK tells its listener; the plug-in's offline state is shared by every instance
        BaiduMapPlugin sdkListener = new BaiduMapPlugin();
        sdkListener.onGetOfflineMapState(MKOfflineMap.TYPE_NEW_OFFLINE, 1);
        // The listener call's id is kept, and each later event is answered to this same id.
        String listener = send("BaiduMapPlugin", "addOfflineListener", "[]");
        sdkListener.onGetOfflineMapState(MKOfflineMap.TYPE_NEW_OFFLINE, 1);
        assertEquals("true,1", answer(listener));
        sdkListener.onGetOfflineMapState(MKOfflineMap.TYPE_NEW_OFFLINE, 2);
        // A second event with another value must reach the listener too, not only the first one
        // after registration.
        assertEquals("true,2", answer(listener));
    }

    @Test
    public void wellSignHandsNavigatorToTheAppAndOpensTheSignScreen() throws Exception {
        CordovaX5Activity activity = open();
        send("WellSignPlugin", "startToWrite", new JSONArray().put(new JSONObject()
                .put("flag", "navigator.to").put("url", "/vue/index.html").toString()).toString());
        // the app's broadcast, which its receiver routes as an "h5-vue" menu, full screen
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.dortalio.navigator", sent.getAction());
        UssMenu menu = JsonUtils.fromJson(sent.getStringExtra("target"), UssMenu.class);
        assertEquals("h5-vue", menu.getTarget());
        assertEquals("/vue/index.html", menu.getUrl());
        // The menu built from the navigator request targets the h5-vue route and is marked full
        // screen with "1".
        assertEquals("1", menu.getFullScreen());

        // a meeting note opens the signing screen (which stops at its licence, see SignScreensTest)
        send("WellSignPlugin", "startToWrite", new JSONArray().put(new JSONObject()
                .put("flag", "meetNote").put("url", "file:///sdcard/manage/meet/a.pdf").toString()).toString());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WsSignActivity.class.getName(), started.intent.getComponent().getClassName());
        // The signing screen is started for a result under the plug-in's request code.
        assertEquals(WellSignPlugin.REQUEST_CODE_WELLSIGN, started.requestCode);
        // The file URL from the page reaches the signing screen as a plain path, without the file
        // scheme.
        assertEquals("/sdcard/manage/meet/a.pdf", JsonUtils.fromJson(started.intent.getStringExtra("model"),
                WellSignPlugin.WellSignRequestBean.class).getPdfUrl());
        // Neither call evaluated any script, so the page received no answer for either.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }
}
