// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.baidu.location;

/**
 * 定位监听（BDLocationListener）。
 */
public interface b {

    /**
     * Called on the main thread with each location fix.
     */
    void a(BDLocation location);
}
