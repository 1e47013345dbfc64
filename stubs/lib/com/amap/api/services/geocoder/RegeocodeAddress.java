// Stand-in for the AMap search SDK (com.amap.api.services): the answer's address. With no address
// data here it echoes the point: the formatted address is "lat,lon" (6 decimals); province, city
// and district are "".
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(LatLonPoint p) {
        formatAddress = String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }
}
