// Stand-in for the Baidu LBS map SDK (not served by any registry): only the members this app calls,
// under the (partly obfuscated) names the app uses.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
