/*
 * Converts AMap LatLng points between Baidu's BD-09 and the GCJ-02 coordinate systems, using
 * polar-coordinate tweaks that depend on latitude and longitude.
 */
package com.lx.huoyunsiji.utils;

import com.amap.api.maps.model.LatLng;

public class LanLngUtils {

    /**
     * *百度转高德
     */
    public static LatLng BD2GCJ(LatLng bd) {
        // The fixed 0.0065/0.006 offset is removed first, and then the radius and angle
        // corrections are undone, the reverse of GCJ2BD's order.
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double tempLon = z * Math.cos(theta);
        double tempLat = z * Math.sin(theta);
        return new LatLng(tempLat, tempLon);
    }

    /**
     * *高德转百度
     */
    public static LatLng GCJ2BD(LatLng gcj) {
        double x = gcj.longitude, y = gcj.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        // The offset is added only after rotation and scaling, so BD2GCJ can undo it first and
        // approximately recover the input.
        double tempLon = z * Math.cos(theta) + 0.0065;
        double tempLat = z * Math.sin(theta) + 0.006;
        return new LatLng(tempLat, tempLon);
    }
}
