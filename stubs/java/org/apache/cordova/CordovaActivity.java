package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cordova's activity. The served Cordova (org.apache.cordova:framework 10.1.1) is
 * built on androidx: its resources (androidx appcompat 1.2.0 / core 1.3.0) cannot be linked by
 * aapt beside support library 28 (attributes such as actionBarSize, fontStyle, showAsAction are
 * "already defined with incompatible format"), and left without them androidx appcompat misses
 * about 120 of its R fields. So this small Cordova stands in.
 *
 * It reads res/xml/config.xml: {@code <feature name><param name="android-package" value/></feature>}
 * registers a plug-in under a service name, {@code <preference name value/>} fills
 * {@link #preferences}, and {@code <content src/>} gives the start page (under
 * file:///android_asset/www/ when it is a plain file name). The first {@link #loadUrl} builds the
 * web view with the engine class named by the "webview" preference (a (Context,
 * CordovaPreferences) constructor; Android's own WebView when it is absent or cannot be made).
 * Activity and permission answers go back to the plug-in that asked.
 */
public class CordovaActivity extends AppCompatActivity {
    private static final String TAG = "CordovaActivity";

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected CordovaInterface cordovaInterface;
    private final Map<String, String> pluginClasses = new LinkedHashMap<>();
    private CordovaPlugin resultPlugin;
    private CordovaPlugin permissionPlugin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
        cordovaInterface = new ActivityInterface();
    }

    protected void loadConfig() {
        preferences = new CordovaPreferences();
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            Log.e(TAG, "res/xml/config.xml is missing");
            return;
        }
        XmlResourceParser xml = getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("feature".equals(tag)) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(tag) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginClasses.put(feature, xml.getAttributeValue(null, "value"));
                    } else if ("preference".equals(tag)) {
                        preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("content".equals(tag)) {
                        String src = xml.getAttributeValue(null, "src");
                        if (src != null) {
                            launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    feature = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read config.xml", e);
        } finally {
            xml.close();
        }
    }

    public void loadUrl(String url) {
        if (appView == null) {
            appView = new CordovaWebView(makeEngine(), cordovaInterface, pluginClasses);
            appView.getView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(appView.getView());
        }
        if (url == null) {
            Log.e(TAG, "no page to load");
            return;
        }
        appView.loadUrl(url);
    }

    private CordovaWebViewEngine makeEngine() {
        String className = preferences.getString("webview", SystemWebViewEngine.class.getCanonicalName());
        try {
            return (CordovaWebViewEngine) Class.forName(className)
                    .getConstructor(Context.class, CordovaPreferences.class)
                    .newInstance(this, preferences);
        } catch (Exception e) {
            Log.w(TAG, "web view engine " + className + " not available, using the system one", e);
            return new SystemWebViewEngine(this, preferences);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin plugin = resultPlugin;
        resultPlugin = null;
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CordovaPlugin plugin = permissionPlugin;
        permissionPlugin = null;
        if (plugin != null) {
            try {
                plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
            } catch (JSONException e) {
                Log.e(TAG, "permission answer failed", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (appView != null) {
            appView.handleDestroy();
        }
        super.onDestroy();
    }

    private class ActivityInterface implements CordovaInterface {
        @Override
        public Activity getActivity() {
            return CordovaActivity.this;
        }

        @Override
        public boolean hasPermission(String permission) {
            return ContextCompat.checkSelfPermission(CordovaActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
            permissionPlugin = plugin;
            ActivityCompat.requestPermissions(CordovaActivity.this, permissions, requestCode);
        }

        @Override
        public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
            resultPlugin = plugin;
            CordovaActivity.this.startActivityForResult(intent, requestCode);
        }
    }
}
