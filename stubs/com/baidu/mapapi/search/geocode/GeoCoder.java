// Stand-in for the Baidu LBS map SDK's search (not served by any registry): only the members this app
// calls.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地理编码检索。There is no geocoding service here: the stand-in knows one place, the one the
 * location stand-in reports (system properties baidu.location.lat/lon/city, see
 * com.baidu.location.LocationClient), and answers a reverse lookup of that point with its city; any other point
 * is RESULT_NOT_FOUND. The answer is posted to the main looper, as the SDK calls back.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        double lat = Double.parseDouble(System.getProperty(LocationClient.PROP_LATITUDE, "39.915").trim());
        double lon = Double.parseDouble(System.getProperty(LocationClient.PROP_LONGITUDE, "116.404").trim());
        if (Math.abs(option.location.latitude - lat) < 1e-6 && Math.abs(option.location.longitude - lon) < 1e-6) {
            // Only the city is filled; the real result also carries the address, province,
            // district and street.
            result.address.city = System.getProperty(LocationClient.PROP_CITY, "北京");
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
