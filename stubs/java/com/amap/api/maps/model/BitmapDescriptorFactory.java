package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory: makes icon descriptors from
 * drawable resources.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
