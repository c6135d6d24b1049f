package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's InfoWindow (a pop-up over a marker); only its click listener
 * type is used.
 */
public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
