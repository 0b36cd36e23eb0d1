// Stand-in for the Baidu LBS map SDK's search (not served by any registry): only the members this app
// calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地理编码（地址到坐标）的结果；the app asks only for reverse geocoding.
 */
public class GeoCodeResult extends SearchResult {
}
