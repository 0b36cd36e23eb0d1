// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize;

/**
 * 分享配置。
 */
public class UMShareConfig {

    /**
     * 新浪授权方式。
     */
    public UMShareConfig setSinaAuthType(int authType) {
        return this;
    }
}
