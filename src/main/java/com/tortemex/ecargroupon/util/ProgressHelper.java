/*
 * Draws a segmented progress bar into a given RelativeLayout and names the current step in a text
 * view. Each call clears the layout and rebuilds all total segments. The first stage segments are
 * coloured and the rest grey, and the step name comes from a fixed table of six steps.
 */
package com.tortemex.ecargroupon.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 团购进度条：把 total 段画进一个 RelativeLayout，前 stage 段为绿色，并在文字控件里写出当前步骤。
 */
public class ProgressHelper {

	/**
	 * The step name for stage n is STEPS[n - 1], so stages 1 to 6 have names.
	 */
	private static final String[] STEPS = { "报名成功", "砍价中", "价格公布", "支付定金", "到店签约", "订单完成" };

	private final Context context;
	private final int total;

	public ProgressHelper(Context context, int total) {
		this.context = context;
		this.total = total;
	}

	public void showProgress(RelativeLayout layout, View textView, int stage) {
		// Clears the layout so that repeated calls replace the bar instead of stacking new ones.
		layout.removeAllViews();
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		int gap = AppUtils.dp2px(context, 2);
		for (int i = 0; i < total; i++) {
			View part = new View(context);
			// A width of 0 with weight 1 gives every segment an equal share of the row; with 2dp
			// margins on each side, neighbouring segments are 4dp apart.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, AppUtils.dp2px(context, 6), 1);
			params.setMargins(gap, 0, gap, 0);
			part.setLayoutParams(params);
			// For example, total 6 and stage 2 colour segments 0 and 1, leaving four grey; stage 0
			// leaves all of them grey.
			part.setBackgroundColor(Color.parseColor(i < stage ? "#64eed4" : "#dddddd"));
			bar.addView(part);
		}
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(bar, barParams);
		// Text is written only for a TextView and a stage from 1 to 6; stage 0 or a larger stage
		// leaves the old text unchanged.
		if (textView instanceof TextView && stage >= 1 && stage <= STEPS.length) {
			((TextView) textView).setText("当前进度：" + STEPS[stage - 1]);
		}
	}
}
