package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: which gestures and controls the map allows.
 */
public final class UiSettings {
    /**
     * The switches are only stored; unlike the SDK, this stub offers no getters to read them back.
     */
    boolean zoomGestures = true, scrollGestures = true, rotateGestures = true, overlookingGestures = true;
    boolean compass;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
