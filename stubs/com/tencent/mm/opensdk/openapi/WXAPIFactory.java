// Stand-in for the WeChat open SDK (a billing service that can't be had here): only what the
// app's WxPayTask calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}
