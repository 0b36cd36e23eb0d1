// Stand-in for the WeChat open SDK: WeChat is not installed on this machine, so nothing is sent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    public boolean registerApp(String appId) {
        return true;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public boolean sendReq(PayReq req) {
        return false;
    }
}
