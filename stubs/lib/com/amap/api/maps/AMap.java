// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map of a MapView. It keeps its markers,
// lines and camera; every camera move (moveCamera or animateCamera) is applied at once and then
// reported to the camera listener (onCameraChange, onCameraChangeFinish), posted to the main looper.
// The camera starts on Beijing at zoom 10. Scale: 256 * 2^zoom px per 360 degrees.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private OnCameraChangeListener cameraListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            zoom = Math.min(fit(view.getWidth(), ne.longitude - sw.longitude, update.padding),
                    fit(view.getHeight(), ne.latitude - sw.latitude, update.padding));
        } else if (update.target != null) {
            target = update.target;
        } else {
            zoom = update.zoom;
        }
        camera = new CameraPosition(target, Math.max(3, Math.min(19, zoom)));
        view.invalidate();
        final CameraPosition now = camera;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener == null) return;
                cameraListener.onCameraChange(now);
                cameraListener.onCameraChangeFinish(now);
            }
        });
    }

    /** Largest zoom at which span degrees fit into size px less padding on both sides. */
    private static float fit(int size, double span, int padding) {
        int room = Math.max(1, (size > 0 ? size : 1000) - 2 * padding);
        return span <= 0 ? 19 : (float) (Math.log(room * 360 / (256 * span)) / Math.log(2));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        view.invalidate();
        return p;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** The lines added so far (stand-in only: the real SDK has no such getter). */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }
}
