// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

/**
 * 定位监听；called on the main thread with each location fix.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
