/*
 * Defines the string ids used for click events, and a map from each id to its Chinese display
 * name. The constants can be used at once, but NAMES is filled only when initNames runs, which
 * Analytics.init does. Callers look a name up with NAMES.get(id) and pass it to Analytics.onEvent
 * beside the id.
 */
package com.tortemex.ecargroupon.analytics;

import java.util.HashMap;
import java.util.Map;

public class StatConstants {
    /**
     * Ids for the home screen; the ids after these cover the buy-car screen, hot groupons, car
     * choice, the user's page and live video.
     */
    public static final String HOME_MORE_BRAND = "home_more_brand";
    public static final String HOME_MORE_SERIES = "home_more_series";
    public static final String HOME_BRAND_AREA = "home_brand_area";
    public static final String HOME_SERIES_AREA = "home_series_area";
    public static final String HOME_PROMOTION_AREA = "home_promotion_area";

    public static final String BUYCAR = "buycar";
    public static final String BUYCAR_BRAND = "buycar_brand";
    public static final String BUYCAR_SERIES = "buycar_series";

    public static final String HOT_GROUPON = "hot_groupon";

    public static final String CHOOSE_ATTENTION = "choose_attention";
    public static final String CHOOSE_PRAISE = "choose_praise";

    public static final String MY_AVATA_AREA = "my_avata_area";
    public static final String MY_ATTENTION = "my_attention";
    public static final String MY_ACTIVE = "my_active";

    public static final String LIVE_BTN = "live_btn";
    public static final String LIVE_LIST = "live_list";

    /**
     * Public, mutable and shared by the whole app; nothing else fills it, so it is empty until
     * initNames runs.
     */
    public static Map<String, String> NAMES = new HashMap<String, String>();

    /**
     * Puts one entry for each of the 16 id constants. Calling it again writes the same keys over
     * the same values, so the map never grows past 16 entries.
     */
    public static void initNames(){
        NAMES.put(HOME_MORE_BRAND, "更多品牌");
        NAMES.put(HOME_MORE_SERIES, "更多车系");
        NAMES.put(HOME_BRAND_AREA, "更多品牌选择区域");
        NAMES.put(HOME_SERIES_AREA, "更多车系选择区域");
        NAMES.put(HOME_PROMOTION_AREA, "限时团购区域");

        NAMES.put(BUYCAR, "主界面买车按钮");
        NAMES.put(BUYCAR_BRAND, "买车品牌选择");
        NAMES.put(BUYCAR_SERIES, "买车车系选择");

        NAMES.put(HOT_GROUPON, "大家都在看");

        NAMES.put(CHOOSE_ATTENTION, "关注次数");
        NAMES.put(CHOOSE_PRAISE, "口碑次数");

        NAMES.put(MY_AVATA_AREA, "头像登录区域");
        NAMES.put(MY_ATTENTION, "我的关注");
        NAMES.put(MY_ACTIVE, "优惠活动");

        NAMES.put(LIVE_BTN, "直播按钮");
        NAMES.put(LIVE_LIST, "直播列表");
    }
}
