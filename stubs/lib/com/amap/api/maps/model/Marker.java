// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker kept by the map.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** The icon's bitmap, or null (used to draw the marker). */
    public Bitmap getIconBitmap() {
        return options.icon == null ? null : options.icon.getBitmap();
    }
}
