// Stand-in for the Baidu LBS map SDK's search (not served by any registry): only the members this app
// calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 反地理编码结果：坐标所在的行政区。
 */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        /**
         * Only the city exists here; the real component also holds province, district and street.
         */
        public String city;
    }

    final AddressComponent address = new AddressComponent();

    public AddressComponent getAddressDetail() {
        return address;
    }
}
