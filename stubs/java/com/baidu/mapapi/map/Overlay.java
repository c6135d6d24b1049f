package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: a marker or shape kept by a map (nothing is drawn).
 * remove() takes it off the map.
 */
public class Overlay {
    final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
