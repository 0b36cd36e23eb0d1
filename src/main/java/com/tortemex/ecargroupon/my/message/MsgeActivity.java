/*
 * Hosts the message centre: a ViewPager fed by MsgPageAdapter, a TabLayout bound to that pager,
 * and a back button that finishes the activity. Each lifecycle override wraps its super call in
 * paired ActivityInfo tracing calls.
 */
package com.tortemex.ecargroupon.my.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;

/**
 * 我的消息：订单通知、官方通知、官方活动三个标签页，每页是一个 MsgFragment（见 MsgPageAdapter）。
 */
@Instrumented
public class MsgeActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msge);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        // The anonymous listener logs the click to CrashTrail before finishing, the same order
        // LoginActivity uses.
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, MsgeActivity.class);
                finish();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.activity_msge_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.activity_msge_viewpager);
        // The support fragment manager is passed so the pages live as this activity's fragments.
        // The adapter is set before setupWithViewPager so the tabs can be built from it at once.
        mViewPager.setAdapter(new MsgPageAdapter(this, getSupportFragmentManager()));
        // The tab titles come from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void finish() {
        super.finish();
        // Reported only after super.finish has run.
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
        // Start tracing uses the simple class name, while the other stages use the full name.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
