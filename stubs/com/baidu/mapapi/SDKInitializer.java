// Stand-in for the Baidu LBS map SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图 SDK 初始化：the stand-in map needs nothing.
 */
public class SDKInitializer {

    /**
     * An empty body here; the real SDK must run this before any MapView is made.
     */
    public static void initialize(Context context) {
    }
}
