/*
 * Shows the confirmation screen after a deposit payment. On creation it posts the enrolment id,
 * supply and request time from the starting intent to the pay-success endpoint, then fills the
 * order, buyer, car, price and dealer views from the reply. PaySuccessRequestCallback stores the
 * parsed reply in payData and forwards the message to PaySuccessHandler, whose code 0 renders the
 * data and starts the button animation. The three buttons go back, open the groupon progress
 * screen, or return to MainActivity.
 */
package com.tortemex.ecargroupon.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.animation.Animation;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.fastjson.model.PaySuccessJson;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.signup.GroupOnProcessActivity;

import java.util.HashMap;

public class PaySuccessActivity extends BaseActivity {

	private Button backButton;
	private Button processButton;
	private Button homeButton;
	
	private TextView timeText;
	private TextView orderText;
	private TextView nameText;
	private TextView telText;
	private TextView carText;
	private TextView priceText;
	private TextView placeText;
	private TextView positionText;
	
	private Animation buttonAnimation;
	
	/**
	 * Created in initData before requestPay, because the request is handed this handler and the
	 * callback sends every result to it.
	 */
	PaySuccessHandler handler;
	private String grouponId;
	/**
	 * Set by PaySuccessRequestCallback before it sends code 0, so case 0 in handleMessage can read
	 * it without a null check.
	 */
	PaySuccessJson payData;
	
	/**
	 * Static reference to the most recently created screen, assigned in onCreate.
	 */
	public static PaySuccessActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		instance = this;
		bindViews();
		setListeners();
		// initData must run after bindViews, since the response handler writes into the bound text
		// views.
		initData();
	}

	private void bindViews() {
		backButton = (Button)findViewById(R.id.activity_title_left_imgv);

		processButton = (Button)findViewById(R.id.pay_success_process_btn);
		homeButton = (Button)findViewById(R.id.pay_success_home_btn);
		
		timeText = (TextView)findViewById(R.id.pay_success_time_tv);
		orderText = (TextView)findViewById(R.id.pay_success_order_tv);
		nameText = (TextView)findViewById(R.id.pay_success_name_tv);
		telText = (TextView)findViewById(R.id.pay_success_tel_tv);
		carText = (TextView)findViewById(R.id.pay_success_chexing_tv);
		priceText = (TextView)findViewById(R.id.pay_success_price_tv);
		placeText = (TextView)findViewById(R.id.pay_success_place_tv);
		positionText = (TextView)findViewById(R.id.pay_success_position_tv);

	}
	
	private void setListeners() {
		backButton.setOnClickListener(new PaySuccessBackListener(this));
		processButton.setOnClickListener(new PaySuccessProcessListener(this));
		homeButton.setOnClickListener(new PaySuccessHomeListener(this));
	}
	
	private void initData() {
		handler = new PaySuccessHandler();
		Intent intent = getIntent();
		// Kept so the progress button can pass the same groupon id on to GroupOnProcessActivity.
		grouponId = intent.getStringExtra("GROUPONID");
		requestPay(intent);
	}
	
	private void requestPay(Intent intent) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(this));
		String enrolmentid = intent.getStringExtra("enrolmentid");
		String supply = intent.getStringExtra("supply");
		params.put("enrolmentid", enrolmentid);
		params.put("supply", supply);
		// paytype and fee are sent as fixed values; only uid, enrolmentid, supply and the request
		// time vary per call.
		params.put("paytype", "0");
		params.put("fee", "99");
		// When the extra is absent the current time is sent; the Alipay path in
		// PriceNoticeActivity passes only GROUPONID and enrolmentid, so it takes this fallback.
		params.put("requesttime", String.valueOf(intent.getLongExtra("requesttime", System.currentTimeMillis())));
		HttpRequest.post(this, ApiUrls.PAY_SUCCESS_URL, params, handler, true, new PaySuccessRequestCallback(this));
	}

	class PaySuccessHandler extends Handler {

		private PaySuccessHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only 0 (the success status rewritten by the callback), -101 and -102 are handled;
			// any other code is ignored.
			switch (msg.what) {
			case 0:
				orderText.setText(payData.getOrderid());
				nameText.setText(payData.getName());
				telText.setText(payData.getPhone());
				carText.setText(payData.getSerialname() + "  " + payData.getCarname());
				priceText.setText(payData.getSellprice());
				placeText.setText(payData.getDealername());
				positionText.setText(payData.getDealeraddress());
				// Both timestamps must be strings of epoch milliseconds, because Long.parseLong
				// throws NumberFormatException on anything else.
				if (payData.getStarttime() != null && payData.getEndtime() != null) {
					String time = DateUtil.formatDateTime(Long.parseLong(payData.getStarttime()))
							+ "  至  "
							+ DateUtil.formatDateTime(Long.parseLong(payData.getEndtime()));
					if (time != null) {
						int index = time.indexOf("至");
						SpannableStringBuilder ssb = new SpannableStringBuilder(time);
						// When the string is long enough, the span colours only the single 至
						// separator character, found with indexOf.
						if (time.length() >= 13) {
							ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
									index, index+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
						timeText.setText(ssb);
					}
				}
				
				startButtonAnimation();
				break;
			case -102:
			case -101:
				// For the error codes msg.obj carries the text shown to the user.
				Toast.makeText(PaySuccessActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	}
	
	private void startButtonAnimation() {
		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_animal);
		processButton.startAnimation(buttonAnimation);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		processButton.clearAnimation();
		// The animation only exists once the pay data has loaded
		if (buttonAnimation != null) {
			buttonAnimation.cancel();
		}
		buttonAnimation = null;
	}
	

	/**
	 * Closes only this screen, returning to whatever started it.
	 */
	static class PaySuccessBackListener implements View.OnClickListener {
		private final PaySuccessActivity activity;

		PaySuccessBackListener(PaySuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 查看进度：已付定金，停在第 4 步 */
	static class PaySuccessProcessListener implements View.OnClickListener {
		private final PaySuccessActivity activity;

		PaySuccessProcessListener(PaySuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, GroupOnProcessActivity.class);
			intent.putExtra("GROUPONID", activity.grouponId);
			intent.putExtra("STAGE", 4);
			activity.startActivity(intent);
		}
	}

	static class PaySuccessHomeListener implements View.OnClickListener {
		private final PaySuccessActivity activity;

		PaySuccessHomeListener(PaySuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, MainActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP an existing MainActivity in the task is brought forward
			// and everything above it is removed; finish() also closes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/** 支付结果：成功时交给 Handler 的 0，失败原样转给 Handler */
	static class PaySuccessRequestCallback implements ICallback {
		private final PaySuccessActivity activity;

		PaySuccessRequestCallback(PaySuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Message message) {
			// Only the success status is rewritten; failure messages keep their own what value,
			// which the handler matches as -101 or -102.
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				activity.payData = (PaySuccessJson) message.obj;
				message.what = 0;
			}
			activity.handler.sendMessage(message);
		}
	}
}
