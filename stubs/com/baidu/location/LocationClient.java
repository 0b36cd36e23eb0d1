// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 定位客户端。This is a device stand-in: there is no GPS or network locating here.
 * After start, the registered listeners get, on the main looper, a location made from these
 * system properties (read at each fix):
 * <ul>
 * <li>baidu.location.lat      latitude, default 39.915</li>
 * <li>baidu.location.lon      longitude, default 116.404</li>
 * <li>baidu.location.city     city, default 北京</li>
 * <li>baidu.location.citycode city code, default 131</li>
 * <li>baidu.location.addr     address, default 北京市东城区东长安街</li>
 * <li>baidu.location.radius   accuracy radius in metres, default 40</li>
 * <li>baidu.location.type     result code, default 161 (network fix; 61 GPS and 66 offline are the
 * other success codes, anything else is a failure)</li>
 * </ul>
 * With a scan span of 1000 ms or more in the option, a fix is reported every span until stop.
 */
public class LocationClient {

    public static final String PROP_LATITUDE = "baidu.location.lat";
    public static final String PROP_LONGITUDE = "baidu.location.lon";
    public static final String PROP_CITY = "baidu.location.city";
    public static final String PROP_CITY_CODE = "baidu.location.citycode";
    public static final String PROP_ADDRESS = "baidu.location.addr";
    public static final String PROP_RADIUS = "baidu.location.radius";
    public static final String PROP_TYPE = "baidu.location.type";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        // The context is kept but never used here; the real client needs it to reach its location
        // service.
        this.context = context;
    }

    /**
     * 设置定位参数，下次 start 生效。
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * 注册定位监听；the same listener registered twice is called once.
     */
    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 开始定位。The first fix is posted to the main looper, so it arrives after the caller returns.
     */
    public void start() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    /**
     * 停止定位；a fix not yet delivered is dropped.
     */
    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // A property that is not a number throws NumberFormatException on the main looper at that
        // fix; the real SDK reads no properties.
        location.locType = Integer.parseInt(System.getProperty(PROP_TYPE, "161").trim());
        location.latitude = Double.parseDouble(System.getProperty(PROP_LATITUDE, "39.915").trim());
        location.longitude = Double.parseDouble(System.getProperty(PROP_LONGITUDE, "116.404").trim());
        location.radius = Float.parseFloat(System.getProperty(PROP_RADIUS, "40").trim());
        location.city = System.getProperty(PROP_CITY, "北京");
        location.cityCode = System.getProperty(PROP_CITY_CODE, "131");
        location.addrStr = System.getProperty(PROP_ADDRESS, "北京市东城区东长安街");
        // The description is always empty here, whereas the real SDK can fill it from the fix.
        location.locationDescribe = "";
        return location;
    }
}
