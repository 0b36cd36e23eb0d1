/*
 * Shows a list of car series that arrives as one comma-separated string in the "list" extra, and
 * returns the series the user taps under the "SERIES" result extra. onCreate binds the views,
 * installs the item-click listener, then builds the adapter from the split string. The click
 * handler splits the same stored string again, so the row positions and the split indices line up.
 * The back bar and a tap on a row both end the screen, and each lifecycle override reports to
 * ActivityInfo around the superclass call.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;

/**
 * 促销车型选择界面
 */
@Instrumented
public class CuxiaoChooseCarActivity extends BaseActivity
{
	@BindView(R.id.toolbar_title_tv)
	TextView mTitleTv;
	@BindView(R.id.activity_cuxiao_choosecar_listview)
	ListView mListview;
	/**
	 * Raw comma-separated string from the "list" extra, kept so the click handler can map a row
	 * position back to its entry.
	 */
	private String seriesString;
	private SeriesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao_choose_car);
		ButterKnife.bind(this);
		setupItemClick();
		initViews();
		ActivityInfo.endTraceActivity(getClass().getName());
	}


	@OnClick(R.id.toolbar_back_rela)
	public void onClick()
	{
		finish();
	}

	/**
	 * 给listview设置item的点击事件
	 */
	private void setupItemClick()
	{
		// The listener reads seriesString only when a row is tapped, so installing it before
		// initViews assigns the string is harmless.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CrashTrail.getInstance().onItemClickEnter(view, position, CuxiaoChooseCarActivity.class);
				Intent intent = new Intent();
				// Splitting again gives the same array the adapter was built from: for "A,B,C",
				// tapping position 1 returns "B". String.split drops trailing empty entries, so
				// "A,B," yields two rows and two indices on both sides.
				intent.putExtra("SERIES", seriesString.split(",")[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initViews()
	{
		mTitleTv.setText(getString(R.string.choosecar));
		// The caller must supply the "list" extra, because the split on the next line needs a
		// non-null string.
		seriesString = getIntent().getStringExtra("list");
		adapter = new SeriesAdapter(this, seriesString.split(","));
		mListview.setAdapter(adapter);
	}

	@Override
	public void finish()
	{
		super.finish();
		// The finish is reported after the superclass call, so both exit paths (back bar and row
		// tap) are traced the same way.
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
