/*
 * Shows a full-screen ad before the main screen, then moves on to MainActivity in one of three
 * ways: the countdown runs out, the skip label is tapped, or the ad image is tapped and its jump
 * type allows it. onCreate binds the views, wires the two click listeners and calls loadData.
 * loadData reads the stored ad info, sizes and loads the image, and starts a one-second Timer. The
 * Timer thread posts label updates and the final navigation through handler onto the main thread.
 * navigateToMain and onDestroy both cancel and clear timer, so ticks stop once the screen leaves.
 */
package com.tortemex.ecargroupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.beans.ad.AdBean;
import com.tortemex.ecargroupon.beans.ad.AdInfoBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.stats.PageStatistics;
import com.tortemex.ecargroupon.util.AppUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告
 */
@Instrumented
public class AdActivity extends AppCompatActivity {
    /**
     * Carries work from the Timer thread to the main thread; onDestroy drops anything still queued
     * on it.
     */
    private Handler handler = new Handler();
    /**
     * Ticks once per second from loadData; it is set to null once cancelled, so the null checks
     * prevent a second cancel.
     */
    private Timer timer = new Timer();

    //广告图
    private ImageView adImageView;
    //广告跳过
    private TextView adSkipView;
    //广告时间
    private int countdown = 5;
    //广告信息
    private AdInfoBean adInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ActivityInfo start and end calls bracket the whole of onCreate, super included.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        //全屏显式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindViews();

        setListeners();
        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }
    /**
     * find views
     */
    private void bindViews() {
        adImageView = (ImageView) findViewById(R.id.ad_imgv);
        adSkipView = (TextView) findViewById(R.id.ad_tv);
    }

    private void setListeners() {
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, AdActivity.class);
                // Taps do nothing when jump type is "0", or when ad loading failed and adInfo is
                // still null here.
                if(adInfo != null && !adInfo.getJumptype().equals("0")) {
                    navigateToMain(true);
                }
            }
        });
        adSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, AdActivity.class);
                navigateToMain(false);
            }
        });
    }

    /**
     * 加载广告信息
     */
    private void loadData() {
        try {
            // Parses the ad info stored by AppUtils.getAdInfo, not the NEWADINFO extra. If any
            // step below throws, the catch may leave adInfo null, countdown at its default 5 and
            // the image empty, yet the timer is still started.
            AdBean adBean = JSON.parseObject(AppUtils.getAdInfo(AdActivity.this), AdBean.class);
            DisplayMetrics dm = AppUtils.getDisplayMetrics((Context) this);
            int deviceWidth = dm.widthPixels;
            int deviceHeight = dm.heightPixels;

            //设置广告页显示时间
            adInfo = adBean.getData().getAdinfo();
            String showTime = adInfo.getShowtime();
            if(!TextUtils.isEmpty(showTime)) {
                // A showtime such as "3" gives three labelled seconds; a non-numeric value throws
                // here and falls to the catch with countdown still at 5.
                countdown = Integer.parseInt(showTime);
            }

            //设置广告图显示尺寸,宽为设备宽度,高为设备高度(减去底部)
            String imgw = adInfo.getImgwidth();
            String imgh = adInfo.getImgheight();
            // Only the presence of width and height is checked; their values are unused, and the
            // view is sized from the screen: full width, and screen height minus 120 dp.
            if (!(TextUtils.isEmpty(imgw) || TextUtils.isEmpty(imgh))) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(deviceWidth, (deviceHeight - AppUtils.dp2px(this, 120.0F)));
                adImageView.setLayoutParams(params);
                File imageFile = new File(adInfo.getLocalPath());
                // A missing file leaves the image view empty while the countdown still runs.
                if(imageFile.exists()) { //图片存在加载显示
                    ImageLoader.loadFile(this, imageFile, adImageView);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        //广告时间控制
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 在task中只能用Handler更新UI.
                handler.post(new Runnable() {
                    public void run() {
                        // Shows the current count, then decrements it; for example, with countdown
                        // 3 the ticks at 0, 1 and 2 s show 3s, 2s and 1s.
                        adSkipView.setText("跳过" + "  " + countdown + "s");
                        countdown --;
                    }
                });
                // Read on the Timer thread, while the decrement runs later on the main thread, so
                // this check sees the value left by earlier ticks. With countdown 3 it first holds
                // at about the 3 s tick, which also posts a 0s label just before navigation.
                if(countdown <= 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            navigateToMain(false);
                        }
                    });
                }
            }
        };
        // Zero delay shows the first label at once, then one tick every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here and clearing handler's queue keep a pending tick or navigation from
        // starting MainActivity after this activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 跳转到主页面
     */
    private void navigateToMain(boolean isFromAd){
        // Cancelling first stops later ticks from posting another navigation; clearing the field
        // lets onDestroy skip its own cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // The action tells MainActivity whether the user came through an image tap or through skip
        // or timeout.
        if(isFromAd){
            intent.setAction("com.tortemex.ecargroupon.adview.fromad");
        } else {
            intent.setAction("com.tortemex.ecargroupon.adview.fromnoad");
        }
        // Forwards the fresh ad response that LaunchActivity passed in, which may be null.
        intent.putExtra("NEWADINFO",getIntent().getStringExtra("NEWADINFO"));
        startActivity(intent);
        finish();
        // Must follow startActivity and finish to replace the default transition.
        overridePendingTransition(R.anim.ad_show, R.anim.ad_hide);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        PageStatistics.onPageResume(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        PageStatistics.onPagePause(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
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
