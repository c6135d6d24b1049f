package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK's BitmapDescriptor: names the drawable resource of a marker
 * icon. Nothing is drawn, so the image is never decoded.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
