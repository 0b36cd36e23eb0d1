/*
 * Static helpers used across the app: dp/px conversion, storage, network and device checks,
 * Chinese phone-number and name validation, text cleanup, and small view builders for star rows
 * and colored spans. Most persisted values live in SharedPreferences, each group in its own
 * private file (GUID, ad info, cities, compare cars, history, generic cache), with a getter and
 * setter pair that share the same file and key names. Some methods take a Context, while the
 * choose-car city and compare-car helpers use BaseApplication.appContext instead. Static fields
 * hold app-wide state shared by every screen: run and refresh flags, the last click time and a
 * cached DisplayMetrics.
 */
package com.tortemex.ecargroupon.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseApplication;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.beans.my.HistoryBeans;
import com.tortemex.ecargroupon.common.NetErrorActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description:通用工具类
 */
public class AppUtils {
    /**
     * Filled on the first getDisplayMetrics call and reused afterwards, whichever context later
     * callers pass.
     */
    private static DisplayMetrics displayMetrics;
    public static final int NEG_CODE_100 = -100;
    public static final int NEG_CODE_102 = -102;
    public static final int SIZE_400 = 400;
    public static String cachedString;
    public static boolean isAppRunning = false;// 应用已启动
    public static boolean orderChanged = false;// 订单有变化（支付成功），订单列表需刷新
    public static boolean needRefresh = false;// 报名成功，买车列表需刷新
    /**
     * One timestamp for the whole app, so a tap on one screen counts against a tap on another
     * within the window.
     */
    private static long lastClickTime;
    /**
     * Built once when the class loads, from the external storage root at that moment.
     */
    public static String imageCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ecar/imgCache/";
    public static HorizontalScrollView scrollView;

    /**
     * @description 根据手机的分辨率从 dp(像素)的单位转成为px
     */
    public static int dp2px(Context context, float dpvalue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g.
        // density 1.5 and 5dp gives 7.5 + 0.5 = 8.0, so 8px.
        return (int) (dpvalue * scale + 0.5f);
    }

    /**
     * @description 根据手机的分辨率 px 的单位转成dp
     */
    public static int px2dp(Context context, float pxvalue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. density 3 and 100px gives 33.33 + 0.5, truncated to 33dp.
        return (int) (pxvalue / scale + 0.5f);
    }

    /**
     * @description 是否挂载sd卡
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * @description 获取相机目录
     */
    public static String getCameraDir() {
        return Environment.getExternalStorageDirectory().getPath()
                + "/DCIM/Camera/";
    }

    /**
     * @description 检测网络的连通性
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // An active network must exist and report itself available; no active network counts as
        // offline.
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * @description 将真个directory 给删除
     */
    public static boolean deleteDirectory(String directory) {
        boolean flag = false;
        File dirFile = new File(directory);
        if (dirFile.exists()) {
            String[] files = dirFile.list();
            // Each entry name is joined to the directory path, with a separator added only when
            // the given path lacks a trailing one.
            for (int i = 0; i < files.length; i++) {
                File file = null;
                if (directory.endsWith(File.separator)) {
                    file = new File(directory + files[i]);
                } else {
                    file = new File(directory + File.separator + files[i]);
                }
                if (file.isFile()) {
                    file.delete();
                    // After each file deletion the directory is listed again, and true is returned
                    // as soon as it is empty; subdirectories are handled by recursion whose result
                    // is not used.
                    String[] remaining = dirFile.list();
                    if (remaining != null && remaining.length < 1) {
                        flag = true;
                        return flag;
                    }
                }
                if (file.isDirectory()) {
                    deleteDirectory(file.getPath());
                }
            }
        }
        return flag;
    }

    /**
     * @description 读取字数流的数据
     */
    public static String readStream(java.io.InputStream inputStream) throws Exception {
        java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two 4096-byte reads still decodes correctly; the caller keeps ownership of
        // the stream.
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            bout.write(buffer, 0, len);
        }
        byte[] data = bout.toByteArray();

        return new String(data, "utf-8");
    }

    /**
     * @description 获取屏幕分辨率
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            // The cached object is the resources' own DisplayMetrics, so the logged density values
            // are those of the first caller's context.
            displayMetrics = context.getResources().getDisplayMetrics();
            Logger.logInfo("===============density==========" + displayMetrics.density);
            Logger.logInfo("===============densityDpi=======" + displayMetrics.densityDpi);
        }
        return displayMetrics;
    }

    /**
     * @description 判断文本是否有效的手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        String PhoneNumberRegex = "(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$";

        Pattern pattern = Pattern.compile(PhoneNumberRegex);

        // Pattern.matches needs the whole string to match: 11 digits whose first two are 13, 14,
        // 15, 17 or 18, e.g. 13812345678 passes but 16612345678 does not.
        return Pattern.matches(PhoneNumberRegex, phoneNumber);

    }

    /**
     * @description 判断是否有效的中文姓名
     */
    public static boolean isChineseName(String name) {
        String ChineseNameRegex = "([\\u4e00-\\u9fa5]){2,7}$";
        Pattern pattern = Pattern.compile(ChineseNameRegex);
        // Whole-string match of 2 to 7 characters from the CJK range U+4E00 to U+9FA5, so names
        // with spaces, dots or Latin letters fail.
        return Pattern.matches(ChineseNameRegex, name);

    }

    /**
     * @description 获取  GUID --全球唯一标识号
     */
    public static String getGuid(Context context) {
        String guid = null;
        // Returns null both for a null context and when no GUID has been saved yet.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("ECAR_GUID", Context.MODE_PRIVATE);
            if (preferences != null) {
                guid = preferences.getString("GUID", null);
            }
        }
        return guid;
    }

    /**
     * @description 保存 GUID
     */
    public static void saveGuid(Context context, String guid) {
        SharedPreferences preferences = context.getSharedPreferences("ECAR_GUID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("GUID", guid);
        editor.commit();
    }

    /**
     * @description 获取标识号
     */
    public static boolean isTssy(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ECAR_TSSY", Context.MODE_PRIVATE);
        // Reads a flag kept in its own preference file; it stays false until setTssy stores a
        // value.
        return preferences.getBoolean("TSSY", false);
    }

    /**
     * @description 保存标识号
     */
    public static void setTssy(Context context, boolean tssy) {
        SharedPreferences preferences = context.getSharedPreferences("ECAR_TSSY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("TSSY", tssy);
        editor.commit();
    }

    /**
     * @description 格式话文本中的部分特殊符号
     */
    public static String normalizeText(String string) {
        // Null and empty input both come back as an empty string, so callers never get null.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        // Full-width brackets, parentheses, exclamation mark, colon and comma become their ASCII
        // forms, e.g. 【新车】（限时） becomes [新车](限时).
        string = string.replaceAll("\u3010", "[");
        string = string.replaceAll("\u3011", "]");
        string = string.replaceAll("\uff08", "(");
        string = string.replaceAll("\uff09", ")");
        string = string.replaceAll("\uff01", "!");
        string = string.replaceAll("\uff1a", ":");
        string = string.replaceAll("\uff0c", ",");
        Pattern pattern = Pattern.compile("[\u300e\u300f]");
        Matcher matcher = pattern.matcher(string);
        // Corner brackets 『 and 』 are removed rather than replaced, and the result is trimmed.
        string = matcher.replaceAll("");
        return string.trim();

    }

    /**
     * @description 获取 广告消息
     */
    public static String getAdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ECAR_ADPAGE", Context.MODE_PRIVATE);
        return preferences.getString("ADINFO", null);
    }

    /**
     * @description 保存 广告消息
     */
    public static void saveAdInfo(Context context, String json) {
        SharedPreferences preferences = context.getSharedPreferences("ECAR_ADPAGE", Context.MODE_PRIVATE);
        preferences.edit().putString("ADINFO", json).commit();
    }

    /**
     * @description 添加 星级图标
     */
    public static void drawStars(Context context, int count, LinearLayout stars) {
        // Old views are cleared first so a redraw does not add to earlier stars; a count of zero
        // or less leaves the layout empty.
        stars.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView space = new ImageView(context);
            ImageView star = new ImageView(context);
            LinearLayout.LayoutParams starlp_lp = new LinearLayout.LayoutParams(AppUtils.dp2px(context, 12), AppUtils.dp2px(context, 12));
            LinearLayout.LayoutParams spacelp_lp = new LinearLayout.LayoutParams(AppUtils.dp2px(context, 5), AppUtils.dp2px(context, 5));
            space.setBackgroundColor(0xFFFFFFFF);
            space.setLayoutParams(spacelp_lp);
            star.setBackgroundResource(R.drawable.star);
            star.setLayoutParams(starlp_lp);
            // Every star gets a 5dp white square before it, so count stars add 2 × count child
            // views.
            stars.addView(space);
            stars.addView(star);
        }
    }

    /**
     * @description 获取 版本名称
     */
    public static String getVersionName(Activity act) {
        String ver = null;
        try {
            ver = act.getPackageManager().getPackageInfo(
                    act.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // Any failure while looking up package info yields null instead of an exception.
        return ver;
    }

    /**
     * @description  添加 颜色段
     */
    public static SpannableString colorSpan(String text, String color,
                                            int start, int end) {
        SpannableString span = new SpannableString(text);
        // Characters from start up to end minus one are colored; inclusive-exclusive means text
        // later inserted at start takes the color and text at end does not. Color.parseColor
        // throws IllegalArgumentException for an unknown color string.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start,
                end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * @description 保存 城市
     */
    public static void saveCity(Context context, CityBean cityBean) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ECAR_LOCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("CITYCODE", cityBean.getCode());
        edit.putString("CITYNAME", cityBean.getName());
        edit.commit();
    }

    /**
     * Falls back to the fixed default code and name pair whenever no city has been saved.
     */
    public static CityBean getCity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ECAR_LOCATION", Context.MODE_PRIVATE);
        CityBean cityBean = new CityBean();
        cityBean.setCode(sharedPreferences.getString("CITYCODE", "110000"));
        cityBean.setName(sharedPreferences.getString("CITYNAME", "北京市"));
        return cityBean;
    }

    public static void clearChooseCarLocation() {
        // Writes empty strings, the same values getChooseCarCity uses as defaults, so a cleared
        // city reads exactly like one never set.
        saveChooseCarCity("", "");
    }

    /**
     * 获取选车城市
     */
    public static CityBean getChooseCarCity() {
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences("CHOOSE_CAR_LOCATION", Context.MODE_PRIVATE);
        CityBean cityBean = new CityBean();
        cityBean.setCode(sharedPreferences.getString("CITYCODE", ""));
        cityBean.setName(sharedPreferences.getString("CITYNAME", ""));
        return cityBean;
    }

    /**
     * Takes the name first and the code second, the reverse of the order the keys are written
     * below.
     */
    public static void saveChooseCarCity(String cityName, String cityCode) {
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences("CHOOSE_CAR_LOCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("CITYCODE", cityCode);
        edit.putString("CITYNAME", cityName);
        edit.commit();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns true when the car cannot be added: either it is already in the saved list, or, only
     * when isToast is true, the list already holds 10 cars, in which case a toast is shown. With
     * isToast false only duplicates block.
     */
    public static boolean isCompareBlocked(Context context, String carId, boolean isToast) {
        List<CarBean> cars = getCompareCars();

        if ((cars.size() < 10) || !isToast) {
            for (int i = 0; i < cars.size(); i++) {
                if (cars.get(i).getCarId().equals(carId)) {
                    return true;
                }
            }
        } else {
            ToastUtil.showToast(context, "最多只能选择10个");
            return true;
        }
        return false;
    }

    /**
     * 获取对比车型
     */
    public static List<CarBean> getCompareCars() {
        List<CarBean> cars = new ArrayList<CarBean>();
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences("COMPARE", Context.MODE_PRIVATE);
        // Ids and names are paired by index, following the comma-joined order saveCompareCars
        // writes; the name split keeps trailing empty parts.
        String[] carId = sharedPreferences.getString("carId", "").split(",");
        String[] carName = sharedPreferences.getString("carName", "").split(",", -1);
        for (int i = 0; i < carId.length; i++) {
            // An entry is skipped only when both id and name are empty, so the empty default
            // string yields an empty list.
            if (TextUtils.isEmpty(carId[i]) && TextUtils.isEmpty(carName[i])) {
                continue;
            }

            CarBean bean = new CarBean();
            bean.setCarId(carId[i]);
            bean.setCompareName(carName[i]);
            bean.setSelect(true);
            cars.add(bean);
        }
        return cars;
    }

    /**
     * 保存选中的车型
     */
    public static void saveCompareCars(List<CarBean> compareCars) {
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences("COMPARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String carId = "", carName = "";
        // Joins ids and names in list order with commas and no trailing separator, e.g. two cars
        // store "a,b" and "n1,n2"; an empty list stores empty strings.
        for (int i = 0; i < compareCars.size(); i++) {
            if (i == 0) {
                carId = compareCars.get(i).getCarId();
                carName = compareCars.get(i).getCompareName();
            } else {
                carId += "," + compareCars.get(i).getCarId();
                carName += "," + compareCars.get(i).getCompareName();
            }
        }
        edit.putString("carId", carId);
        edit.putString("carName", carName);
        edit.commit();
    }

    /**
     * 获取浏览历史
     */
    public static HistoryBeans getHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ECAR_HISTORY", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("HISTORY", null);
        // saveHistory creates a fresh HistoryBeans whenever this returns null.
        return JSON.parseObject(json, HistoryBeans.class);
    }

    /**
     * 保存浏览历史
     */
    public static void saveHistory(final Context context, final HistoryBeans.HistoryBean historyBean) {
        // Read, update and write happen on a new background thread, so the history seen by
        // getHistory right after this call may not yet include the new entry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = context.getSharedPreferences("ECAR_HISTORY", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                HistoryBeans historyBeans = getHistory(context);
                if (historyBeans != null) {
                    List<HistoryBeans.HistoryBean> historyBeanList = historyBeans.getHistoryBeenList();
                    int size = historyBeanList.size();
                    Logger.logInfo("===============ddd111====" + size);
                    if (size > 0) {
                        int i = 0;
                        for (i = 0; i < size; i++) {
                            HistoryBeans.HistoryBean bean = historyBeanList.get(i);
                            // An existing entry matches when both non-empty serial ids are equal
                            // or both non-empty groupon ids are equal; it is removed so the
                            // re-added bean moves to the front instead of appearing twice.
                            if ((!TextUtils.isEmpty(bean.getSerialid()) && !TextUtils.isEmpty(historyBean.getSerialid()) && bean.getSerialid().equals(historyBean.getSerialid())) ||
                                    (!TextUtils.isEmpty(bean.getGrouponid()) && !TextUtils.isEmpty(historyBean.getGrouponid()) && bean.getGrouponid().equals(historyBean.getGrouponid()))) {
                                historyBeanList.remove(i);
                                break;
                            } else if (size >= 10) {// 已达到存储上限
                                // With 10 or more entries and no match, the last one is dropped
                                // when the loop reaches it, e.g. 10 entries become 9 and then 10
                                // again after the insert below, keeping the list at 10.
                                if (i == size - 1) {
                                    historyBeanList.remove(i);
                                }
                            }
                        }
                    }

                    // Newest first: both the matched and the new case insert at index 0.
                    historyBeanList.add(0, historyBean);// 放在第一个位置
                    historyBeans.setHistoryBeenList(historyBeanList);
                } else {
                    historyBeans = new HistoryBeans();
                    historyBeans.getHistoryBeenList().add(0, historyBean);
                }
                edit.putString("HISTORY", JSON.toJSONString(historyBeans));
                Logger.logInfo("===============ddd====" + JSON.toJSONString(historyBeans));
                edit.commit();
            }
        }).start();

    }

    /**
     * 隐藏手机中间4位
     */
    public static String maskPhone(String phone) {
        // Not anchored, so every run of 11 digits is masked, e.g. 13812345678 becomes 138****5678;
        // shorter strings pass through unchanged.
        Pattern pattern = Pattern.compile("(\\d{3})\\d{4}(\\d{4})");
        Matcher matcher = pattern.matcher(phone);
        String maskPhone = matcher.replaceAll("$1****$2");
        return maskPhone;
    }

    /**
     * @description 保存 缓存
     */
    public static void saveCache(Context context, String cacheTag, String json) {
        // The cache tag is used directly as the preference key, so saving under a tag replaces its
        // previous value.
        SharedPreferences preferences = context.getSharedPreferences("ECAR_CACHE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(cacheTag, json);
        editor.commit();
    }

    /**
     * @description 获取缓存文本
     */
    public static String getCache(Context context, String cacheTag) {
        SharedPreferences preferences = context.getSharedPreferences("ECAR_CACHE", Context.MODE_PRIVATE);
        // Null when nothing has been cached under that tag.
        return preferences.getString(cacheTag, null);

    }


    /**
     * @description 检查网络, 如果没有网络就进入到 netError 对话框
     */
    public static boolean checkNetworkOrRedirect(Context context) {
        boolean isNetworkUnavailable = false;
        // The returned flag is the opposite of isNetworkAvailable: true means offline and the
        // error screen has been started. No new-task flag is set, so the context should be an
        // Activity.
        if (!AppUtils.isNetworkAvailable(context)) {
            context.startActivity(new Intent(context, NetErrorActivity.class));
            isNetworkUnavailable = true;
        }
        return isNetworkUnavailable;
    }

    public static String getChannel(Activity context) {
        // The default survives only if the lookup throws NameNotFoundException; otherwise the
        // value of the UMENG_CHANNEL meta-data entry in the application's meta-data is returned.
        String channelName = "ifeng";
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = context.getComponentName();
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);

            ApplicationInfo appInfo = activityInfo.applicationInfo;

            Bundle metaData = appInfo.metaData;
            channelName = metaData.getString("UMENG_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * 主页启动：标记应用已运行，清除上次运行留下的刷新标记
     */
    public static void init() {
        isAppRunning = true;
        orderChanged = false;
        needRefresh = false;
    }

    /**
     * 是否快速连续点击（500 毫秒内）
     */
    public static boolean isFastClick(Context context) {
        long time = System.currentTimeMillis();
        // The time is saved on every call, even a fast one, so taps every 400ms keep returning
        // true until a gap of at least 500ms occurs.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    /**
     * 页面还在时才打开城市选择页（定位、网络的回调可能在页面关闭后才到）
     */
    public static boolean canSelectCity(Activity activity) {
        return !activity.isFinishing();
    }

    // 震动
    public static void vibrate(Activity activity, long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for the given number of milliseconds.
        vibrator.vibrate(time);
    }

    public static void vibratePattern(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate durations starting with a wait; repeat index 1
        // restarts from the second element, skipping the first wait, and -1 plays it once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }


}
