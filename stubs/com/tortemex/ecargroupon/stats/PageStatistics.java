// Stand-in for the Umeng analytics agent (Umeng common is not served by any registry): only the
// members this app calls, in the form it calls them.
package com.tortemex.ecargroupon.stats;

import android.app.Activity;
import android.content.Context;

/**
 * 友盟统计。The stand-in records and sends nothing.
 */
public final class PageStatistics {

    /**
     * 统计场景类型。
     */
    public enum UmengChannel {
        E_UM_NORMAL
    }

    private PageStatistics() {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void setChannel(Activity activity, UmengChannel channel) {
    }

    public static void onPageStart(Activity activity) {
    }

    public static void onPageEnd(Activity activity) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }
}
