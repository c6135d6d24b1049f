package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: what to add to a map (a marker or a shape).
 */
public abstract class OverlayOptions {
    /** Makes the overlay these options describe, kept by the given map. */
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
