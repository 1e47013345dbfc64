package com.lx.huoyunsiji.utils;

import com.amap.api.maps.model.LatLng;

public class LngLonUtilCui {

    /** GCJ-02 to BD-09 by LanLngUtils; answers {lon, lat}. */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        LatLng bd = LanLngUtils.GCJ2BD(new LatLng(lat, lon));
        return new double[]{bd.longitude, bd.latitude};
    }
}
