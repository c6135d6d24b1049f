package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Cordova's interface to the hosting activity (implemented by CordovaActivity): the
 * activity, permissions, and activities started for a plug-in, whose answers go back to that
 * plug-in.
 */
public interface CordovaInterface {
    Activity getActivity();

    boolean hasPermission(String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);
}
