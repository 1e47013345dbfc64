// Stand-in for the AMap search SDK (com.amap.api.services): reverse geocoding with no address data;
// getFromLocationAsyn answers (posted to the main looper) onRegeocodeSearched(result, 1000) whose
// address echoes the query's point. Without a listener nothing is reported.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(query.getPoint())), 1000);
            }
        });
    }
}
