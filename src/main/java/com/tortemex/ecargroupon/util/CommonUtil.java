/*
 * Static helpers for the older pages. The city name and code are read from the "ECAR_LOCATION"
 * preferences and saved through AppUtils.saveCity. A process-wide flag limits location to once per
 * run, and a static field carries one pending groupon id between screens. The class also holds a
 * formatter that colours the leading count of a label.
 */
package com.tortemex.ecargroupon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.tortemex.ecargroupon.beans.city.CityBean;

/**
 * 旧版页面的城市、定位与文字工具。城市与新版页面存在同一处（AppUtils.saveCity），但这里没有保存过时返回 null。
 */
public class CommonUtil {

	/** 待处理的团购（例如从通知进入价格公布页），用过即清除 */
	public static String pendingGrouponId;

	/**
	 * Static, so it lasts as long as the process; it is reset only when the app process restarts.
	 */
	private static boolean located = false;

	/** 保存的城市名，没有保存过为 null */
	public static String getStoredCity(Context context) {
		// Returns null rather than a default when nothing was stored; callers must handle that.
		return prefs(context).getString("CITYNAME", null);
	}

	/** 保存的城市编码，没有保存过为 null */
	public static String getCity(Context context) {
		return prefs(context).getString("CITYCODE", null);
	}

	public static void saveCity(Context context, String name, String code) {
		CityBean cityBean = new CityBean();
		cityBean.setName(name);
		cityBean.setCode(code);
		AppUtils.saveCity(context, cityBean);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ECAR_LOCATION", Context.MODE_PRIVATE);
	}

	/** 每次启动只定位一次 */
	public static boolean shouldLocate(Context context) {
		// The first call in a process returns true and every later call returns false; context is
		// not used.
		if (located) {
			return false;
		}
		located = true;
		return true;
	}

	public static void clearPendingGrouponId() {
		pendingGrouponId = null;
	}

	/** 报名人数会变，买车列表回到前台时重新加载 */
	public static void refresh() {
		// Only sets the shared flag; the reload happens wherever AppUtils.needRefresh is read.
		AppUtils.needRefresh = true;
	}

	/** "12人报名"：数字标红 */
	public static SpannableString formatCountText(Context context, String text) {
		SpannableString span = new SpannableString(text);
		int end = 0;
		// Only leading digits are counted: "12人报名" gives end 2, so "12" is coloured, while "共12人"
		// gives end 0, so no span is added.
		while (end < text.length() && Character.isDigit(text.charAt(end))) {
			end++;
		}
		if (end > 0) {
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4040")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}
}
