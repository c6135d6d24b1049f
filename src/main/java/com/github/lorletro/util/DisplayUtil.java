package com.github.lorletro.util;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the app and the device, sent with log-ins and error logs.
 */
public class DisplayUtil {

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMobileModel(Context context) {
        return Build.MODEL;
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
