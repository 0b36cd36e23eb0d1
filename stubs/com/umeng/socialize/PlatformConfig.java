// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize;

/**
 * 各平台的 appkey 配置。
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
