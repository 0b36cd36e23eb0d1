// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize;

/**
 * 分享 SDK 的全局开关。
 */
public class Config {
    /** SDK 调试开关 */
    public static boolean DEBUG = false;
    /** 客户端未安装时是否跳转应用商店 */
    public static boolean isJumptoAppStore = false;
    /** 是否弹出分享结果的 toast */
    public static boolean IsToastTip = false;
}
