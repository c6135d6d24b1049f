package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap 3D map SDK's CameraUpdate: a camera move to a box of points, kept with
 * the padding (in pixels) to leave around it.
 */
public final class CameraUpdate {
    final LatLngBounds bounds;
    final int paddingLeft, paddingRight, paddingTop, paddingBottom;

    CameraUpdate(LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.bounds = bounds;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }
}
