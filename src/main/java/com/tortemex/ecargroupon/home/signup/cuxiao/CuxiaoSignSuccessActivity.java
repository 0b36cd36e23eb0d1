/*
 * Screen shown after a successful sign-up: it sets the title and offers a back bar and a button to
 * the main screen. The back bar closes the screen. The home button first raises the shared
 * AppUtils.needRefresh flag, then opens MainActivity with INTENTTYPE "buycar", without finishing
 * this screen. Each lifecycle override reports to ActivityInfo around the superclass call.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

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
import com.tortemex.ecargroupon.util.AppUtils;

@Instrumented
public class CuxiaoSignSuccessActivity extends BaseActivity
{
	@BindView(R.id.toolbar_title_tv)
	TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao_sign_success);
		ButterKnife.bind(this);
		initViews();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * Both ids route here through the generated binding, and the switch tells them apart. Any
	 * other id falls through to the default case and does nothing.
	 */
	@OnClick({R.id.toolbar_back_rela, R.id.activity_sign_success_backhome_btn})
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.toolbar_back_rela:
				finish();
				break;
			case R.id.activity_sign_success_backhome_btn:
				// The static flag is set before the launch, so it is already true when
				// MainActivity starts. The repeat sign-up screen skips this step.
				AppUtils.needRefresh = true;
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("INTENTTYPE", "buycar");
				startActivity(intent);
				break;
			default:
				break;
		}
	}


	private void initViews()
	{
		mTitleTv.setText(getString(R.string.sign_success));
	}


	@Override
	public void finish()
	{
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause()
	{
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume()
	{
		ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	public void onStart()
	{
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
