// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a plain View holding an AMap. It draws no
// map tiles, only a plain background with the lines and markers (info window title when shown)
// around the camera target.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    // The real view's map engine runs between onResume and onPause and is released at onDestroy;
    // this stand-in holds no engine, so the three have nothing to do.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }

    private float[] toScreen(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        double scale = 256 * Math.pow(2, c.zoom) / 360;
        return new float[]{(float) (getWidth() / 2 + (p.longitude - c.target.longitude) * scale),
                (float) (getHeight() / 2 - (p.latitude - c.target.latitude) * scale)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEAE6DC);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> pts = line.getPoints();
            for (int i = 1; i < pts.size(); i++) {
                float[] a = toScreen(pts.get(i - 1)), b = toScreen(pts.get(i));
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        for (Marker m : map.getMapScreenMarkers()) {
            float[] p = toScreen(m.getPosition());
            Bitmap icon = m.getIconBitmap();
            float top = p[1];
            if (icon != null) {
                top -= icon.getHeight();
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, top, null);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(p[0], p[1], 8, paint);
            }
            if (m.isInfoWindowShown() && m.getTitle() != null) {
                paint.setColor(0xFF333333);
                canvas.drawText(m.getTitle(), p[0] - paint.measureText(m.getTitle()) / 2, top - 6, paint);
            }
        }
    }
}
