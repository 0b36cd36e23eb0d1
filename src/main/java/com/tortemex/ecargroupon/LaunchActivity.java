/*
 * Runs the launch screen: it initialises Analytics, checks the stored guid, asks for runtime
 * permissions and then picks the next screen. gotoNextPage is reached either directly from
 * requestStartPermissions or from onRequestPermissionsResult. It sends a first-time user straight
 * to SplashNewActivity and otherwise asks requestHelper for the ad response. Depending on that
 * response, a two-second delay posted on handler leads to AdActivity or MainActivity, with the
 * response and any widget extras forwarded in the Intent. Back presses are ignored, so the launch
 * flow cannot be left early.
 */
package com.tortemex.ecargroupon;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.ad.AdBean;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.Logger;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
@Instrumented
public class LaunchActivity extends BaseActivity {
    /**
     * Created in initHandlerAndStart before permissions are requested, since every delayed path
     * through startActivityDelayed posts on it.
     */
    private Handler handler;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 110;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        // Analytics is initialised before super.onCreate runs.
        Analytics.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        //全屏显式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        initHandlerAndStart();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {

    }

    private void initHandlerAndStart() {
        handler = new Handler();
        checkAppState();
        requestStartPermissions();
    }

    @Override
    public void onBackPressed() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        gotoNextPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkAppState() {
        // TODO 测试代码 在Logcat搜索"==============g:" 查看。正式版隐藏。
        String g = AppUtils.getGuid(this);
        Logger.logDebugIf("==============g:" + g, true);

        if (UserSession.isLoggedIn(this)) {
            // TODO 测试代码 在Logcat搜索"==============u" 查看。正式版隐藏。
            Logger.logDebugIf("==============u:" + UserSession.getUser(this).getUid(), true);
        }
        // When no guid is stored, requestHelper.fetchGuid is called, and the launch flow carries
        // on as soon as that call returns.
        boolean isGuidEmpty = TextUtils.isEmpty(g);
        if (isGuidEmpty) {
            requestHelper.fetchGuid(this, 27);
        }
    }

    private void requestStartPermissions() {
        // Below API 23 permissions are granted at install, so the flow goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            // Only permissions not yet granted are requested; with all three already granted, no
            // dialog appears and gotoNextPage runs at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_CODE_PERMISSIONS);
            } else {
                gotoNextPage();
            }
        } else {
            gotoNextPage();
        }
    }

    /**
     * A delayTime of 0 falls back to 2000 ms; every caller here passes 2000, so each of these
     * paths waits two seconds.
     */
    private void startActivityDelayed(long delayTime, final String results, final Class<?> cls) {
        long centime;
        if (delayTime == 0) {
            centime = 2000;
        } else {
            centime = delayTime;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LaunchActivity.this, cls);
                // Only MainActivity gets the fromnoad action and the widget extras; AdActivity
                // sets its own action when it moves on.
                if(cls == MainActivity.class) {
                    intent.setAction("com.tortemex.ecargroupon.adview.fromnoad");
                    // widget_type is copied even when null; the branches below add the extras each
                    // type needs.
                    String widget_type = getIntent().getStringExtra("widget_type");
                    intent.putExtra("widget_type",widget_type);
                    if (!TextUtils.isEmpty(widget_type)) {
                        if (widget_type.equals("1")) {
                            // Type "1" copies grouponId and grouponType only when both are
                            // non-empty.
                            if (!(TextUtils.isEmpty(getIntent().getStringExtra("grouponId")) || TextUtils.isEmpty(getIntent().getStringExtra("grouponType")))) {
                                intent.putExtra("grouponId",getIntent().getStringExtra("grouponId"));
                                intent.putExtra("grouponType",getIntent().getStringExtra("grouponType"));
                            }
                        } else if (widget_type.equals("2")) {
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("serialId"))) {
                                intent.putExtra("serialId",getIntent().getStringExtra("serialId"));
                            }
                        } else if (widget_type.equals("3")) {
                            // Type "3" needs a non-empty liveUrl; the other live extras are copied
                            // as they are, possibly null.
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("liveUrl"))) {
                                intent.putExtra("liveUrl",getIntent().getStringExtra("liveUrl"));
                                intent.putExtra("liveTitle",getIntent().getStringExtra("liveTitle"));
                                intent.putExtra("liveImg",getIntent().getStringExtra("liveImg"));
                                intent.putExtra("liveShareUrl",getIntent().getStringExtra("liveShareUrl"));
                                intent.putExtra("liveShareContent",getIntent().getStringExtra("liveShareContent"));
                            }
                        }
                    }
                }
                // The raw response goes to either target; AdActivity hands it on to MainActivity
                // as the same extra.
                intent.putExtra("NEWADINFO",results);
                startActivity(intent);
                finish();
                // AdActivity appears with no animation; MainActivity gets the ad_show/ad_hide
                // pair.
                if (cls == AdActivity.class) {
                    overridePendingTransition(0, 0);
                } else {
                    overridePendingTransition(R.anim.ad_show, R.anim.ad_hide);
                }
            }
        }, centime);
    }

    private void gotoNextPage() {
        // Set before either branch, so it holds on the first-launch path too.
        AppUtils.isAppRunning = true;
        SharedPreferences preferences = getSharedPreferences("SPLASH", MODE_PRIVATE);
        String flag = preferences.getString("first", "");
        // An empty "first" value in the SPLASH preferences marks a first launch: SplashNewActivity
        // opens at once, with no request and no delay.
        if (TextUtils.isEmpty(flag)) {
            startActivity(new Intent(this, SplashNewActivity.class));
            finish();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("apiversion", "0");
            // Sends apiversion "0"; each of the three callbacks ends in startActivityDelayed, so
            // the screen moves on whether or not the request succeeds.
            requestHelper.request(this, 51, params, true, new RequestHelper.ResultCallback() {
                @Override
                public void onSuccess(String results) {
                    try {
                        AdBean adBean = JSON.parseObject(results, AdBean.class);
                        String city = AppUtils.getAdInfo(LaunchActivity.this);
                        // The ad screen is chosen only when recom is not "0" and
                        // AppUtils.getAdInfo already holds stored ad info (kept in city).
                        // AdActivity shows that stored info, while results rides along as
                        // NEWADINFO.
                        if(adBean.getData().getRecom().equals("0") || TextUtils.isEmpty(city)) {
                            startActivityDelayed(2000,results,MainActivity.class);
                        } else {
                            startActivityDelayed(2000,results,AdActivity.class);
                        }
                    } catch (Exception e) {
                        startActivityDelayed(2000,null,MainActivity.class);
                    }
                }

                @Override
                public void onStatusError(String results) {
                    startActivityDelayed(2000,null,MainActivity.class);
                }

                @Override
                public void onError() {
                    startActivityDelayed(2000,null,MainActivity.class);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
