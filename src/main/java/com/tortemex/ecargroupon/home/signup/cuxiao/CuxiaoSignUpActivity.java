/*
 * Shows one promotion group-buy in tabs. onCreate binds the views, then initView sets up the
 * toolbar, the tabs and the pager adapter and starts loading the group-buy details from the
 * server. The pager gets its adapter only when that request ends. On success the adapter first
 * receives the loaded data, the loaded object is kept for the share button, and a history entry is
 * saved. The lifecycle overrides report each stage to ActivityInfo around their super calls.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.my.HistoryBeans;
import com.tortemex.ecargroupon.beans.sianup.CuxiaoGroupOnInfoBean;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.sharelibrary.ShareEcarActivity;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class CuxiaoSignUpActivity extends BaseActivity {

    @BindView(R.id.signup_cuxiao_tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.signup_cuxiao_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar_right_imgv)
    ImageView mRightImgv;
    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;

    private CuxiaoPagerAdapter pagerAdapter;
    /**
     * Null until the load succeeds; the share button does nothing while it is null.
     */
    private CuxiaoGroupOnInfoBean groupOnInfo;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initView, so the layout inflation
        // and the start of the request fall inside the trace.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuxiao_sign_up);

        ButterKnife.bind(this);

        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.toolbar_right_rela})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.toolbar_right_rela:
                // Ignores clicks that come before the details arrive or after a failed load.
                if (groupOnInfo != null) {
                    AppUtils.vibrate(this, 100L);
                    Intent intent = new Intent(this, ShareEcarActivity.class);
                    CuxiaoGroupOnInfoBean.DataBean dataBean = groupOnInfo.getData();
                    intent.putExtra("TITLE", dataBean.getSharetitle());
                    intent.putExtra("CONTENT", dataBean.getSharecontent());
                    intent.putExtra("URL", dataBean.getShareurl());
                    intent.putExtra("PIC", dataBean.getImgurl());
                    startActivity(intent);
                    // Passing zero for both animations turns off the transition into the share
                    // screen.
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    private void initView(){
        mTitleTv.setText("促销团购");
        mRightImgv.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new CuxiaoPagerAdapter(this, fragmentManager);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // The TabLayout is linked before any adapter exists; its tabs are filled once the adapter
        // is set in the request callback.
        mTabLayout.setupWithViewPager(mViewPager);

        loadGroupOnInfo();
    }

    private void loadGroupOnInfo(){
        ProgressDialog.show(this);
        Map<String, String> params = new HashMap<>();
        // The group-buy id comes from the launching intent's GROUPONID extra; the other two values
        // are fixed.
        params.put("grouponid", getIntent().getStringExtra("GROUPONID"));
        params.put("groupontype", "3");
        params.put("cityid", "110000");

        requestHelper.request(this, 4, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialog.dismiss();
                // The parsed object is stored before the adapter is attached, so the share button
                // and saveHistory can read it afterwards.
                groupOnInfo = JSON.parseObject(result, CuxiaoGroupOnInfoBean.class);
                pagerAdapter.setGroupOnInfo(groupOnInfo.getData());
                mViewPager.setAdapter(pagerAdapter);

                saveHistory();
            }

            @Override
            public void onStatusError(String errorInfo) {
                ProgressDialog.dismiss();

                // On failure the adapter is still attached, but setGroupOnInfo has not been called
                // on it.
                mViewPager.setAdapter(pagerAdapter);
            }

            @Override
            public void onError() {
                ProgressDialog.dismiss();

                mViewPager.setAdapter(pagerAdapter);
            }
        });
    }

    /**
     * Records the viewed group-buy through AppUtils.saveHistory. It is called only from the
     * success callback, after groupOnInfo has been set.
     */
    private void saveHistory(){
        CuxiaoGroupOnInfoBean.DataBean dataBean = groupOnInfo.getData();

        HistoryBeans.HistoryBean historyBean = new HistoryBeans.HistoryBean();
        // The history type is fixed at 2 for this screen, while the group-buy type is copied from
        // the loaded data.
        historyBean.setType(2);
        historyBean.setGroupontype(dataBean.getGroupontype());
        historyBean.setGrouponid(dataBean.getGrouponid());
        historyBean.setGrouponname(dataBean.getGrouponname());
        historyBean.setLogo(dataBean.getImgurl());
        historyBean.setEndtime(dataBean.getEndtime());
        historyBean.setSuperscript(dataBean.getSuperscript());

        AppUtils.saveHistory(this, historyBean);
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish, so the trace records the activity once it is finishing.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass()
                .getName());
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
