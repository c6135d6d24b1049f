package cn.meldetro.mix;

/**
 * Hears a location fix: longitude first, then latitude; (0, 0) when none came.
 */
public interface LocationCallback {
    void onLocation(double longitude, double latitude);
}
