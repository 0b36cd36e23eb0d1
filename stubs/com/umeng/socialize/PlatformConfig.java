// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * 各平台的 appkey 配置。
 */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        String[] keys = {appId, appSecret};
        configs.put(SHARE_MEDIA.WEIXIN, keys);
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, keys);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        String[] keys = {appId, appKey};
        configs.put(SHARE_MEDIA.QQ, keys);
        configs.put(SHARE_MEDIA.QZONE, keys);
    }

    /**
     * 某平台配置的 key，未配置时为 null。
     */
    public static String[] getConfig(SHARE_MEDIA platform) {
        return configs.get(platform);
    }
}
