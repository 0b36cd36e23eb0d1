/*
 * Shows one group-on with tabs over a ViewPager whose pages come from ZhekouPagerAdapter. On
 * creation it binds the views and links the tabs to the pager. It then requests the group-on's
 * details for the id in the GROUPONID extra, keeping a progress dialog up meanwhile. The adapter
 * is attached only when that request answers. On success it first receives the parsed data and the
 * group-on is saved to history; on either failure it is attached without data. The share control
 * acts only after the data has arrived.
 */
package com.tortemex.ecargroupon.home.signup.zhekou;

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
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.Logger;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.sharelibrary.ShareEcarActivity;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class ZhekouSignUpActivity extends BaseActivity {

  @BindView(R.id.toolbar_title_tv)
  TextView mTitleTv;
  @BindView(R.id.toolbar_right_imgv)
  ImageView mRightImgv;
  @BindView(R.id.signup_zhekou_tablayout)
  TabLayout mTabLayout;
  @BindView(R.id.signup_zhekou_viewpager)
  ViewPager mViewPager;

  private ZhekouPagerAdapter pagerAdapter;

  FragmentManager fragmentManager;

  /**
   * Stays null until the request succeeds. The share click checks it, and recordHistory depends on
   * it.
   */
  private GroupOnInfoBean groupOnInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zhekou_sign_up);
    ButterKnife.bind(this);
    initViews();
    ActivityInfo.endTraceActivity(getClass().getName());
  }

  @OnClick({R.id.toolbar_back_rela,R.id.toolbar_right_rela})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back_rela:
        finish();
        break;
      case R.id.toolbar_right_rela:
        //调用分享
        if (groupOnInfo != null) {
          // Calls AppUtils.vibrate with 100L, then hands the share title, content, link and image
          // URL to ShareEcarActivity.
          AppUtils.vibrate(this, 100L);
          Intent shareIntent = new Intent(ZhekouSignUpActivity.this, ShareEcarActivity.class);
          GroupOnInfoBean.DataBean data = groupOnInfo.getData();
          shareIntent.putExtra("TITLE", data.getSharetitle());
          shareIntent.putExtra("CONTENT", data.getSharecontent());
          shareIntent.putExtra("URL", data.getShareurl());
          shareIntent.putExtra("PIC", data.getImgurl());
          startActivity(shareIntent);
          // Passing 0 for both animations starts the share screen with no transition.
          overridePendingTransition(0, 0);
        }
        break;
    }
  }

  private void initViews() {
    mTitleTv.setText("折扣团购");
    mRightImgv.setVisibility(View.VISIBLE);

    fragmentManager = getSupportFragmentManager();
    pagerAdapter = new ZhekouPagerAdapter(this,fragmentManager);
    // A limit of 3 covers every page, since the pager has only three, so none is destroyed when
    // the user swipes away.
    mViewPager.setOffscreenPageLimit(3);
    // Tabs are linked here, while the adapter is attached later in the request callback.
    mTabLayout.setupWithViewPager(mViewPager);

    loadGroupOnInfo();

  }

  private void loadGroupOnInfo(){
    ProgressDialog.show(this);
    Map<String,String> map = new HashMap<>();
    // A missing GROUPONID extra puts a null value in the map. The type is fixed to "1" on this
    // screen.
    map.put("grouponid",getIntent().getStringExtra("GROUPONID"));
    map.put("groupontype","1");

    // Each of the three callbacks dismisses the progress dialog shown above before attaching the
    // adapter.
    requestHelper.request(this, 4, map, true, new RequestHelper.ResultCallback() {
      @Override
      public void onSuccess(String s) {

        ProgressDialog.dismiss();
        groupOnInfo = JSON.parseObject(s,GroupOnInfoBean.class);
        // The data must reach the adapter before setAdapter, because the adapter builds each page
        // from it on first request and then reuses the page.
        pagerAdapter.setGroupOnData(groupOnInfo.getData());
        mViewPager.setAdapter(pagerAdapter);
        // Runs only on success, since it reads groupOnInfo's data.
        recordHistory();
      }

      @Override
      public void onStatusError(String s) {

        ProgressDialog.dismiss();

        // Without data the pages still appear, with the third tab title showing 0.
        mViewPager.setAdapter(pagerAdapter);
      }

      @Override
      public void onError() {

        ProgressDialog.dismiss();

        mViewPager.setAdapter(pagerAdapter);
      }
    });
  }
  private void recordHistory(){
    GroupOnInfoBean.DataBean bean = groupOnInfo.getData();
    HistoryBeans.HistoryBean historyBean = new HistoryBeans.HistoryBean();

    // The entry copies the group-on's type, id, name, image URL as logo, end time and superscript,
    // with its own type fixed at 2, and is handed to AppUtils.saveHistory.
    historyBean.setType(2);
    historyBean.setGroupontype((bean.getGroupontype()));
    historyBean.setGrouponid(bean.getGrouponid());
    historyBean.setGrouponname(bean.getGrouponname());
    historyBean.setLogo(bean.getImgurl());
    historyBean.setEndtime(bean.getEndtime());
    Logger.logInfo("=======super 111======"+bean.getSuperscript());
    historyBean.setSuperscript(bean.getSuperscript());
    AppUtils.saveHistory(this,historyBean);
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
    // ActivityInfo is called on both sides of super.onResume, as in onStart below.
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
