// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls;
// the boolean setters whose meaning the app does not show keep the obfuscated names it calls.
package com.baidu.location;

/**
 * 定位参数。The stand-in keeps the values; only the scan span changes how
 * the stand-in client reports (0, or under 1000 ms, means a single fix).
 */
public class LocationClientOption {

    /**
     * 定位模式。
     */
    public enum LocationMode {
        /**
         * Only this mode exists here; the real enum also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean openGps;
    // The meanings of the obfuscated boolean setters are not known; the values are kept as set.
    boolean flagA;
    boolean flagB;
    boolean flagC;
    boolean flagI;
    boolean flagJ;
    boolean flagK;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /**
     * 坐标类型，如 "bd09ll"。The stand-in reports the configured coordinates unconverted.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * 发起定位请求的间隔（毫秒）。
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean open) {
        this.openGps = open;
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
