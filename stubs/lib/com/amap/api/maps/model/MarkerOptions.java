// Stand-in for the AMap 3D map SDK (com.amap.api.maps): what a new marker looks like.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title, snippet;
    /**
     * The draggable and flat settings are stored but never read, so markers here cannot be dragged
     * or lie flat, as AMap markers can.
     */
    boolean draggable, flat;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
