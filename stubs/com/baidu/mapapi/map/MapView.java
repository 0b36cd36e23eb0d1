// Stand-in for the Baidu LBS map SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图视图。No tiles: a plain background, and each marker as a dot placed by Web Mercator around
 * the status centre (or the first marker when no status was set) at the status zoom.
 */
public class MapView extends View {

    private static final int LAND_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final float DEFAULT_ZOOM = 12f;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * The view stops drawing the map.
     */
    public void onDestroy() {
        destroyed = true;
        invalidate();
    }

    /**
     * Nothing runs in the background here.
     */
    public void onPause() {
    }

    /**
     * Nothing runs in the background here.
     */
    public void onResume() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        if (map.mapType == BaiduMap.MAP_TYPE_NORMAL) {
            canvas.drawColor(LAND_COLOR);
        }
        LatLng centre = map.status != null ? map.status.target : null;
        if (centre == null && !map.overlays.isEmpty()) {
            centre = map.overlays.get(0).getPosition();
        }
        if (centre == null) {
            return;
        }
        float zoom = map.status != null ? map.status.zoom : DEFAULT_ZOOM;
        double worldSize = 256.0 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
        double cx = mercatorX(centre) * worldSize;
        double cy = mercatorY(centre) * worldSize;
        float radius = 6f * getResources().getDisplayMetrics().density;
        for (MarkerOptions marker : map.overlays) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            float x = (float) (getWidth() / 2.0 + mercatorX(p) * worldSize - cx);
            float y = (float) (getHeight() / 2.0 + mercatorY(p) * worldSize - cy);
            // Every marker is drawn as the same red dot of 6 dp, and its icon is never used,
            // whereas the real map draws each marker's bitmap.
            canvas.drawCircle(x, y, radius, dotPaint);
        }
    }

    /** 0..1 from west to east. */
    private static double mercatorX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    /** 0..1 from north to south. */
    private static double mercatorY(LatLng p) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, p.latitude)));
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
    }
}
