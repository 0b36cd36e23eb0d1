// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

/**
 * 定位结果。
 */
public class BDLocation {

    String time;
    int locType;
    double latitude;
    double longitude;
    float radius;
    /**
     * Speed, satellites, altitude, direction and operators are never set in this stub, so they
     * read 0, unlike the real SDK, which fills them from the fix.
     */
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
    public String getTime() {
        return time;
    }

    /** 纬度 */
    public double getLatitude() {
        return latitude;
    }

    /** 经度 */
    public double getLongitude() {
        return longitude;
    }

    /** 高度 */
    public double getAltitude() {
        return altitude;
    }

    /** 速度 */
    public float getSpeed() {
        return speed;
    }

    /** 精度半径（米） */
    public float getRadius() {
        return radius;
    }

    /** 定位结果码（61 GPS、161 网络、66 离线为成功） */
    public int getLocType() {
        return locType;
    }

    /** 卫星数 */
    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** 方向 */
    public float getDirection() {
        return direction;
    }

    /** 地址 */
    public String getAddrStr() {
        return addrStr;
    }

    /** 城市 */
    public String getCity() {
        return city;
    }

    /** 城市编码 */
    public String getCityCode() {
        return cityCode;
    }

    /** 位置描述 */
    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** 运营商 */
    public int getOperators() {
        return operators;
    }
}
