/*
 * Shows a swipeable intro of three SplashNewFragment pages with positions "0", "1" and "2". A
 * FragmentPagerAdapter backed by mFragments serves the pages, and a depth page transformer
 * animates the swipes. The pages themselves handle leaving the intro. The back key is ignored
 * here, and lifecycle steps are reported to the tracing agent.
 */
package com.tortemex.ecargroupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.View.DepthPagerTransformer;
import com.tortemex.ecargroupon.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SplashNewActivity extends BaseActivity {

    private ViewPager mViewPager;

    private PagerAdapter2 adapter2;

    /**
     * Pages in display order. The list is filled in setViewPager before the adapter is attached,
     * because getCount and getItem read it directly.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        // initViews must run first so mViewPager is bound before setViewPager uses it.
        initViews();
        setViewPager();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 设置滑动的图片
     */
    private void setViewPager() {
        adapter2 = new PagerAdapter2(getSupportFragmentManager());
        // Positions are passed as the strings "0" to "2". The fragment compares them against these
        // exact strings to pick its image and to let a tap on the last page end the intro.
        for (int i = 0; i < 3; i++) {
            mFragments.add(SplashNewFragment.newInstance(i + ""));
        }
        mViewPager.setPageTransformer(true, new DepthPagerTransformer());
        mViewPager.setAdapter(adapter2);
    }

    /**
     * Returns the stored fragment for each position; FragmentPagerAdapter calls getItem only when
     * the fragment manager holds no fragment for that page yet.
     */
    private class PagerAdapter2 extends FragmentPagerAdapter {

        public PagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.activity_splash_new_viewpager);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Empty so the back key cannot leave the intro.
     */
    @Override
    public void onBackPressed() {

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
