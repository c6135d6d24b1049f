/*
 * The constructor fills each field from the default time zone, Build's release, model and brand,
 * and the secure settings' Android id.
 */
package cn.meldetro.mix;

import android.os.Build;
import android.provider.Settings.Secure;

import java.util.TimeZone;

/**
 * The device facts every request carries in RqSys, read once.
 */
public final class MemoryCache {
    public String timeZone;
    public String osName;
    public String osVersion;
    public String model;
    public String brand;
    public String machineId;

    public MemoryCache(DataCache dataCache) {
        timeZone = TimeZone.getDefault().getID();
        osName = "Android";
        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        brand = Build.BRAND;
        try {
            machineId = Secure.getString(dataCache.application.getContentResolver(), Secure.ANDROID_ID);
        } catch (Exception e) {
            // If the settings lookup throws, the id is empty rather than null.
            machineId = "";
        }
    }
}
