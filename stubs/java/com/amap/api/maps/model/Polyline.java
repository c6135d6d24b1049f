package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK's Polyline: a line kept by the map (nothing is drawn).
 */
public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
