// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls,
// under the real names the older screens use for the obfuscated ones beside them.
package com.baidu.location;

/**
 * 定位参数，the real name of {@link g_2}.
 */
public class LocationClientOption extends g_2 {

    boolean openGps;

    public void setOpenGps(boolean open) {
        this.openGps = open;
    }

    public void setCoorType(String coorType) {
        a(coorType);
    }

    public void setScanSpan(int scanSpan) {
        a(scanSpan);
    }
}
