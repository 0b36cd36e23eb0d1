/*
 * Sends the app's analytics to two backends: the agent behind Welvilio and Statistics, and
 * PageStatistics. init starts the agent with the app token and the channel from AppUtils, fills
 * StatConstants.NAMES, then sets up PageStatistics. Page and event calls go only to
 * PageStatistics, while user info and member id go to Statistics.
 */
package com.tortemex.ecargroupon.analytics;

import android.app.Activity;
import android.content.Context;

import com.welvilio.agent.android.Welvilio;
import com.welvilio.agent.android.harvest.Statistics;
import com.tortemex.ecargroupon.stats.PageStatistics;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.Map;
import java.util.Objects;

/**
 * <p/>
 * 数据分析
 */
public class Analytics {
    private static final String APP_TOKEN = "YOUR_WELVILIO_APP_TOKEN";

    public static void init(Activity activity) {
        Welvilio.withApplicationToken(APP_TOKEN).withChannelId(AppUtils.getChannel(activity)).start(activity);
        // NAMES stays empty until this runs, so lookups such as the hot-groupon event name return
        // null before init.
        StatConstants.initNames();
        // 友盟
        PageStatistics.init(activity, "YOUR_UMENG_APP_KEY");
        PageStatistics.setChannel(activity, PageStatistics.UmengChannel.E_UM_NORMAL);

    }

    public static void onPageStart(Activity activity, String tag, String type) {
        // 友盟
        PageStatistics.onPageStart(activity);

    }

    public static void onPageEnd(Activity activity, String tag, String type) {
        // 友盟
        PageStatistics.onPageEnd(activity);
    }

    /**
     * Only tag reaches PageStatistics as the event id; type is not passed on.
     */
    public static void onEvent(Context context, String tag, String type) {
        PageStatistics.onEvent(context, tag);
    }

    public static void onEventMap(String name, String key, Map<Objects, Objects> attrs) {
        // no-op
    }

    public static void setUserInfo(Map<Objects, Objects> info) {
        Statistics.setUserInfo(info);
    }

    public static void setMemberId(String memberId) {
        Statistics.onMemberId(memberId);
    }
}
