// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.baidu.location;

/**
 * 定位参数（LocationClientOption）。The stand-in keeps the values; only the scan span changes how
 * the stand-in client reports (0, or under 1000 ms, means a single fix).
 */
public class g_2 {

    /**
     * 定位模式（LocationMode）。
     */
    public enum a {
        Hight_Accuracy
    }

    a locationMode;
    String coorType;
    int scanSpan;
    // The meanings of the obfuscated boolean setters are not known; the values are kept as set.
    boolean flagA;
    boolean flagB;
    boolean flagC;
    boolean flagI;
    boolean flagJ;
    boolean flagK;

    public void a(a mode) {
        this.locationMode = mode;
    }

    /**
     * 坐标类型，如 "bd09ll"。The stand-in reports the configured coordinates unconverted.
     */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /**
     * 发起定位请求的间隔（毫秒）。
     */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean value) {
        this.flagA = value;
    }

    public void b(boolean value) {
        this.flagB = value;
    }

    public void c(boolean value) {
        this.flagC = value;
    }

    public void i(boolean value) {
        this.flagI = value;
    }

    public void j(boolean value) {
        this.flagJ = value;
    }

    public void k(boolean value) {
        this.flagK = value;
    }
}
