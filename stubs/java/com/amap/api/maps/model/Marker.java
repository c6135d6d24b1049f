package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK's Marker: a marker kept by the map (nothing is drawn), with the
 * object the app attaches to it. remove() takes it off the map it belongs to.
 */
public final class Marker {
    /** Takes a removed marker off its map. */
    public interface Owner {
        void remove(Marker marker);
    }

    private final Owner owner;
    private final MarkerOptions options;
    private Object object;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        owner.remove(this);
    }
}
