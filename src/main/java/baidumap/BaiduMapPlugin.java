/*
 * Cordova plugin that lays a native map view over the web view and gives JavaScript actions for
 * the map, markers and shapes, the device location, geocoding over HTTP, offline city maps,
 * distance and coordinate conversion. execute dispatches each call by action name. The map actions
 * read the static mBaiduMap and mMapView that init builds, so "open" must succeed first; the
 * geocoding, offline, distance and conversion actions do not use the map. Shared static state
 * holds the map, its wrapping layout, the listOop registry of markers and shapes by id, and the
 * latest location fix. Map gestures reach JavaScript through callJS, and offline progress reaches
 * it through the callback kept by addOfflineListener.
 */
package baidumap;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Http;

/**
 * It implements both the map click and the offline listener interfaces, but only the offline one
 * is registered, through mOffline.init(this); map gestures go to the anonymous listeners that
 * initListener installs.
 */
public class BaiduMapPlugin extends CordovaPlugin implements BaiduMap.OnMapClickListener, MKOfflineMapListener {

    /**
     * Refreshed from cordova in init, setPosition and the geocoding methods. callJS, setMapAttr
     * and setScaleBar post to its UI thread, so it has to be set before any of them runs.
     */
    public static Activity activity;
    /**
     * Registry of everything added by id: markers carry a marker, while lines, polygons, arcs and
     * circles carry an overlay. Ids are not checked for uniqueness, so duplicates coexist: lookups
     * act on the first match and removals on every match. The list is static and close does not
     * clear it.
     */
    static List<Info> listOop = new ArrayList<>();
    private static String TAG = "BaiduMapPlugin";
    /**
     * Static handles to the single map. init sets them, and nearly every map action reads them, so
     * those actions need "open" to have run first.
     */
    public static BaiduMap mBaiduMap;
    public static MapView mMapView;
    /**
     * Latest fix in bd09ll coordinates, written by MyLocationListenner. It stays null until the
     * first fix arrives, which is why getLocation can return an empty string.
     */
    public static LatLng currentLocation;
    public static UiSettings mUiSettings;
    /**
     * Holds only the most recent shape added by addLine, addPolygon, addArc or addCircle; removal
     * goes through the copies kept in listOop instead.
     */
    static Overlay overlay = null;
    /**
     * Wrapper the map view sits in. setPosition and the reuse path of init replace it with a new
     * wrapper that carries new layout params.
     */
    static LinearLayout layout;
    static int radius = 500;
    /**
     * Full record of the latest fix; showCurrentLocation reads its accuracy radius as well as its
     * position.
     */
    static BDLocation currentBDLoc;
    static boolean isFirstLoc = true;
    /**
     * Overwritten on every execute call, so the permission result handler replies to whichever
     * call set it last.
     */
    public CallbackContext callbackContext;
    /**
     * Looks up drawable IDs by name at run time. It is recreated on every execute call and
     * supplies the location and marker icons.
     */
    private static FakeR fakeR;
    private String listenResult;
    // BD09 坐标
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Created once by offLineMapInit and shared by every offline action and by
     * onGetOfflineMapState.
     */
    static MKOfflineMap mOffline;
    /**
     * Callback given by addOfflineListener and kept open so offline events can stream into it; a
     * later addOfflineListener replaces it.
     */
    static CallbackContext ccForOffine;
    /**
     * Action and arguments of an "open" call that is waiting for permissions;
     * onRequestPermissionResult reads curArgs to finish it.
     */
    private String curAction;
    private JSONArray curArgs;
    /**
     * Set once the map reports it has loaded; setRegion does nothing until then.
     */
    boolean loaded = false;
    Button mBtnPre = null;// 上一个节点
    Button mBtnNext = null;// 下一个节点
    int nodeIndex = -1;// 节点索引,供浏览节点时使用
    /**
     * Label of the last gesture and the point it hit; updateMapState reads both to build its text.
     */
    private String touchType;
    private TextView mStateBar;
    // 定位相关
    static BitmapDescriptor mCurrentMarker;
    private InfoWindow mInfoWindow;
    LocationClient mLocClient;
    /**
     * Tracking mode chosen by the last showCurrentLocation call.
     */
    private static MyLocationConfiguration.LocationMode mCurrentMode;
    private LatLng currentPt;
	static int searchType = 0;

    /**
     * 处理权限授权结果
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, 20));
                return;
            }
        }
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A map that is already open lets "open" succeed without building a second
                    // one.
                    if (mMapView != null) {
                        callbackContext.success();
                        return;
                    }
                    init(curArgs.getJSONObject(0), callbackContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取大概区域
     */
    LatLng southwest = new LatLng(39.92235, 116.380338);
    LatLng northeast = new LatLng(39.947246, 116.414977);
    LatLngBounds searchbound = new LatLngBounds.Builder()
            .include(southwest)
            .include(northeast)
            .build();// 要搜索的范围

    /**
     * dp转像素
     */
    private int dip2px(float pxValue) {
        // Converts dp to pixels, adding 0.5 before the int cast so the value rounds: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        final float scale = cordova.getActivity().getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Dispatches on the action name. Before any dispatch, every call records the callback,
     * recreates the resource helper, initializes the SDK and makes sure the offline manager
     * exists.
     */
    @Override
    public boolean execute(String action, JSONArray args,
                           final CallbackContext callbackContext) {

        this.setCallbackContext(callbackContext);
        fakeR = new FakeR(this.cordova.getActivity());
        // Runs on every call, ahead of any MapView construction in init, since the SDK has to be
        // initialized before a map is created.
        SDKInitializer.initialize(cordova.getActivity().getApplicationContext());
        try {
            final JSONObject istamp = new JSONObject();
            final JSONArray reArry = new JSONArray();
            offLineMapInit();
            if ("open".equals(action)) {
                // From Android 6 on, missing location and storage permissions are requested at run
                // time with request code 0, and "open" finishes in onRequestPermissionResult. On
                // older systems, or when everything is already granted, the map is built directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> needPermissions = new ArrayList<String>();
                    if (!cordova.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (!cordova.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        needPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    if (!cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (needPermissions.size() > 0) {
                        String[] permissions = needPermissions.toArray(new String[needPermissions.size()]);
                        // Saved so that onRequestPermissionResult can answer this call and rebuild
                        // the map with its arguments.
                        this.callbackContext = callbackContext;
                        this.curAction = action;
                        this.curArgs = args;
                        cordova.requestPermissions(this, 0, permissions);
                        return true;
                    }
                }
                // The map view is created on the UI thread; a map that is already open is answered
                // at once.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mMapView != null) {
                                callbackContext.success();
                                return;
                            }
                            init(args.getJSONObject(0), callbackContext);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if ("close".equals(action)) {
                // Destroying the view and setting mMapView to null lets a later "open" build a
                // fresh map, and makes MyLocationListenner ignore new fixes. listOop is not
                // cleared here.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapView != null) {
                            layout.removeView(mMapView);
                            mMapView.onDestroy();
                            mMapView = null;
                            if (mLocClient != null) {
                                mLocClient.stop();
                            }
                        }
                        callbackContext.success();
                    }
                });
            } else if ("setPosition".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                // This action sends no result to the callback. The same holds for the other
                // actions below that never call callbackContext.
                setPosition(jsonObject);
            } else if ("getCurrentLocation".equals(action)) {
                String result = getLocation();
                JSONObject postback;
                try {
                    postback = new JSONObject(result);
                } catch (JSONException e) {
                    // no fix yet: getLocation returned ""
                    callbackContext.error(e.toString());
                    return true;
                }
                callbackContext.success(postback);
            } else if ("getLocationFromName".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                String address = jsonObject.getString("address");
                String city = jsonObject.getString("city");
                getLocationFromName(address, city, callbackContext);
            } else if ("getNameFromLocation".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                String lon = jsonObject.getString("lon");
                String lat = jsonObject.getString("lat");
                getNameFromLocation(lat, lon, callbackContext);
            } else if ("showCurrentLocation".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                Boolean isShow = jsonObject.getBoolean("isShow");
                String trackingMode = jsonObject.getString("trackingMode");
                showCurrentLocation(isShow, trackingMode);
                callbackContext.success();

            } else if ("setCenter".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                // Longitude and latitude arrive as strings and are parsed with Double.valueOf;
                // setCenter takes longitude first.
                double lon = Double.valueOf(jsonObject.getString("lon"));
                double lat = Double.valueOf(jsonObject.getString("lat"));
                setCenter(lon, lat);
            } else if ("getCenter".equals(action)) {
                String res = getCenter();
                // getCenter reports a JSON failure as a string that contains "error", which is how
                // this branch tells failure from success.
                if (res.contains("error")) {
                    callbackContext.error(res);
                } else {
                    callbackContext.success(res);
                }
            } else if ("setZoomLevel".equals(action)) {
                // The zoom level travels as text, so a number 15 becomes "15" and is parsed again
                // in setZoomLevel.
                String zoomLevel = args.get(0).toString();
                setZoomLevel(zoomLevel);

            } else if ("setMapAttr".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                String type = jsonObject.getString("type");
                Boolean zoomEnable = jsonObject.getBoolean("zoomEnable");
                Boolean scrollEnable = jsonObject.getBoolean("scrollEnable");
                setMapAttr(type, zoomEnable, scrollEnable);
            } else if ("setRotation".equals(action)) {
                float rotate = Float.parseFloat(args.get(0).toString());
                setRotation(rotate);

            } else if ("setOverlook".equals(action)) {
                float overlook = Float.parseFloat(args.get(0).toString());
                setOverlook(overlook);
            } else if ("setScaleBar".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                Boolean isShow = jsonObject.getBoolean("isShow");
                JSONObject position = jsonObject.getJSONObject("position");
                // Offsets arrive in dp and are converted to pixels here, so 10 dp at density 3.0
                // gives 30 px.
                int x = dip2px(position.getInt("x"));
                int y = dip2px(position.getInt("y"));
                setScaleBar(isShow, x, y);

            } else if ("setCompass".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                int compassX = dip2px(jsonObject.getInt("x"));
                int compassY = dip2px(jsonObject.getInt("y"));
                setCompass(compassX, compassY);

            } else if ("setTraffic".equals(action)) {
                setTraffic(args.getBoolean(0));
            } else if ("setHeatMap".equals(action)) {
                setHeatMap(args.getBoolean(0));
            } else if ("setBuilding".equals(action)) {
                setBuilding(args.getBoolean(0));
            } else if ("setRegion".equals(action)) {
                setRegion(args.getJSONObject(0));
            } else if ("getRegion".equals(action)) {
                callbackContext.success(getRegion());
            } else if ("zoomIn".equals(action)) {
                zoomIn();
            } else if ("zoomOut".equals(action)) {
                zoomOut();
            } else if ("addAnnotations".equals(action)) {
                JSONArray jsonArray = args.getJSONArray(0);
                addAnnotations(jsonArray);
            } else if ("removeAnnotations".equals(action)) {
                JSONArray jsonArray = args.getJSONArray(0);
                removeAnnotations(jsonArray);
            } else if ("removeAllAnno".equals(action)) {
                removeAllAnno();
            } else if ("getAnnotationCoords".equals(action)) {
                String id = args.getString(0);
                LatLng result = getAnnotationCoords(id);
                // The coordinates go back as a string with unquoted keys, such as
                // {lon:116.4,lat:39.9}, not as a JSON object. An unknown id gives
                // {lon:0.0,lat:0.0}.
                String resultStr = "{lon:" + result.longitude + ",lat:" + result.latitude + "}";
                callbackContext.success(resultStr);

            } else if ("updateAnnotationCoords".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                updateAnnotationCoords(jsonObject);
            } else if ("annotationExist".equals(action)) {
                String id = args.getString(0);
                // Shape ids count as well, because the shape methods register in listOop. A miss
                // is answered with an empty error message.
                if (annotationExist(id)) {
                    callbackContext.success();
                } else {
                    callbackContext.error("");
                }
            } else if ("addLine".equals(action)) {
                addLine(args.getJSONObject(0));
            } else if ("addPolygon".equals(action)) {
                JSONObject polygon = args.getJSONObject(0);
                addPolygon(polygon);
            } else if ("addArc".equals(action)) {
                addArc(args.getJSONObject(0));
            } else if ("addCircle".equals(action)) {
                addCircle(args.getJSONObject(0));
            } else if ("removeOverlay".equals(action)) {
                removeOverlay(args.getJSONArray(0));
            } else if ("addOfflineListener".equals(action)) {
                // Keeps the callback without replying, so it stays open for onGetOfflineMapState
                // to stream events into.
                ccForOffine = callbackContext;
            } else if ("getHotCityList".equals(action)) {
                callbackContext.success(getHotCityList());
            } else if ("getOfflineCityList".equals(action)) {
                callbackContext.success(getOfflineCityList());

            } else if ("searchCityByName".equals(action)) {
                String name = args.getString(0);
                callbackContext.success(searchCityByName(name));
            } else if ("getAllUpdateInfo".equals(action)) {
                callbackContext.success(getAllUpdateInfo());
            } else if ("getUpdateInfo".equals(action)) {
                int ID = args.getInt(0);
                callbackContext.success(getUpdateInfoByID(ID));
            } else if ("downLoad".equals(action)) {
                int ID = args.getInt(0);
                // download, update, pause and remove only start the operation; progress reaches
                // JavaScript through the offline listener.
                downLoad(ID);
            } else if ("update".equals(action)) {
                int ID = args.getInt(0);
                update(ID);
            } else if ("pause".equals(action)) {
                int ID = args.getInt(0);
                pause(ID);
            } else if ("remove".equals(action)) {
                int ID = args.getInt(0);
                remove(ID);
            } else if ("getDistance".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                JSONObject start = jsonObject.getJSONObject("start");
                JSONObject end = jsonObject.getJSONObject("end");
                // The JSON gives lat and lon; LatLng takes latitude first.
                LatLng str = new LatLng(start.getDouble("lat"), start.getDouble("lon"));
                LatLng en = new LatLng(end.getDouble("lat"), end.getDouble("lon"));
                callbackContext.success(getDistance(str, en));
            }  else if ("transCoords".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                JSONObject con = coodsConvert(jsonObject);
                callbackContext.success(con);
            }

            // Every action name returns true, including one that matches no branch. false comes
            // back only after a JSONException, once the error has been sent.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(e.toString());
            return false;
        }
    }

    /**
     * Builds the map view, or repositions an existing one, then applies the center and zoom. For a
     * new view, the open callback is answered later by onMapLoaded; for an existing view it is
     * answered at the end of this method.
     */
    void init(JSONObject js, final CallbackContext callbackContext) {
        Boolean reuse = false;
        try {

            JSONObject position = new JSONObject();
            // position is optional. Without it the map fills the display at the top left corner.
            if (js.has("position"))
                position = js.getJSONObject("position");
            activity = this.cordova.getActivity();
            DisplayMetrics dm = new DisplayMetrics();
            dm = activity.getApplicationContext().getResources().getDisplayMetrics();
            float density = dm.density;
            FrameLayout.LayoutParams lp;
            int width, height;
            // Sizes arrive in dp and are multiplied by the density and rounded: w 360 at density
            // 2.0 gives 720 px. Unless both w and h are given, the map takes the full display
            // width and height.
            if (position.has("w") && position.has("h")) {
                width = Math.round(position.getInt("w") * density);
                height = Math.round(position.getInt("h") * density);
            } else {
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
            lp = new FrameLayout.LayoutParams(width, height);
            if (position.has("x")) {
                lp.leftMargin = Math.round(position.getInt("x") * density);
            } else {
                lp.leftMargin = 0;
            }

            lp.gravity = Gravity.TOP;
            if (position.has("y")) {
                lp.topMargin = Math.round(position.getInt("y") * density);
            } else {
                lp.topMargin = 0;
            }

            // On the first open, the view is wrapped in a LinearLayout that is added over the
            // activity content with the params computed above.
            if (mMapView == null) {
                layout = new LinearLayout(activity);
                mMapView = new MapView(activity);
                layout.addView(mMapView);
                activity.addContentView(layout, lp);
                mBaiduMap = mMapView.getMap();
                mBaiduMap.setMyLocationEnabled(true);
                // 定位初始化
                mLocClient = new LocationClient(activity);
                mLocClient.registerLocationListener(myListener);
                // GPS is on, fixes use bd09ll so they match the map's coordinates, and a 1000 ms
                // scan span asks for repeated fixes; requestLocation asks for one straight away.
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true); // 打开gps
                option.setCoorType("bd09ll"); // 设置坐标类型
                option.setScanSpan(1000);
                mLocClient.setLocOption(option);
                mLocClient.start();
                mLocClient.requestLocation();
                mUiSettings = mBaiduMap.getUiSettings();
                // Has to run after mBaiduMap is set. Its map-loaded callback is what answers this
                // "open" call.
                initListener(callbackContext);
            } else {
                // Reuse path: the layout params are computed again on the UI thread, and the
                // existing view is moved into a new wrapper.
                this.cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject position = new JSONObject();
                            if (js.has("position"))
                                position = js.getJSONObject("position");

                            activity = cordova.getActivity();
                            DisplayMetrics dm = new DisplayMetrics();
                            dm = activity.getApplicationContext().getResources().getDisplayMetrics();
                            float density = dm.density;
                            FrameLayout.LayoutParams lp;
                            int width, height;
                            if (position.has("w") && position.has("h")) {
                                width = Math.round(position.getInt("w") * density);
                                height = Math.round(position.getInt("h") * density);
                            } else {
                                width = dm.widthPixels;
                                height = dm.heightPixels;
                            }
                            lp = new FrameLayout.LayoutParams(width, height);

                            if (position.has("x")) {
                                lp.leftMargin = Math.round(position.getInt("x") * density);
                            } else {
                                lp.leftMargin = 0;
                            }

                            lp.gravity = Gravity.TOP;
                            if (position.has("y")) {
                                lp.topMargin = Math.round(position.getInt("y") * density);
                            } else {
                                lp.topMargin = 0;
                            }
                            layout.removeView(mMapView);
                            layout = new LinearLayout(activity);
                            layout.addView(mMapView);
                            activity.addContentView(layout, lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                reuse = true;
            }
            // center is optional; without it the map keeps its current center.
            if (js.has("center")) {
                JSONObject center = js.getJSONObject("center");
                double lat = center.getDouble("lat");
                double lon = center.getDouble("lon");
                setCenter(lon, lat);
            }
            // A missing zoomLevel, or one outside 3 to 21 such as 25, falls back to 10.
            double zoom = 10.0;
            if (js.has("zoomLevel"))
                zoom = js.getDouble("zoomLevel");
            if (zoom < 3.0 || zoom > 21.0)
                zoom = 10.0;
            setZoomLevel(String.valueOf(zoom));
            // An existing view is already loaded, so success is sent here instead of from
            // onMapLoaded.
            if (reuse)
                callbackContext.success();
        } catch (Exception e) {
            // A failure is only printed here; no error reaches the callback.
            e.printStackTrace();
        }

    }

    /**
     * 取地址
     */
    private void getLocationFromName(final String address, final String city, final CallbackContext callback) {
        activity = cordova.getActivity();
        // The HTTP request runs on a new thread so it does not block the thread that called
        // execute. The key and mcode are read from the app's manifest meta-data.
        new Thread() {
            public void run() {
                String result = "";
                try {
                    ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    String mcode = appInfo.metaData.getString("mcode");
                    String ak = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
                    // Address and city are URL-encoded; ak and mcode are inserted as they were
                    // read.
                    String url = String.format("https://api.map.baidu.com/geocoder/v2/?address=%s&city=%s&output=json&ak=%s&mcode=%s", encodeQueryParam(address), encodeQueryParam(city), ak, mcode);
                    String res = Http.Get(url);
                    JSONObject resJson = new JSONObject(res);
                    // Only result.location is returned, as a JSON string. A JSON failure leaves
                    // the result empty, and success is still sent with it.
                    result = resJson.getJSONObject("result").getJSONObject("location").toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.success(result);
            }
        }.start();
    }

    /**
     * 取地址名称
     */
    private void getNameFromLocation(final String lat, final String lon, final CallbackContext callback) {
        activity = cordova.getActivity();
        new Thread() {
            public void run() {
                JSONObject result = null;
                try {
                    ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    // The manifest values are trimmed here, which the forward lookup above does
                    // not do.
                    String mcode = appInfo.metaData.getString("mcode").trim();
                    String ak = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY").trim();
                    // The query places latitude before longitude in the location parameter, and
                    // lat and lon are encoded like the address.
                    String url = String.format("https://api.map.baidu.com/geocoder/v2/?ak=%s&callback=renderReverse&location=%s,%s&output=json&pois=1&mcode=%s", ak, encodeQueryParam(lat), encodeQueryParam(lon), mcode);
                    String res = Http.Get(url);
                    // Keeps the text between the first '(' and the last ')':
                    // renderReverse({"status":0}) becomes {"status":0}. Cutting at the last ')'
                    // keeps any brackets inside the JSON.
                    String reg = res.substring(res.indexOf("(") + 1, res.lastIndexOf(")"));
                    JSONObject resJson = null;
                    try {
                        resJson = new JSONObject(reg);
                        result = resJson;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (PackageManager.NameNotFoundException | StringIndexOutOfBoundsException e) {
                    // no manifest entry, or a body without the renderReverse(...) wrapper
                    e.printStackTrace();
                }
                // result is still null when the manifest lookup fails or the body is not that
                // JSON, so the caller receives a success with no data.
                callback.success(result);
            }
        }.start();
    }

    /**
     * UTF-8 is always available in Java, so the checked exception cannot occur in practice and is
     * rethrown unchecked. Spaces become '+', so "A B" gives "A+B".
     */
    private static String encodeQueryParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    /**
     * Posted to the UI thread, the only thread allowed to touch the web view. The script runs as a
     * javascript: URL and relies on activity having been set.
     */
    private void callJS(final String js) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + js);
            }
        });
    }

	void offLineMapInit(){
		// The guard keeps a single offline manager, even though execute calls this on every
		// action.
		if(mOffline == null) {
		    mOffline = new MKOfflineMap();
		    mOffline.init(this);
		}
	}
    private void initListener(final CallbackContext callbackContext) {

        // Registers the map's gesture, status and load listeners. It runs once, when init first
        // builds the map.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
            }
        });
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // setRegion checks this flag, so regions are applied only after this point. The
                // callback captured here is the one from the "open" call.
                loaded = true;
                callbackContext.success();
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng clickPoint) {
                try {
                    // The gesture label and point are kept for updateMapState, and the event goes
                    // to JavaScript with the map's zoom, overlook and rotation.
                    touchType = "单击地图";
                    currentPt = clickPoint;
                    updateMapState();
                    JSONObject jsonMapState = new JSONObject();
                    jsonMapState.put("action", "click");
                    jsonMapState.put("lat", clickPoint.latitude);
                    jsonMapState.put("lon", clickPoint.longitude);
                    jsonMapState.put("zoom", mBaiduMap.getMapStatus().zoom);
                    jsonMapState.put("overlook", mBaiduMap.getMapStatus().overlook);
                    jsonMapState.put("rotate", mBaiduMap.getMapStatus().rotate);
                    // The JSON object is inlined as a JavaScript literal, giving a call like
                    // eventOccur({"action":"click","lat":39.9,"lon":116.4,...}).
                    callJS("navigator.baiduMap.base.eventOccur(" + jsonMapState + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // A POI tap updates the state text but sends no event to JavaScript.
                touchType = "单击POI点";
                currentPt = mapPoi.getPosition();
                updateMapState();
                listenResult = "onMapPoiClick";
                return false;
            }
        });
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng clickPoint) {
                // A long press sends the same payload as a click, with the action set to
                // "longPress".
                touchType = "长按";
                currentPt = clickPoint;
                listenResult = "setOnMapLongClickListener";
                updateMapState();
                try {
                    JSONObject jsonMapState = new JSONObject();
                    jsonMapState.put("action", "longPress");//当前地图状态
                    jsonMapState.put("lat", clickPoint.latitude);//当前地图状态
                    jsonMapState.put("lon", clickPoint.longitude);//当前地图状态
                    jsonMapState.put("zoom", mBaiduMap.getMapStatus().zoom);//当前地图状态
                    jsonMapState.put("overlook", mBaiduMap.getMapStatus().overlook);//当前地图状态
                    jsonMapState.put("rotate", mBaiduMap.getMapStatus().rotate);//当前地图状态
                    callJS("navigator.baiduMap.base.eventOccur(" + jsonMapState + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            @Override
            public void onMapDoubleClick(LatLng clickPoint) {
                // A double tap sends the same payload, with the action set to "dbClick".
                touchType = "双击";
                currentPt = clickPoint;
                listenResult = "setOnMapDoubleClickListener";
                updateMapState();
                try {
                    JSONObject jsonMapState = new JSONObject();
                    jsonMapState.put("action", "dbClick");//当前地图状态
                    jsonMapState.put("lat", clickPoint.latitude);//当前地图状态
                    jsonMapState.put("lon", clickPoint.longitude);//当前地图状态
                    jsonMapState.put("zoom", mBaiduMap.getMapStatus().zoom);//当前地图状态
                    jsonMapState.put("overlook", mBaiduMap.getMapStatus().overlook);//当前地图状态
                    jsonMapState.put("rotate", mBaiduMap.getMapStatus().rotate);//当前地图状态
                    callJS("navigator.baiduMap.base.eventOccur(" + jsonMapState + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Each phase of a pan, zoom or rotation refreshes the state text, including the variant of
        // the start callback that carries a reason code.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                updateMapState();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                updateMapState();

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                updateMapState();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                updateMapState();
            }
        });
        // 标记点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Returns true for every marker tap and sends no event to JavaScript.
            public boolean onMarkerClick(final Marker marker) {
                InfoWindow.OnInfoWindowClickListener listener = null;
                listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        LatLng ll = marker.getPosition();
                        LatLng llNew = new LatLng(ll.latitude + 0.005,
                                ll.longitude + 0.005);
                        marker.setPosition(llNew);
                        mBaiduMap.hideInfoWindow();
                    }
                };
                LatLng ll = marker.getPosition();
                return true;
            }
        });
        Button.OnClickListener btnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                updateMapState();
            }
        };

    }

    /**
     * Does nothing while mStateBar is null. Otherwise it shows the last gesture and point, then
     * the status, for example "zoom=12.5 rotate=30 overlook=0". Rotation and overlook are cast to
     * int, so 30.7 shows as 30.
     */
    private void updateMapState() {
        if (mStateBar == null) {
            return;
        }
        String state = "";
        if (currentPt == null) {
            state = "点击、长按、双击地图以获取经纬度和地图状态";
        } else {
            state = String.format(touchType + ",当前经度： %f 当前纬度：%f", currentPt.longitude, currentPt.latitude);
        }
        state += "\n";
        MapStatus ms = mBaiduMap.getMapStatus();
        state += String.format(
                "zoom=%.1f rotate=%d overlook=%d",
                ms.zoom, (int) ms.rotate, (int) ms.overlook);
        mStateBar.setText(state);
    }

    /**
     * Returns the latest fix as a JSON string, or an empty string before the first fix. The
     * timestamp is the time of this call, not of the fix.
     */
    public static String getLocation() {
        if (currentLocation != null) {
            JSONObject gps = new JSONObject();
            try {
                long timestamp = System.currentTimeMillis();
                gps.put("lat", BaiduMapPlugin.currentLocation.latitude);
                gps.put("lon", BaiduMapPlugin.currentLocation.longitude);
                gps.put("timestamp", timestamp);
                return gps.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * Before the first location fix only the switch and the tracking mode are set. The heading is
     * always set to 100.
     */
    public static void showCurrentLocation(Boolean isShow, String trackingMode) {
        if (currentBDLoc != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(currentBDLoc.getRadius())
                    .direction(100)
                    .latitude(currentBDLoc.getLatitude())
                    .longitude(currentBDLoc.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // With isShow, the map animates with a status builder that has nothing set, and then the
        // location layer is switched on; without it, the layer is only switched off.
        if (isShow) {
            MapStatus.Builder builder = new MapStatus.Builder();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
            mBaiduMap.setMyLocationEnabled(true);
        } else {
            mBaiduMap.setMyLocationEnabled(false);
        }

        // Resolved by resource name through fakeR on every call.
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(fakeR.getId("drawable", "icon_geo"));

        // "compass" and "follow" select those modes; any other string gives NORMAL.
        if (trackingMode.equals("compass")) {
            mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
        } else if (trackingMode.equals("follow")) {
            mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        } else {//默认设置普通
            mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        }

        // All three modes install the same configuration apart from the mode itself: direction
        // enabled and no custom icon.
        switch (mCurrentMode) {
            case NORMAL:
                mBaiduMap
                        .setMyLocationConfiguration(new MyLocationConfiguration(
                                mCurrentMode, true, null));
                break;
            case COMPASS:
                mBaiduMap
                        .setMyLocationConfiguration(new MyLocationConfiguration(
                                mCurrentMode, true, null));

                break;
            case FOLLOWING:
                mBaiduMap
                        .setMyLocationConfiguration(new MyLocationConfiguration(
                                mCurrentMode, true, null));
                break;
            default:
                break;
        }
    }

    /**
     * Moves without animation. Arguments come longitude first, while LatLng takes latitude first.
     */
    public static void setCenter(double lon, double lat) {
        LatLng ll = new LatLng(lat, lon);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    /**
     * Reads the current target of the map status and returns it as a JSON string with lon and lat.
     */
    public static String getCenter() {
        try {
            LatLng ll = mBaiduMap.getMapStatus().target;
            double lat = ll.latitude;
            double lon = ll.longitude;
            JSONObject postback = new JSONObject();
            postback.put("lon", lon);
            postback.put("lat", lat);
            return postback.toString();
        } catch (JSONException e) {
            return "{error:" + e.toString() + "}";
        }

    }

    /**
     * A zoom string that cannot be parsed is printed and ignored, and the map keeps its current
     * zoom.
     */
    public static void setZoomLevel(String zoomLevel) {
        try {
            MapStatusUpdate msu = MapStatusUpdateFactory
                    .zoomTo(Float.parseFloat(zoomLevel));
            mBaiduMap.setMapStatus(msu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float getZoomLevel() {
        return mBaiduMap.getMapStatus().zoom;
    }

    /**
     * Runs on the UI thread. An unknown or null type leaves the map type as it is. zoomEnable
     * shows or hides the on-screen zoom buttons, while scrollEnable toggles the pan gesture
     * through mUiSettings.
     */
    public static void setMapAttr(final String type, final Boolean zoomEnable, final Boolean scrollEnable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type != null && type.equals("standard")) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                } else if (type != null && type.equals("satellite")) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else if (type != null && type.equals("none")) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NONE);
                }
                mMapView.showZoomControls(zoomEnable);
                setScrollEnable(scrollEnable);
            }
        });
    }

    /**
     * The builder starts from the current status, so only the rotation changes, and the change is
     * animated.
     */
    public static void setRotation(float rotate) {
        MapStatusUpdate msu = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus())
                        .rotate(rotate).build());
        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * The builder starts from the current status, so only the overlook tilt changes.
     */
    public static void setOverlook(float overlook) {
        MapStatusUpdate msu = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus())
                        .overlook(overlook).build());
        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * x and y are already in pixels, converted by execute, and both calls run on the UI thread.
     */
    public static void setScaleBar(final Boolean isShow, final int x, final int y) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMapView.showScaleControl(isShow);
                mMapView.setScaleControlPosition(new Point(x, y));
            }
        });

    }

    /**
     * The compass is switched on first so that the new position shows.
     */
    public static void setCompass(int x, int y) {
        setCompassEnable(true);
        Point point = new Point();
        point.set(x, y);
        mBaiduMap.setCompassPosition(point);
    }

    public static void setTraffic(Boolean isShow) {
        mBaiduMap.setTrafficEnabled(isShow);
    }

    public static void setHeatMap(Boolean isShow) {
        mBaiduMap.setBaiduHeatMapEnabled(isShow);
    }

    public static void setBuilding(Boolean isShow) {
        mBaiduMap.setBuildingsEnabled(isShow);
    }

    /**
     * Uses the same size and margin rules as init: dp scaled by density, full display when w or h
     * is missing, and a top left origin by default.
     */
    private void setPosition(final JSONObject js) {
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject position = new JSONObject();
                    if (js.has("position"))
                        position = js.getJSONObject("position");
                    activity = cordova.getActivity();
                    DisplayMetrics dm = new DisplayMetrics();
                    dm = activity.getApplicationContext().getResources().getDisplayMetrics();
                    float density = dm.density;
                    FrameLayout.LayoutParams lp;
                    int width, height;
                    if (position.has("w") && position.has("h")) {
                        width = Math.round(position.getInt("w") * density);
                        height = Math.round(position.getInt("h") * density);
                    } else {
                        width = dm.widthPixels;
                        height = dm.heightPixels;
                    }
                    lp = new FrameLayout.LayoutParams(width, height);
                    if (position.has("x")) {
                        lp.leftMargin = Math.round(position.getInt("x") * density);
                    } else {
                        lp.leftMargin = 0;
                    }

                    lp.gravity = Gravity.TOP;
                    if (position.has("y")) {
                        lp.topMargin = Math.round(position.getInt("y") * density);
                    } else {
                        lp.topMargin = 0;
                    }
                    // The view is detached from the current wrapper and placed in a new one added
                    // with the new params, since those params apply to the wrapper.
                    layout.removeView(mMapView);
                    layout = new LinearLayout(activity);
                    layout.addView(mMapView);
                    activity.addContentView(layout, lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts a center with lonDelta and latDelta, or explicit northeast and southwest corners.
     * Center lat 39.9 with latDelta 0.2 gives corners at 40.0 and 39.8. A missing field throws,
     * and the exception is printed and ignored.
     */
    private void setRegion(JSONObject region) {
        try {
            LatLng northeast = null;
            LatLng southwest = null;
            if (region.has("lonDelta")) {
                northeast = new LatLng((region.getJSONObject("center").getDouble("lat")) + (region.getDouble("latDelta") / 2), (region.getJSONObject("center").getDouble("lon")) + (region.getDouble("lonDelta") / 2));
                southwest = new LatLng((region.getJSONObject("center").getDouble("lat")) - (region.getDouble("latDelta") / 2), (region.getJSONObject("center").getDouble("lon")) - (region.getDouble("lonDelta") / 2));
            } else {
                northeast = new LatLng((region.getJSONObject("northeast").getDouble("lat")), (region.getJSONObject("northeast").getDouble("lon")));
                southwest = new LatLng((region.getJSONObject("southwest").getDouble("lat")), (region.getJSONObject("southwest").getDouble("lon")));
            }
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(northeast)
                    .include(southwest)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
            // Animation applies only after the map has loaded. Before loading, nothing happens
            // whether or not animation is requested.
            if (region.has("animation") && region.getBoolean("animation") && loaded) {
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            } else {
                if (loaded) {
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inverse of setRegion's center form: each delta is twice the distance from the center to the
     * northeast corner. Center lat 39.9 with the corner at 40.0 gives latDelta 0.2.
     */
    private JSONObject getRegion() {
        JSONObject postback = new JSONObject();
        try {
            JSONObject center = new JSONObject(getCenter());
            LatLng northeast = mBaiduMap.getMapStatus().bound.northeast;
            double lonDelta = (northeast.longitude - center.getDouble("lon")) * 2;
            double latDelta = (northeast.latitude - center.getDouble("lat")) * 2;
            postback.put("lonDelta", lonDelta);
            postback.put("latDelta", latDelta);
            postback.put("center", center);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postback;
    }

    public static void zoomIn() {

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
        mBaiduMap.animateMapStatus(msu);

    }

    public static void zoomOut() {

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
        mBaiduMap.animateMapStatus(msu);

    }

    public static void addAnnotations(final JSONArray annotation) {
        try {
            JSONObject js = new JSONObject();
            // Each entry needs lat, lon, title, id and draggable. The first bad entry ends the
            // loop, and the markers added before it stay.
            for (int i = 0; i < annotation.length(); i++) {
                js = annotation.getJSONObject(i);
                LatLng point = new LatLng(js.getDouble("lat"), js.getDouble("lon"));
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(fakeR.getId("drawable", "icon_gcoding"));
                // Every marker uses the icon_gcoding drawable at zIndex 9. The draggable(true) set
                // here is overridden below by the JSON value.
                OverlayOptions option = new MarkerOptions().position(point)
                        .icon(bitmap).zIndex(9).draggable(true)
                        .title(js.getString("title"));
                Marker myMarker = (Marker) mBaiduMap.addOverlay(option);
                Info info = new Info();
                info.setMarker(myMarker);
                // The id is not checked against existing entries, so a repeated id adds a second
                // entry.
                info.setId(js.getString("id"));
                listOop.add(info);
                myMarker.setDraggable(js.getBoolean("draggable"));
                // The drag listener belongs to the whole map, so each marker replaces the previous
                // one; all its callbacks are empty.
                mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                    }

                    @Override
                    public void onMarkerDragStart(Marker marker) {

                    }

                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every entry whose id matches is removed from the map and the list, not just the first.
     */
    public static void removeAnnotations(JSONArray jsonArray) {

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getString(i);
                for (int j = 0; j < listOop.size(); j++) {
                    if (listOop.get(j).getId().equals(id)) {
                        listOop.get(j).getMarker().remove();
                        // Decrementing j makes the loop look again at the entry that moved into
                        // the freed slot. For ids [a,b,a] and id a, the list goes to [b,a] and
                        // then to [b].
                        listOop.remove(j--);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every marker from the map and the list. Shapes have no marker and stay, for
     * removeOverlay.
     */
    public static void removeAllAnno() {
        try {
            if (listOop != null && listOop.size() > 0) {
                // Walking backwards means a removal never shifts an entry that has not been
                // checked yet.
                for (int i = listOop.size() - 1; i >= 0; i--) {
                    if (listOop.get(i).getMarker() != null) {
                        listOop.get(i).getMarker().remove();
                        listOop.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position of the first entry with that id, or (0,0) when none matches or the
     * lookup fails.
     */
    public static LatLng getAnnotationCoords(String id) {
        LatLng point = new LatLng(0, 0);

        try {
            for (int j = 0; j < listOop.size(); j++) {
                if (listOop.get(j).getId().equals(id)) {
                    point = listOop.get(j).getMarker().getPosition();
                    return point;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    public static void updateAnnotationCoords(JSONObject jsonObject) {
        try {
            LatLng point = new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lon"));
            String id = jsonObject.getString("id");

            // Only the first entry with a matching id is moved; an unknown id changes nothing.
            for (int j = 0; j < listOop.size(); j++) {
                if (listOop.get(j).getId().equals(id)) {
                    listOop.get(j).getMarker().setPosition(point);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean annotationExist(String id) {
        Boolean flag = false;
        try {
            for (int j = 0; j < listOop.size(); j++) {
                if (listOop.get(j).getId().equals(id)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Needs points, styles.borderColor, styles.borderWidth and id. The later width(borderWidth)
     * call replaces width(10). Color.parseColor accepts forms such as "#FF0000" and throws on
     * other text, which is printed, and then nothing is added.
     */
    public static void addLine(JSONObject jsonObjectLine) {
        try {
            JSONArray jsonArray = jsonObjectLine.getJSONArray("points");
            Double lon = 0.0;
            Double lat = 0.0;

            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                lon = js.getDouble("lon");
                lat = js.getDouble("lat");
                points.add(new LatLng(lat, lon));
            }
            JSONObject styles = jsonObjectLine.getJSONObject("styles");
            OverlayOptions option = new PolylineOptions()
                    .width(10)
                    .color(Color.parseColor(styles.getString("borderColor")))
                    .points(points)
                    .width(styles.getInt("borderWidth"));
            // The shape is kept in listOop under its id so removeOverlay can find it later.
            overlay = mBaiduMap.addOverlay(option);
            Info info = new Info();
            info.setId(jsonObjectLine.getString("id"));
            info.setMyOverlay(overlay);
            listOop.add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a filled polygon from the points, with a border stroke and a fill color parsed like
     * the line's color.
     */
    public static void addPolygon(JSONObject jsonObjectPolygon) {


        try {
            JSONArray jsonArray = jsonObjectPolygon.getJSONArray("points");
            Double lon = 0.0;
            Double lat = 0.0;
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                lon = js.getDouble("lon");
                lat = js.getDouble("lat");
                points.add(new LatLng(lat, lon));
            }
            JSONObject styles = jsonObjectPolygon.getJSONObject("styles");
            OverlayOptions ooPolygon = new PolygonOptions().points(points)
                    .stroke(new Stroke(styles.getInt("borderWidth"), Color.parseColor(styles.getString("borderColor"))))
                    .fillColor(Color.parseColor(styles.getString("fillColor")));
            overlay = mBaiduMap.addOverlay(ooPolygon);
            Info info = new Info();
            info.setId(jsonObjectPolygon.getString("id"));
            info.setMyOverlay(overlay);
            listOop.add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arc passes through exactly the first three points in order, as start, middle and end.
     * Fewer than three points throw on the index, the exception is printed, and nothing is added.
     */
    public static void addArc(JSONObject jsonObjectArc) {
        try {
            JSONArray jsonArray = jsonObjectArc.getJSONArray("points");
            Double lon = 0.0;
            Double lat = 0.0;

            List points = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                lon = js.getDouble("lon");
                lat = js.getDouble("lat");
                points.add(new LatLng(lat, lon));
            }
            JSONObject styles = jsonObjectArc.getJSONObject("styles");
            OverlayOptions ooArc = new ArcOptions()
                    .color(Color.parseColor(styles.getString("borderColor")))
                    .width(styles.getInt("borderWidth"))
                    .points((LatLng) points.get(0), (LatLng) points.get(1), (LatLng) points.get(2));


            overlay = mBaiduMap.addOverlay(ooArc);
            Info info = new Info();
            info.setId(jsonObjectArc.getString("id"));
            info.setMyOverlay(overlay);
            listOop.add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs center, radius as an integer, styles.fillColor, styles.borderColor, styles.borderWidth
     * and id.
     */
    public static void addCircle(JSONObject jsonObjectCircle) {

        try {
            JSONObject center = jsonObjectCircle.getJSONObject("center");
            Double lon = 0.0;
            Double lat = 0.0;
            lon = center.getDouble("lon");
            lat = center.getDouble("lat");

            LatLng point = new LatLng(lat, lon);

            JSONObject styles = jsonObjectCircle.getJSONObject("styles");
            OverlayOptions ooCircle = new CircleOptions()
                    .fillColor(Color.parseColor(styles.getString("fillColor")))
                    .center(point)
                    .stroke(new Stroke(styles.getInt("borderWidth"), Color.parseColor(styles.getString("borderColor"))))
                    .radius(jsonObjectCircle.getInt("radius"));

            overlay = mBaiduMap.addOverlay(ooCircle);

            Info info = new Info();
            info.setId(jsonObjectCircle.getString("id"));
            info.setMyOverlay(overlay);
            listOop.add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every listOop entry whose id matches, using the same index step-back as
     * removeAnnotations.
     */
    public static void removeOverlay(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getString(i);
                for (int j = 0; j < listOop.size(); j++) {
                    if (listOop.get(j).getId().equals(id)) {
                        listOop.get(j).getMyOverlay().remove();
                        listOop.remove(j--);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 下载
    public static void downLoad(int cityID) {
        // Each offline call only starts the operation for that city ID; progress arrives through
        // onGetOfflineMapState.
        mOffline.start(cityID);
    }

    // 更新
    public static void update(int cityID) {
        mOffline.update(cityID);
    }

    // 下载暂停
    public static void pause(int cityID) {
        mOffline.pause(cityID);
    }

    // 删除离线地图
    public static void remove(int cityID) {
        mOffline.remove(cityID);
    }

    /**
     * Returns the distance from DistanceUtil as a decimal string.
     */
    public static String getDistance(LatLng str, LatLng en) {

        double distance = DistanceUtil.getDistance(str, en);
        String result = String.valueOf(distance);
        return result;
    }

    @Override
    public void onMapClick(LatLng point) {
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * These gesture switches act through mUiSettings, which init sets, so they need an open map.
     */
    public static void setZoomEnable(Boolean isEnable) {
        mUiSettings.setZoomGesturesEnabled(isEnable);
    }

    public static void setScrollEnable(Boolean isEnable) {
        mUiSettings.setScrollGesturesEnabled(isEnable);
    }

    public static void setRotateEnable(Boolean isEnable) {
        mUiSettings.setRotateGesturesEnabled(isEnable);
    }

    public static void setOverlookEnable(Boolean isEnable) {
        mUiSettings.setOverlookingGesturesEnabled(isEnable);
    }

    public void setTrafficMap(Boolean isEnable) {
        mBaiduMap.setTrafficEnabled(isEnable);
    }

    public static void setCompassEnable(Boolean isEnable) {
        mUiSettings.setCompassEnabled(isEnable);
    }

    /**
     * A null childCities becomes an empty string, so every entry has the key. A JSON failure
     * returns null instead of an array.
     */
    public static JSONArray getHotCityList() {
        JSONArray _jsonObjectList = new JSONArray();
        try {
            ArrayList<MKOLSearchRecord> hotCityList = mOffline.getHotCityList();
            if (hotCityList != null) {
                for (MKOLSearchRecord element : hotCityList) {
                    JSONObject _jsonObject = new JSONObject();
                    _jsonObject.put("size", element.size);
                    _jsonObject.put("cityName", element.cityName);
                    _jsonObject.put("cityID", element.cityID);
                    _jsonObject.put("cityType", element.cityType);
                    if (element.childCities == null) {
                        _jsonObject.put("childCities", "");
                    } else {
                        _jsonObject.put("childCities", element.childCities);
                    }
                    _jsonObjectList.put(_jsonObject);
                }
            }
            return _jsonObjectList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same record mapping as getHotCityList, applied to the full list of cities available offline.
     */
    public static JSONArray getOfflineCityList() {

        JSONArray _jsonObjectList = new JSONArray();
		try{
			ArrayList<MKOLSearchRecord> offlineCityList = mOffline.getOfflineCityList();
			if (offlineCityList != null) {
			    for (MKOLSearchRecord element : offlineCityList) {
					JSONObject _jsonObject = new JSONObject();
					_jsonObject.put("size",element.size);
					_jsonObject.put("cityName",element.cityName);
					_jsonObject.put("cityID",element.cityID);
					_jsonObject.put("cityType",element.cityType);
					if(element.childCities== null){
						_jsonObject.put("childCities","");
					}else{
					_jsonObject.put("childCities",element.childCities);
					}
					_jsonObjectList.put(_jsonObject);
				}
			}
            return _jsonObjectList;
		}catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * Same record mapping, applied to the cities whose names match the search.
     */
    public static JSONArray searchCityByName(String cityName) {
        JSONArray _jsonObjectList = new JSONArray();
        try {
            ArrayList<MKOLSearchRecord> allRecord = mOffline.searchCity(cityName);
            if (allRecord != null) {
                for (MKOLSearchRecord element : allRecord) {
                    JSONObject _jsonObject = new JSONObject();
                    _jsonObject.put("size", element.size);
                    _jsonObject.put("cityName", element.cityName);
                    _jsonObject.put("cityID", element.cityID);
                    _jsonObject.put("cityType", element.cityType);
                    if (element.childCities == null) {
                        _jsonObject.put("childCities", "");
                    } else {
                        _jsonObject.put("childCities", element.childCities);
                    }
                    _jsonObjectList.put(_jsonObject);
                }
            }
            return _jsonObjectList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One entry for each city that has local data. Progress, status and the version flag are
     * included, and geoPt is split into lat and lon.
     */
    public static JSONArray getAllUpdateInfo() {
        JSONArray _jsonObjectList = new JSONArray();
        try {
            ArrayList<MKOLUpdateElement> offlineCityList = mOffline.getAllUpdateInfo();
            if (offlineCityList != null) {
                for (MKOLUpdateElement element : offlineCityList) {
                    JSONObject _jsonObject = new JSONObject();
                    _jsonObject.put("size", element.size);
                    _jsonObject.put("cityName", element.cityName);
                    _jsonObject.put("cityID", element.cityID);
                    _jsonObject.put("ratio", element.ratio);
                    _jsonObject.put("status", element.status);
                    _jsonObject.put("serversize", element.serversize);
                    _jsonObject.put("level", element.level);
                    _jsonObject.put("update", element.update);
                    _jsonObject.put("lat", element.geoPt.latitude);
                    _jsonObject.put("lon", element.geoPt.longitude);
                    _jsonObjectList.put(_jsonObject);
                }
            }
            return _jsonObjectList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an array with one element, or an empty array when the ID has no local record.
     */
    public static JSONArray getUpdateInfoByID(int ID) {
        JSONArray _jsonObjectList = new JSONArray();
        try {
            MKOLUpdateElement onerecord = mOffline.getUpdateInfo(ID);
            if (onerecord != null) {
                JSONObject _jsonObject = new JSONObject();
                _jsonObject.put("size", onerecord.size);
                _jsonObject.put("cityName", onerecord.cityName);
                _jsonObject.put("cityID", onerecord.cityID);
                _jsonObject.put("ratio", onerecord.ratio);
                _jsonObject.put("status", onerecord.status);
                _jsonObject.put("serversize", onerecord.serversize);
                _jsonObject.put("level", onerecord.level);
                _jsonObject.put("update", onerecord.update);
                _jsonObject.put("lat", onerecord.geoPt.latitude);
                _jsonObject.put("lon", onerecord.geoPt.longitude);
                _jsonObjectList.put(_jsonObject);

            }
            return _jsonObjectList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Sizes under 1 MiB show whole KiB, so 512000 gives "500K"; larger sizes show MiB to one
     * decimal, so 3145728 gives "3.0M".
     */
    public String formatDataSize(int size) {
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
    }

    /**
     * For TYPE_DOWNLOAD_UPDATE, state carries the city ID, and its progress is sent through
     * ccForOffine, which is kept for the next event. Events before addOfflineListener are not sent.
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                if (update != null && ccForOffine != null) {
                    try {
                        JSONObject _jsonObject = new JSONObject();
                        _jsonObject.put("cityID", update.cityID);
                        _jsonObject.put("cityName", update.cityName);
                        _jsonObject.put("ratio", update.ratio);
                        PluginResult progress = new PluginResult(PluginResult.Status.OK, _jsonObject);
                        progress.setKeepCallback(true);
                        ccForOffine.sendPluginResult(progress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } break;
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                // 有新离线地图安装
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                if (ccForOffine != null) {
                    // The number in state is passed on as it is, and the callback is kept so later
                    // events can follow.
                    PluginResult installed = new PluginResult(PluginResult.Status.OK, state);
                    installed.setKeepCallback(true);
                    ccForOffine.sendPluginResult(installed);
                }
                break;
            case MKOfflineMap.TYPE_VER_UPDATE:
                // 版本更新提示
                mOffline.getUpdateInfo(state);
                break;
            default:
                break;
        }
    }

    /**
     * Receives fixes from LocationClient about every second, as set by the scan span, and stores
     * them for getLocation and showCurrentLocation.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Both fields are replaced together on each fix, and both are read later from other
            // threads and actions.
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            currentBDLoc = location;
        }

        public void onConnectHotSpotMessage(String s, int i) {
        }

    }

    /**
     * Only "gps" (read as GPS coordinates) and "common" (read as COMMON ones) are converted to the
     * map's. Any other type returns lon 0 and lat 0, and a missing field leaves the result empty.
     */
    public static JSONObject coodsConvert(JSONObject coords) {
        // Starts at (0,0), which is what an unsupported type reports.
        LatLng latLng = new LatLng(0,0);
        JSONObject postback = new JSONObject();
        try {
            if (coords.getString("type").equals("gps")) {
                LatLng sourceLatLng = new LatLng(coords.getDouble("lat"), coords.getDouble("lon"));
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(sourceLatLng);
                latLng = converter.convert();
            } else if (coords.getString("type").equals("common")) {
                LatLng sourceLatLng = new LatLng(coords.getDouble("lat"), coords.getDouble("lon"));
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(sourceLatLng);
                latLng = converter.convert();
            }
            postback.put("lon",latLng.longitude);
            postback.put("lat",latLng.latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postback;
    }
    
    
}
