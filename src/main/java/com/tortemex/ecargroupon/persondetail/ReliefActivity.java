/*
 * Shows the disclaimer layout under its title and closes when the title bar's back arrow is
 * tapped.
 */
package com.tortemex.ecargroupon.persondetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;

/**
 * 免责声明页面
 * 
 */
public class ReliefActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relief);
		setTitleText();

		bindBackButton();
	}

	private void bindBackButton() {
		findViewById(R.id.activity_title_left_imgv)
				.setOnClickListener(new ReliefBackListener(this));
	}

	private void setTitleText() {
		((TextView) findViewById(R.id.activity_title_tv)).setText("免责声明");
	}

	static class ReliefBackListener implements View.OnClickListener {
		private final ReliefActivity activity;

		ReliefBackListener(ReliefActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Finishes without setting a result, so the caller receives the default
			// RESULT_CANCELED.
			activity.finish();
		}
	}
}
