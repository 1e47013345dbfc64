package com.lx.huoyunsiji.utils;

/** Great-circle distance between two points given as decimal texts. */
public class LocationKMUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    /** Metres between the points; 0 while a point is not known (empty text). */
    public static double getDistance(String lon1, String lat1, String lon2, String lat2) {
        if (lon1.isEmpty() || lat1.isEmpty() || lon2.isEmpty() || lat2.isEmpty()) {
            return 0;
        }
        double radLat1 = Math.toRadians(Double.parseDouble(lat1));
        double radLat2 = Math.toRadians(Double.parseDouble(lat2));
        double a = radLat1 - radLat2;
        double b = Math.toRadians(Double.parseDouble(lon1)) - Math.toRadians(Double.parseDouble(lon2));
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
