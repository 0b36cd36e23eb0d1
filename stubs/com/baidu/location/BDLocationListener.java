// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls,
// under the real names the older screens use for the obfuscated ones beside them.
package com.baidu.location;

/**
 * 定位监听，the real name of {@link b}.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
