package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for Cordova's plug-in base class: a page's {@code cordova.exec(ok, fail, service,
 * action, args)} reaches {@link #execute} of the plug-in registered under that service (feature)
 * name in res/xml/config.xml.
 */
public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    /** Returns whether the action is known; an unknown one answers the page with an error. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** The answer of an activity started with {@link CordovaInterface#startActivityForResult}. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** The answer to {@link CordovaInterface#requestPermissions}. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }
}
