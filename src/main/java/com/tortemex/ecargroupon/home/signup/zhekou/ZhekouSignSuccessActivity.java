/*
 * Shows a screen with a fixed success title and a date taken from the SignSuccessBean passed in
 * the SIGNSUCCESS extra. It offers three exits. Back closes the screen, and the my-order button
 * opens MainActivity with INTENTTYPE "order". The back-home button sets AppUtils.needRefresh and
 * opens MainActivity with "buycar". ActivityInfo calls surround each lifecycle callback.
 */
package com.tortemex.ecargroupon.home.signup.zhekou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.sianup.SignSuccessBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;

@Instrumented
public class ZhekouSignSuccessActivity extends BaseActivity {

  @BindView(R.id.toolbar_title_tv)
  TextView mTitleTv;
  @BindView(R.id.activity_sign_success_date_tv)
  TextView mDateTv;
  /**
   * The starting intent must carry a SignSuccessBean under SIGNSUCCESS with its data present,
   * since initData dereferences both.
   */
  private SignSuccessBean signSuccessBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zhekou_sign_success);
    // Binding must come before initData, which writes to mTitleTv and mDateTv.
    ButterKnife.bind(this);
    initData();
    ActivityInfo.endTraceActivity(getClass().getName());
  }

  /**
   * All three ids share this handler, and the switch picks the action by the clicked view's id.
   */
  @OnClick({R.id.toolbar_back_rela, R.id.activity_sign_success_myorder_btn, R.id.activity_sign_success_backhome_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back_rela:
        finish();
        break;
      case R.id.activity_sign_success_myorder_btn:
        //跳转到订单
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("INTENTTYPE", "order");
        startActivity(intent);
        break;
      case R.id.activity_sign_success_backhome_btn:
        //跳转到主页
        AppUtils.needRefresh = true;
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.putExtra("INTENTTYPE", "buycar");
        startActivity(intent1);
        break;
    }
  }

  private void initData(){
    mTitleTv.setText(getString(R.string.sign_success));
    signSuccessBean = (SignSuccessBean) getIntent().getSerializableExtra("SIGNSUCCESS");
    // The expected date is passed through DateUtil.formatChineseMonthDayHourSpaced before display.
    // A missing bean or missing data throws here.
    mDateTv.setText(DateUtil.formatChineseMonthDayHourSpaced(signSuccessBean.getData().getExpecteddate()));
  }

  @Override
  public void finish() {
    // super.finish runs first, and ActivityInfo.finishActivity is then told.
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
