// Stand-in for the Baidu LBS map SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器，由 MapView.getMap() 得到。It holds the map type, the status and the markers added;
 * the MapView draws them.
 */
public final class BaiduMap {

    /** 普通地图 */
    public static final int MAP_TYPE_NORMAL = 1;

    /** The markers added with a(MarkerOptions), in order. */
    public final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();

    private final MapView mapView;
    int mapType = MAP_TYPE_NORMAL;
    MapStatus status;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 设置地图类型。
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        mapView.invalidate();
    }

    /**
     * 添加覆盖物。
     */
    public void addOverlay(MarkerOptions options) {
        // Takes only MarkerOptions and returns nothing, whereas the real addOverlay takes any
        // OverlayOptions and returns the Overlay it added.
        overlays.add(options);
        mapView.invalidate();
    }

    /**
     * 改变地图状态。
     */
    public void setMapStatus(MapStatusUpdate update) {
        this.status = update.status;
        mapView.invalidate();
    }
}
