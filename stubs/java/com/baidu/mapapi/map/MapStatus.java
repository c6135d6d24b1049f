package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's MapStatus: where the map looks (centre, zoom level, rotation
 * and tilt in degrees) and, in the status BaiduMap answers, the area its view shows. A Builder
 * leaves unset values as they are when the status is applied.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this(target, zoom, rotate, overlook, null);
    }

    private MapStatus(LatLng target, float zoom, float rotate, float overlook, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.bound = bound;
    }

    /** This status with the area a view of this size in pixels shows (256-pixel Mercator tiles). */
    MapStatus inView(int width, int height) {
        double scale = 256 * Math.pow(2, zoom);
        double halfLon = width * 180.0 / scale;
        double y = MapStatusUpdate.mercatorY(target.latitude), halfY = height * Math.PI / scale;
        LatLngBounds shown = new LatLngBounds.Builder()
                .include(new LatLng(latitude(y + halfY), target.longitude + halfLon))
                .include(new LatLng(latitude(y - halfY), target.longitude - halfLon))
                .build();
        return new MapStatus(target, zoom, rotate, overlook, shown);
    }

    private static double latitude(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }

    /** This status with the values set in {@code change} put in. */
    MapStatus merge(MapStatus change) {
        return new MapStatus(change.target != null ? change.target : target,
                Float.isNaN(change.zoom) ? zoom : change.zoom,
                Float.isNaN(change.rotate) ? rotate : change.rotate,
                Float.isNaN(change.overlook) ? overlook : change.overlook);
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN, rotate = Float.NaN, overlook = Float.NaN;

        public Builder() {
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            rotate = status.rotate;
            overlook = status.overlook;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook);
        }
    }
}
