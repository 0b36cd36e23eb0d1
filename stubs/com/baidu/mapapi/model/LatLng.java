// Stand-in for the Baidu LBS map SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.model;

/**
 * 地理坐标（纬度、经度）。
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
