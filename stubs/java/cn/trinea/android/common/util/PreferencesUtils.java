package cn.trinea.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Trinea android-common preferences helper: values go to one shared preferences
 * file, {@link #PREFERENCE_NAME}.
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "trinea_preferences";

    /** Returns whether the value was written. */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.edit().putBoolean(key, value).commit();
    }
}
