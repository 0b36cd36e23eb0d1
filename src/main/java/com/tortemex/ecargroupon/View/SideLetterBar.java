/*
 * A vertical bar that draws a list of strings evenly spaced down its height. Touching or dragging
 * on it maps the touch's Y position to an index, tells a listener, and shows the string in a popup
 * centred on the window. The popup is dismissed 800 ms after release.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SideLetterBar extends View {
	
	public static interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(int pos);
	}

	List<String> items = new ArrayList<String>();
	Paint paint = new Paint();
	boolean touching = false;
	private Handler handler = new Handler();
	
	public SideLetterBar(Context context) {
		super(context);
	}

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(List<String> items) {
		this.items = items;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		int height = getHeight();
		int w = getWidth();
		// Dividing by size + 1 puts baseline i at singleHeight * (i + 1); for example, height 270
		// with 26 items gives baselines at 10 through 260.
		int singleHeight = height / (items.size() + 1);
		// The TextView only converts 10 sp into pixels through getTextSize.
		TextView textView = new TextView(getContext());
		textView.setTextSize(10);
		for (int i = 0; i < items.size(); i++) {
			paint.setColor(Color.parseColor("#676767"));
			paint.setTextSize(textView.getTextSize());
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			float x2 = w / 2 - paint.measureText(items.get(i)) / 2;
			float y2 = singleHeight * i + singleHeight;
			canvas.drawText(items.get(i), x2, y2, paint);
			// reset clears every setting, which is why colour, size, bold and antialias are set
			// again each pass.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Maps Y across the full height to an index, for example y 135 of 270 with 26 items gives
		// 13. Touches above or below the bar fail the range checks below.
		int pos = (int) (event.getY() / getHeight() * items.size());
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (pos >= 0 && pos < items.size()) {
				dispatchLetter(pos);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (pos >= 0 && pos < items.size()) {
				dispatchLetter(pos);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			clearTouch();
			dismissDelayed();
			break;
		}
		// Returning true consumes every event, so the bar keeps receiving the whole gesture.
		return true;
	}

	public void clearTouch() {
		touching = false;
		invalidate();
	}

	
	public PopupWindow popupWindow;
	private TextView popupText;
	Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};

	private void showLetter(int i) {
		// Cancelling any pending dismiss keeps the popup open while the user is still touching;
		// the popup itself is built only once, 70 dp square.
		handler.removeCallbacks(dismissTask);
		if (popupWindow == null) {
			popupText = new TextView(getContext());
			popupText.setBackgroundResource(R.drawable.shape_blade_background);
			popupText.getBackground().setAlpha(127);
			popupText.setTextColor(Color.WHITE);
			popupText.setTextSize(50);
			popupText.setGravity(Gravity.CENTER);
			popupWindow = new PopupWindow(popupText, AppUtils.dp2px(getContext(), 70), AppUtils.dp2px(getContext(), 70));
		}
		popupText.setText(items.get(i));
		if (popupWindow.isShowing()) {
			popupWindow.update();
		} else {
			popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	private void dismissDelayed() {
		handler.postDelayed(dismissTask, 800);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	private OnTouchingLetterChangedListener listener;
	
	public void setOnItemClickListener(OnTouchingLetterChangedListener listener){
		this.listener = listener;
	}
	
	private void dispatchLetter(int pos){
		// The popup appears only when a listener has been set.
		if(listener != null){
			listener.onTouchingLetterChanged(pos);
			showLetter(pos);
		}
	}

}
