package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: a point overlay with its own position, title and
 * draggable flag.
 */
public final class Marker extends Overlay {
    private LatLng position;
    private boolean draggable;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        this.position = options.position;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public String getTitle() {
        return ((MarkerOptions) options).title;
    }
}
