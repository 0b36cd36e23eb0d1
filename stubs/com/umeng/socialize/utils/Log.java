// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize.utils;

/**
 * SDK 日志开关。
 */
public class Log {
    public static boolean LOG = false;
}
