/*
 * Shows a screen with a fixed success title and two ways out. The back control closes it, and the
 * my-order button opens MainActivity with the INTENTTYPE extra set to "order". Each lifecycle
 * callback is wrapped by ActivityInfo calls in a set order around its super call.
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

@Instrumented
public class ZhekouSignRepeatActivity extends BaseActivity {

  @BindView(R.id.toolbar_title_tv)
  TextView mTitleTv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // ButterKnife.bind must run before initTitle, since mTitleTv is null until it is bound. The
    // ActivityInfo start and end calls bracket the whole creation.
    ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zhekou_sign_repeat);
    ButterKnife.bind(this);
    initTitle();
    ActivityInfo.endTraceActivity(getClass().getName());
  }

  /**
   * Both ids share one handler and are told apart by the clicked view's id.
   */
  @OnClick({R.id.toolbar_back_rela, R.id.activity_sign_repeat_myorder_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back_rela:
        finish();
        break;
      case R.id.activity_sign_repeat_myorder_btn:
        //跳转到订单
        Intent intent = new Intent(this, MainActivity.class);
        // The same key carries "buycar" in ZhekouSignSuccessActivity, so its value chooses between
        // those targets.
        intent.putExtra("INTENTTYPE", "order");
        startActivity(intent);
        break;
    }
  }

  private void initTitle() {
    mTitleTv.setText(getString(R.string.sign_success));
  }

  @Override
  public void finish() {
    // Here super.finish runs before ActivityInfo is told, whereas onPause reports first and then
    // calls super.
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
    // ActivityInfo is called both before and after super.onResume, so the super call sits inside
    // that pair.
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
