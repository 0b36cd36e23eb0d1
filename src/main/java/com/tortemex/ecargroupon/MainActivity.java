/*
 * Hosts the five-tab main screen: the tab bar calls onTabSelect, which swaps lazily created
 * fragments inside one container, while a separate middle image stands in for tab 2 with its own
 * highlight animation. On creation it registers one receiver for unread-count, login and logout
 * broadcasts. It then routes launch intents from widgets, dynamic shortcuts and ad clicks to a tab
 * or a detail screen. It also locates the user, asks the server whether that city is open, and may
 * offer a city switch or the city picker. On API 23 and up it waits for storage permission before
 * checking for an app update.
 */
package com.tortemex.ecargroupon;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.ad.AdBean;
import com.tortemex.ecargroupon.beans.ad.AdInfoBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.beans.city.OpeningCityBean;
import com.tortemex.ecargroupon.beans.update.UpdateBean;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.LocationHelper;
import com.tortemex.ecargroupon.util.Logger;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.anim.TabAnimator;
import com.jpeng.jptabbar.anno.NormalIconRes;
import com.jpeng.jptabbar.anno.SelectedIconRes;
import com.jpeng.jptabbar.anno.TitleRes;
import com.tortemex.ecargroupon.fragment.BuyCarFragment;
import com.tortemex.ecargroupon.fragment.ChoooseCarFragment;
import com.tortemex.ecargroupon.fragment.HomeFragment;
import com.tortemex.ecargroupon.fragment.LiveFragment;
import com.tortemex.ecargroupon.fragment.MyFragment;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.shortcut.ShortcutHelper;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.updatelibrary.UpdateManager;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every lifecycle override below wraps its super call in ActivityInfo trace calls, so a newly
 * added lifecycle override should keep the same pairing.
 */
@Instrumented
public class MainActivity extends BaseActivity implements OnTabSelectListener {
    /**
     * The three annotated arrays line up by position, and that position is the index passed to
     * onTabSelect and showFragment: 0 home, 1 buy car, 2 choose car, 3 live, 4 my.
     */
    @TitleRes
    private static final String[] tabTitles = {"首页", "买车", "选车", "直播", "我的"};//tabbar标题
    /**
     * Entry 2 uses the unselected drawable here too; the highlighted choose-car look is set on
     * midImage in onTabSelect instead.
     */
    @SelectedIconRes
    private static final int[] selectedIcons = {R.drawable.home_page1, R.drawable.buy_a_car1,
            R.drawable.choose_a_car,//tabbar选中icon
            R.drawable.zhibo1, R.drawable.my1};
    @NormalIconRes
    private static final int[] normalIcons = {R.drawable.home_page, R.drawable.buy_a_car, R.drawable.choose_a_car,//tabbar未选中icon
            R.drawable.zhibo, R.drawable.my};
    /**
     * Assigned in onCreate and never cleared in this class, so getInstance returns null before the
     * first onCreate and the most recently created MainActivity after it.
     */
    private static MainActivity instance;
    /**
     * Assigned in onCreate before initData selects the first tab, because showFragment needs it.
     */
    FragmentManager fragmentManager;
    private JPTabBar tabBar;//tabbar
    /**
     * Clicking this image selects tab 2 through the tab bar, just as tapping that tab would.
     */
    private ImageView midImage;//tabbar选车图标 用于动画

    /**
     * A single receiver instance is registered once for each of the three actions below and
     * unregistered in onDestroy.
     */
    private MsgRecieve msgReceiver;
    /**
     * MsgRecieve tells the three broadcasts apart by comparing the received action with these
     * strings.
     */
    private final String msgAction = "com.tortemex.groupon.msg";
    private final String loginAction = "com.tortemex.groupon.msg.login";
    private final String logoutAction = "com.tortemex.groupon.msg.logout";

    /**
     * Each fragment is created on its first selection in showFragment and kept for the activity's
     * lifetime; null means that tab has not been opened yet, which is why most callers check
     * before using one.
     */
    private HomeFragment homeFragment;
    private BuyCarFragment buyCarFragment;
    private ChoooseCarFragment chooseCarFragment;
    private LiveFragment liveFragment;
    private MyFragment myFragment;

    /**
     * Starting at -1 makes the first setSelectTab(0) count as a change, so the home fragment is
     * actually shown.
     */
    private int currentTab = -1;
    /**
     * Timestamp of the last back press that only showed the exit toast; onBackPressed compares the
     * next press against it.
     */
    private long lastBackPressTime = 0;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before findViews, and findViews before bindListeners and
        // initData, because both of those use tabBar and midImage.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        fragmentManager = getSupportFragmentManager();
        findViews();
        bindListeners();
        initData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void bindListeners() {
        tabBar.setTabListener(this);
        midImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MainActivity.class);
                // Going through the tab bar rather than calling showFragment keeps the animation
                // and the currentTab bookkeeping in onTabSelect in step.
                tabBar.setSelectTab(2);
            }
        });
    }

    private void initData() {
        // Dynamic shortcuts are built only on API 26 and up; older devices get none.
        if (Build.VERSION.SDK_INT >= 26) {//适配安卓8.0动态快捷入口
            ShortcutHelper shortcutHelper = new ShortcutHelper();
            shortcutHelper.createDynamicShortcuts(getSystemService(ShortcutManager.class), this);
        }

        // The same receiver is registered once for each action filter.
        msgReceiver = new MsgRecieve();
        IntentFilter intentFilter = new IntentFilter(msgAction);
        registerReceiver(msgReceiver, intentFilter);

        IntentFilter loginFilter = new IntentFilter(loginAction);
        registerReceiver(msgReceiver, loginFilter);

        IntentFilter logoutFilter = new IntentFilter(logoutAction);
        registerReceiver(msgReceiver, logoutFilter);

        AppUtils.init();
        // Selecting tab 0 creates homeFragment; showCityChangeDialog and onActivityResult later
        // call homeFragment without a null check, so this selection has to come before any city
        // flow.
        tabBar.setSelectTab(0);

        // Runs after the default tab is chosen, so a widget that selects a tab overrides tab 0.
        handleWidgetIntent(getIntent());

        // Location permission is never requested here: when it is missing the user goes straight
        // to the manual city picker. Storage permission is requested with code 110, and the update
        // check waits for the grant in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {//安卓6.0以上 检查定位权限，动态申请存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locateCity();
            } else {
                openCitySelect();
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
            } else {
                checkUpdate();//检查版本更新
            }
        } else {//安卓6.0以下 开始定位 检查版本更新
            // Below API 23 permissions are granted at install time, so location and the update
            // check start at once.
            locateCity();
            checkUpdate();
        }

        // Handled last, so an ad link opens on top of anything the widget routing started.
        handleAdIntent(getIntent());
    }

    private void findViews() {
        tabBar = (JPTabBar) findViewById(R.id.JPTabBar);
        midImage = (ImageView) findViewById(R.id.midImg);
    }

    /**
     * Routes on widget_type "1", "2" or "3"; any other value, or none, leaves the screen
     * unchanged. Example: type "1" with grouponId "88" and grouponType "2" starts
     * BijiaSignUpActivity with GROUPONID "88".
     */
    private void handleWidgetIntent(Intent intent) {
        String nType = intent.getStringExtra("widget_type");

        if (!TextUtils.isEmpty(nType)) {
            if (nType.equals("1")) {//widget点击类型1拼团
                if (!TextUtils.isEmpty(intent.getStringExtra("grouponId")) &&
                        !TextUtils.isEmpty(intent.getStringExtra("grouponType"))) {//如果有团id和团类型
                    String grouponType = intent.getStringExtra("grouponType");
                    Intent nIntent = null;

                    if (grouponType.equals("1")) {//团类别 1 折扣 2 比价 3 促销
                        nIntent = new Intent(this, ZhekouSignUpActivity.class);
                    } else if (grouponType.equals("2")) {
                        nIntent = new Intent(this, BijiaSignUpActivity.class);
                    } else if (grouponType.equals("3")) {
                        nIntent = new Intent(this, CuxiaoSignUpActivity.class);
                    }

                    // A groupon type other than 1, 2 or 3 leaves nIntent null, so nothing starts
                    // and no tab changes either.
                    if (nIntent != null) {
                        nIntent.putExtra("GROUPONID", intent.getStringExtra("grouponId"));
                        startActivity(nIntent);
                    }
                } else {//没团id和团类型 打开买车界面
                    tabBar.setSelectTab(1);
                }
            } else if (nType.equals("2")) {//widget点击类型2车系
                if (!TextUtils.isEmpty(intent.getStringExtra("serialId"))) {//如果有serialId
                    Intent urlIntent = new Intent(this, SerialCarActivity.class);
                    urlIntent.putExtra("serialId", intent.getStringExtra("serialId"));
                    startActivity(urlIntent);
                } else {//没serialId 打开选车界面
                    tabBar.setSelectTab(2);
                }
            } else if (nType.equals("3")) {//widget点击类型3直播
                // Extra keys are case-sensitive, so "URL"/"url" and "title"/"TITLE" are separate
                // extras: the page to load and the share address travel under different keys.
                if (!TextUtils.isEmpty(intent.getStringExtra("liveUrl"))) {
                    Intent nIntent1 = new Intent(this, WebViewActivity.class);
                    nIntent1.putExtra("URL", intent.getStringExtra("liveUrl"));
                    nIntent1.putExtra("from", "live");
                    nIntent1.putExtra("title", intent.getStringExtra("liveTitle"));
                    nIntent1.putExtra("img", intent.getStringExtra("liveImg"));
                    nIntent1.putExtra("url", intent.getStringExtra("liveShareUrl"));
                    nIntent1.putExtra("content", intent.getStringExtra("liveShareContent"));
                    nIntent1.putExtra("TITLE", intent.getStringExtra("liveTitle"));
                    startActivity(nIntent1);
                } else {//没直播url 打开直播界面
                    tabBar.setSelectTab(3);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The resume trace brackets super.onResume, as the other lifecycle traces do.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onTabSelect(int i) {//切换tab
        // Reselecting the current tab is ignored, so the fragment is not shown again and the
        // animation does not replay. The middle image animates only when entering tab 2
        // (highlight, true) or leaving it (reset, false). Example: currentTab 2 and i = 4 resets
        // the image, runs animate(false), shows fragment 4 and sets currentTab to 4.
        if (currentTab != i) {
            TabAnimator tabAnimator = new TabAnimator();//开启选中动画
            if (i == 2) {
                midImage.setBackgroundResource(R.drawable.choose_a_car1);
                tabAnimator.animate(midImage, true);
            } else if (currentTab == 2) {
                midImage.setBackgroundResource(R.drawable.choose_a_car);
                tabAnimator.animate(midImage, false);
            }

            showFragment(i);
            // Updated only after the checks above, so the currentTab == 2 test still sees the
            // previous tab.
            currentTab = i;
        }
    }

    /**
     * 显示fragment
     */
    protected void showFragment(int index) {
        // A single transaction hides every existing fragment, then adds the target on first use or
        // shows it again. An index outside 0 to 4 hides everything and shows nothing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);

        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                // Logged on every switch into this tab, not only when the fragment is first
                // created.
                Analytics.onEvent(this, "buycar", StatConstants.NAMES.get("buycar"));

                if (buyCarFragment == null) {
                    buyCarFragment = new BuyCarFragment(0);
                    transaction.add(R.id.content, buyCarFragment);
                } else {
                    transaction.show(buyCarFragment);
                }
                break;
            case 2:
                if (chooseCarFragment == null) {
                    chooseCarFragment = new ChoooseCarFragment();
                    transaction.add(R.id.content, chooseCarFragment);
                } else {
                    transaction.show(chooseCarFragment);
                }
                break;
            case 3:
                Analytics.onEvent(this, "live_btn", StatConstants.NAMES.get("live_btn"));

                if (liveFragment == null) {
                    liveFragment = new LiveFragment();
                    transaction.add(R.id.content, liveFragment);
                } else {
                    transaction.show(liveFragment);
                }
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.content, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
        }

        // commit schedules the transaction; the fragment changes take effect on a later
        // main-thread pass, not inside this call.
        transaction.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // The null checks are needed because fragments exist only once their tab has been visited.
        // Hiding the fragment that is about to be shown is undone by the later show in the same
        // transaction.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (buyCarFragment != null) {
            transaction.hide(buyCarFragment);
        }
        if (chooseCarFragment != null) {
            transaction.hide(chooseCarFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    public void onBackPressed() {//退出程序
        // Two presses less than 1000 ms apart exit. Example: a press at 5000 stores 5000 and
        // toasts; a press at 5800 (800 ms later) exits; a press at 6200 (1200 ms later) toasts
        // again and starts a new window.
        long nTime = System.currentTimeMillis();

        if (nTime - lastBackPressTime < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = nTime;
            ToastUtil.show(this, getString(R.string.main_exit));
        }
    }

    private void showCityChangeDialog() {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        // The message uses the located city, and the confirm handler reads the saved location
        // again to get the code that checkOpeningCity stored through saveCode.
        dialog.setMessage("当前定位城市" + LocationHelper.getInstance().getSavedLocation().getCity() + "，是否切换");

        // Choosing the negative button just closes the dialog and keeps the stored city.
        dialog.setNegativeButton("否", null);
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CityBean cityBean = new CityBean();
                cityBean.setCode(LocationHelper.getInstance().getSavedLocation().getCode());
                cityBean.setName(LocationHelper.getInstance().getSavedLocation().getCity());
                AppUtils.saveCity(MainActivity.this, cityBean);

                // Refreshes after saving so the fragments read the new city; the buy-car fragment
                // reloads only if it has already been created.
                homeFragment.refreshHome();
                if (buyCarFragment != null) {
                    buyCarFragment.reload();
                }
            }
        });
        dialog.show();
    }

    private void showCityNotOpenDialog() {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setMessage("当前城市未开通，请手动切换城市");

        dialog.setNegativeButton("否", null);
        // The positive button leads to the same picker used when location fails.
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openCitySelect();
            }
        });
        dialog.show();
    }

    /**
     * Copies the located code and name into the stored city without refreshing any fragment.
     */
    private void saveCurrentCity() {
        CityBean cityBean = new CityBean();
        cityBean.setCode(LocationHelper.getInstance().getSavedLocation().getCode());
        cityBean.setName(LocationHelper.getInstance().getSavedLocation().getCity());
        AppUtils.saveCity(MainActivity.this, cityBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 matches the request in openCitySelect; resultCode is not checked, and a null
        // data intent is ignored.
        if (requestCode == 100 && data != null) {
            CityBean cityBean = new CityBean();
            String code = data.getStringExtra("code");
            cityBean.setCode(code);

            //切换新城市后需进行刷新
            if (code == null || !code.equals(AppUtils.getCity(this).getCode())) {

                // Saves and refreshes only when the returned code differs from the stored one, and
                // a null code also counts as different. Example: stored X, picker returns Y, so
                // the city is saved and refreshed; picker returns X, so nothing happens.
                cityBean.setName(data.getStringExtra("city"));
                AppUtils.saveCity(this, cityBean);

                homeFragment.refreshHome();
                if (buyCarFragment != null) {
                    buyCarFragment.reload();
                }
            }
        }
    }

    private void locateCity() {
        // Clears the old location first, so the callback's getSavedLocation reflects this run
        // rather than an earlier one.
        LocationHelper.getInstance().clearLocation();
        LocationHelper.getInstance().start(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReady() {
                // Stops updates at the first ready callback, so only one result is acted on.
                LocationHelper.getInstance().stop();

                //如果无法定位到城市 启动城市选择器
                String city = LocationHelper.getInstance().getSavedLocation().getCity();

                // An empty city name sends the user to the picker; otherwise the server decides
                // whether the city is served.
                if (TextUtils.isEmpty(city)) {
                    openCitySelect();
                } else {
                    checkOpeningCity(city);//检查城市是否开通
                }
            }
        });
    }

    /**
     * 检查城市是否开通
     */
    private void checkOpeningCity(final String city) {
        // Sends the located name as "cityname". A status error or a failed request also falls back
        // to the city picker.
        Map<String, String> map = new HashMap<>();
        map.put("cityname", city);

        requestHelper.request(this, 33, map, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                OpeningCityBean bean = JSON.parseObject(result, OpeningCityBean.class);
                // The returned city id is stored before any dialog, because showCityChangeDialog
                // reads the code back from the saved location.
                LocationHelper.getInstance().saveCode(bean.getData().getCityid());

                if (bean.getData().getIsopen().equals("2")) {//城市开通
                    // An open city that matches the stored one needs nothing, so no dialog
                    // appears.
                    if (!bean.getData().getCityid().equals(AppUtils.getCity(MainActivity.this).getCode())) {
                        showCityChangeDialog();//如果开通的新城市跟当前城市不同 询问是否切换城市
                    }
                } else {//城市未开通
                    showCityNotOpenDialog();
                }
            }

            @Override
            public void onStatusError(String result) {
                openCitySelect();
            }

            @Override
            public void onError() {
                openCitySelect();
            }
        });
    }

    /**
     * 打开城市选择页
     */
    public void openCitySelect() {
        // Does nothing when AppUtils.canSelectCity is false. Request code 100 must stay in step
        // with onActivityResult.
        if (AppUtils.canSelectCity(this)) {
            Intent nIntent = new Intent(this, CityActivity.class);
            nIntent.putExtra("type", "2");
            startActivityForResult(nIntent, 100);
        }
    }

    /**
     * Public entry for other screens; it goes through the tab bar, so onTabSelect still applies
     * its reselect guard and animation.
     */
    public void selectTab(int index) {//选中tab
        tabBar.setSelectTab(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles intents sent to the existing instance in this order: INTENTTYPE, SHORTCUTTYPE,
        // ad action, then widget. A later handler can override an earlier tab choice or open a
        // screen on top. setIntent is not called, so getIntent still returns the launch intent.
        super.onNewIntent(intent);

        if (intent != null) {
            String type = intent.getStringExtra("INTENTTYPE");//切换tab类型

            if (!TextUtils.isEmpty(type)) {
                if (type.equals("buycar")) {//选中买车tab
                    selectTab(1);
                } else if (type.equals("main")) {//选中首页tab
                    selectTab(0);
                }
            }

            // Shortcut values map live to tab 3, buy to tab 1 and car to tab 2; other values are
            // ignored.
            String shortType = intent.getStringExtra("SHORTCUTTYPE");//动态shortcut类型

            if (!TextUtils.isEmpty(shortType)) {
                if (shortType.equals("live")) {
                    selectTab(3);
                } else if (shortType.equals("buy")) {
                    selectTab(1);
                } else if (shortType.equals("car")) {
                    selectTab(2);
                }
            }

            handleAdIntent(intent);
            handleWidgetIntent(intent);
        }
    }

    /**
     * 请求用户未读消息数量
     */
    private void requestUnreadCount() {
        // Sends no parameters and pushes data.msgCount to whichever of the home and my fragments
        // exist. optString yields an empty string when msgCount is absent. Status and network
        // errors are silently ignored.
        HashMap<String, String> params = new HashMap<>();
        requestHelper.request(this, 44, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Builds a JSONObject from the raw response text; a JSONException here is only
                    // printed, and no count is shown.
                    JSONObject json = JSONObjectInstrumentation.init(result);
                    JSONObject data = json.optJSONObject("data");
                    String count = data.optString("msgCount");

                    if (homeFragment != null) {
                        homeFragment.updateMsgDot(count);
                    }
                    if (myFragment != null) {
                        myFragment.updateMsgIcon(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusError(String result) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 检查新版本
     */
    private void checkUpdate() {
        // Reports the current version name and channel; the parsed reply goes to handleUpdate, and
        // errors are dropped without retry.
        Map<String, String> params = new HashMap<>();
        params.put("appversion", AppUtils.getVersionName(this));
        params.put("apptype", "1");
        params.put("os", "1");
        params.put("channel", AppUtils.getChannel(this));

        requestHelper.request(this, 47, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                UpdateBean updateBean = JSON.parseObject(result, UpdateBean.class);
                handleUpdate(updateBean);
            }

            @Override
            public void onStatusError(String result) {
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 110 matches the request made in initData. An empty grantResults array is treated the
        // same as a denial, so the update check is skipped.
        if (requestCode == 110) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkUpdate();
            } else {
                ToastUtil.show(this, "授权失败");
            }
        }
    }

    /**
     * 显示升级对话框
     */
    private void handleUpdate(UpdateBean updateBean) {
        // Any non-zero updatestatus is passed to UpdateManager.show unchanged, with the note, the
        // download path and a version label. Example: appversion "3.2" becomes "V3.2".
        UpdateBean.DataBean data = updateBean.getData();
        int status = data.getUpdatestatus();
        Logger.logDebugIf("updatestatus:" + status, true);

        if (status != 0) {//updatestatus为0不更新
            UpdateManager.show(this, data.getNote(), data.getFilepath(), "V" + data.getAppversion(), status);
        }
    }

    /**
     * 处理广告
     */
    private void handleAdIntent(Intent intent) {
        // The literal-first equals keeps a null action from throwing; intents with any other
        // action are left alone.
        if (("com.tortemex.ecargroupon.adview.fromad").equals(intent.getAction())) {
            String oldAd = AppUtils.getAdInfo(this);//上个广告位本地信息
            Logger.logDebugIf("============ad_from_adclick old=====" + oldAd, true);
            // The stored ad from the previous launch decides the jump; the null check skips it
            // when no bean is produced.
            AdBean oldBean = JSON.parseObject(oldAd, AdBean.class);

            if (oldBean != null) {
                AdInfoBean adinfo = oldBean.getData().getAdinfo();//广告信息bean

                // Only jump type "3" opens a web page; any other type does nothing here.
                if (adinfo.getJumptype().equals("3")) {//跳转类型 3外链
                    Intent urlIntent = new Intent(this, WebViewActivity.class);
                    urlIntent.putExtra("URL", adinfo.getUrl());
                    urlIntent.putExtra("TITLE", adinfo.getTitle());
                    startActivity(urlIntent);
                }
            }

            String ad = intent.getStringExtra("NEWADINFO");
            Logger.logDebugIf("============ad_from_adclick new=====" + ad, true);

            if (!TextUtils.isEmpty(ad)) {
                AdBean adBean = JSON.parseObject(ad, AdBean.class);

                if (adBean != null) {
                    // The raw JSON text is passed to ImageLoader, not the bean; parsing only gates
                    // the call on a non-null result.
                    ImageLoader.load(this, ad);
                }
            }
        } else if (("com.tortemex.ecargroupon.adview.fromnoad").equals(intent.getAction())) {
            // The no-ad action skips the jump and only hands the new ad info to ImageLoader.
            String ad = intent.getStringExtra("NEWADINFO");
            Logger.logDebugIf("============ad_from_noadclick new=====" + ad, true);

            if (!TextUtils.isEmpty(ad)) {
                AdBean adBean = JSON.parseObject(ad, AdBean.class);

                if (adBean != null) {
                    ImageLoader.load(this, ad);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering once covers all three filters, because the same receiver instance was
        // registered for each.
        super.onDestroy();

        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The finish trace runs after super.finish has done its work.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause is traced before super, the reverse of the stop trace order below.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Start trace calls use the simple class name, unlike the other traces, which use the full
        // name.
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        // Stop is traced after super.onStop returns.
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * Non-static inner class, so it can reach the fragment fields and requestUnreadCount of the
     * activity that registered it.
     */
    public class MsgRecieve extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All three counts must be present; they are summed and sent as one string. Example:
            // "2", "0" and "5" give "7" for both the home dot and the my icon. If any count is
            // missing, nothing is updated.
            if (intent != null && intent.getAction().equals(msgAction)) {
                String count1 = intent.getStringExtra("UNREADCOUNT1");
                String count2 = intent.getStringExtra("UNREADCOUNT2");
                String count3 = intent.getStringExtra("UNREADCOUNT3");

                if (!TextUtils.isEmpty(count1) && !TextUtils.isEmpty(count2) && !TextUtils.isEmpty(count3)) {
                    int numCount = Integer.parseInt(count1) + Integer.parseInt(count2) + Integer.parseInt(count3);

                    if (homeFragment != null) {
                        homeFragment.updateMsgDot(String.valueOf(numCount));
                    }
                    if (myFragment != null) {
                        myFragment.updateMsgIcon(String.valueOf(numCount));
                    }
                }
            } else if (intent != null && intent.getAction().equals(loginAction)) {
                // After login the count comes from the server rather than from the broadcast.
                requestUnreadCount();
            } else if (intent != null && intent.getAction().equals(logoutAction)) {
                // Logout resets both indicators to "0" locally, without a server call.
                if (homeFragment != null) {
                    homeFragment.updateMsgDot("0");
                }
                if (myFragment != null) {
                    myFragment.updateMsgIcon("0");
                }
            }
        }
    }
}
