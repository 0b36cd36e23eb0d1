/*
 * Shows a group-buy detail screen whose pages sit in a tabbed ViewPager filled from one network
 * request. onCreate binds the views and calls setupViews, which sets up the toolbar and pager and
 * then starts loadGroupOnInfo. On success the parsed GroupOnInfoBean is stored in groupOnInfo,
 * handed to the pager adapter and saved as a history record; only after that does the toolbar
 * share button do anything. Each lifecycle override reports to ActivityInfo by class name around
 * the superclass call.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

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
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.sharelibrary.ShareEcarActivity;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class BijiaSignUpActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_tv) TextView mTitleTv;
    @BindView(R.id.toolbar_right_imgv) ImageView mRightImgv;
    @BindView(R.id.signup_viewpager) ViewPager mViewPager;
    @BindView(R.id.signup_tablayout) TabLayout mTabLayout;

    private BijiaPagerAdapter pagerAdapter;
    /**
     * Null until loadGroupOnInfo succeeds; onClick and saveHistory read it, and the share action
     * is skipped while it is null.
     */
    private GroupOnInfoBean groupOnInfo;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace calls bracket the whole of onCreate, including the start of the request made
        // by setupViews.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Binding must come before setupViews, which uses the bound toolbar and pager views.
        ButterKnife.bind(this);

        setupViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.toolbar_right_rela})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.toolbar_right_rela:
                if (groupOnInfo != null) {
                    // Vibrates for 100 ms, then opens the share screen with the loaded item's
                    // title, text, link and image as extras.
                    AppUtils.vibrate(this, 100L);
                    Intent intent = new Intent(this, ShareEcarActivity.class);
                    GroupOnInfoBean.DataBean item = groupOnInfo.getData();
                    intent.putExtra("TITLE", item.getSharetitle());
                    intent.putExtra("CONTENT", item.getSharecontent());
                    intent.putExtra("URL", item.getShareurl());
                    intent.putExtra("PIC", item.getImgurl());
                    startActivity(intent);
                    // Passing 0 for both animations turns off the transition into the share
                    // screen.
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    private void setupViews() {
        mTitleTv.setText("比价团购");
        mRightImgv.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new BijiaPagerAdapter(this, fragmentManager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // The adapter is not attached here; mViewPager gets it only in onSuccess, so the pager
        // stays empty until data arrives, and stays empty if the request fails.
        mTabLayout.setupWithViewPager(mViewPager);

        loadGroupOnInfo();
    }

    private void loadGroupOnInfo() {
        // The progress dialog is dismissed in each of the three callbacks, so every outcome of the
        // request closes it.
        ProgressDialog.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("grouponid", getIntent().getStringExtra("GROUPONID"));
        params.put("groupontype", "2");
        requestHelper.request(this, 4 ,params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialog.dismiss();
                // The field is set first because the adapter needs the data before it is attached
                // and saveHistory reads groupOnInfo.
                groupOnInfo = JSON.parseObject(json, GroupOnInfoBean.class);
                pagerAdapter.setDataBean(groupOnInfo.getData());
                mViewPager.setAdapter(pagerAdapter);
                saveHistory();
            }

            @Override
            public void onStatusError(String json) {
                ProgressDialog.dismiss();
            }

            @Override
            public void onError() {
                ProgressDialog.dismiss();
            }
        });
    }

    /**
     * Copies the loaded item into a history record of type 2, with the image URL as its logo, and
     * passes it to AppUtils.saveHistory.
     */
    private void saveHistory() {
        GroupOnInfoBean.DataBean item = groupOnInfo.getData();
        HistoryBeans.HistoryBean historyBean = new HistoryBeans.HistoryBean();
        historyBean.setType(2);
        historyBean.setGroupontype(item.getGroupontype());
        historyBean.setGrouponid(item.getGrouponid());
        historyBean.setGrouponname(item.getGrouponname());
        historyBean.setLogo(item.getImgurl());
        historyBean.setEndtime(item.getEndtime());
        historyBean.setSuperscript(item.getSuperscript());
        AppUtils.saveHistory(this, historyBean);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Pause is reported before the superclass runs, resume and start are bracketed by begin and
     * end calls, and stop and finish are reported after it.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace (getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

}
