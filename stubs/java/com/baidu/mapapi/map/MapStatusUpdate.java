package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status, made by
 * MapStatusUpdateFactory and applied by BaiduMap.
 */
public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

    private final MapStatus status;
    private final float zoomBy;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, float zoomBy, LatLngBounds bounds) {
        this.status = status;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }

    /** The status after this change, for a map view of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        MapStatus next = current;
        if (status != null) {
            next = current.merge(status);
        }
        if (zoomBy != 0) {
            next = new MapStatus(next.target, next.zoom + zoomBy, next.rotate, next.overlook);
        }
        if (bounds != null && bounds.northeast != null) {
            next = new MapStatus(bounds.getCenter(), fitZoom(next.zoom, width, height), next.rotate, next.overlook);
        }
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        return new MapStatus(next.target, zoom, next.rotate, next.overlook);
    }

    /** The largest zoom at which the bounds fit a view of this size (256-pixel Mercator tiles). */
    private float fitZoom(float zoom, int width, int height) {
        if (width <= 0 || height <= 0) {
            return zoom;
        }
        double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double ySpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double fit = MAX_ZOOM;
        if (lonSpan > 0) {
            fit = Math.min(fit, log2(width * 360.0 / (256.0 * lonSpan)));
        }
        if (ySpan > 0) {
            fit = Math.min(fit, log2(height * 2 * Math.PI / (256.0 * ySpan)));
        }
        return (float) fit;
    }

    static double mercatorY(double latitude) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
