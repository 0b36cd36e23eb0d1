// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.umeng.socialize.utils;

/**
 * SDK 调试开关。
 */
public class c {
    public static boolean d = false;
}
