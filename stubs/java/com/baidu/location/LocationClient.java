package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the real one asks Baidu's servers from
 * cell and Wi-Fi data). It hands its listeners the newest last known fix of Android's
 * LocationManager (GPS only when the option allows it), converted to BD-09 when the option asks
 * for "bd09ll", on the main thread after start() and after each requestLocation() until stop().
 * Without a fix (or without the location permission) the listeners get nothing. It does not repeat
 * by itself.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = lastKnown();
                if (location == null) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                continue;
            }
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return null;
            }
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        if (best == null) {
            return null;
        }
        double lat = best.getLatitude(), lon = best.getLongitude();
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(lat, lon)).convert();
            lat = bd.latitude;
            lon = bd.longitude;
        }
        return new BDLocation(lat, lon, best.getAccuracy());
    }
}
