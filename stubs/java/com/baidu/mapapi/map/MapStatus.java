package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatus: where the map looks (centre, zoom level, rotation
 * and tilt in degrees). A Builder leaves unset values as they are when the status is applied.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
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
