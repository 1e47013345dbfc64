// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a camera change, applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    final float zoom;
    final LatLngBounds bounds;
    final int padding;
    final LatLng target;

    CameraUpdate(float zoom, LatLngBounds bounds, int padding) {
        this(zoom, bounds, padding, null);
    }

    CameraUpdate(float zoom, LatLngBounds bounds, int padding, LatLng target) {
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
        this.target = target;
    }
}
