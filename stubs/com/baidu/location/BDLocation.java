// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.baidu.location;

/**
 * 定位结果。Getter names as the app calls them; the meaning of each comes from the app's own
 * labels in util/LocationHelper.
 */
public class BDLocation {

    String time;
    int locType;
    double latitude;
    double longitude;
    float radius;
    float speed;
    int satelliteNumber;
    double altitude;
    float direction;
    String addrStr;
    int operators;
    String locationDescribe;
    String cityCode;
    String city;

    /** 定位时间 */
    public String c() {
        return time;
    }

    /** 纬度 */
    public double d() {
        return latitude;
    }

    /** 经度 */
    public double e() {
        return longitude;
    }

    /** 纬度 (real name of d) */
    public double getLatitude() {
        return latitude;
    }

    /** 经度 (real name of e) */
    public double getLongitude() {
        return longitude;
    }

    /** 高度 */
    public double f() {
        return altitude;
    }

    /** 速度 */
    public float g() {
        return speed;
    }

    /** 精度半径（米） */
    public float h() {
        return radius;
    }

    /** 定位结果码（61 GPS、161 网络、66 离线为成功） */
    public int m() {
        return locType;
    }

    /** 卫星数 */
    public int n() {
        return satelliteNumber;
    }

    /** 方向 */
    public float p() {
        return direction;
    }

    /** 地址 */
    public String t() {
        return addrStr;
    }

    /** 城市 */
    public String v() {
        return city;
    }

    /** 城市编码 */
    public String w() {
        return cityCode;
    }

    /** 位置描述 */
    public String C() {
        return locationDescribe;
    }

    /** 运营商 */
    public int L() {
        return operators;
    }
}
