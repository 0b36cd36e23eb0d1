// Stand-in for the Baidu LBS map SDK's search (not served by any registry): only the members this app
// calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * 反地理编码参数：要查的坐标。
 */
public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
