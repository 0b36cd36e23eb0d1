// Stand-in for the Baidu LBS location SDK (not served by any registry): only the members this app calls,
// under the real names the older screens use for the obfuscated ones beside them.
package com.baidu.location;

import android.content.Context;

/**
 * 定位客户端，the real name of {@link e}: the same device stand-in.
 */
public class LocationClient extends e {

    public LocationClient(Context context) {
        super(context);
    }

    public void registerLocationListener(final BDLocationListener listener) {
        b(new b() {
            @Override
            public void a(BDLocation location) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void setLocOption(LocationClientOption option) {
        a(option);
    }

    public void start() {
        h();
    }

    public void stop() {
        i();
    }
}
