/*
 * Shows the published groupon price for one groupon and lets a logged-in user pay the deposit. The
 * groupon id comes from the intent or from a pending id held in CommonUtil. On every resume the
 * screen either requests the price notice for the logged-in user or sends them to LoginActivity,
 * and a cancelled login closes it. PriceNoticeRequestCallback stores the parsed reply in
 * noticeData and forwards it to PriceNoticeHandler, which fills the car, price, subsidy, payment
 * deadline and price-protection views. The pay buttons act only once noticeData is set, and a
 * successful Alipay payment opens PaySuccessActivity.
 */
package com.tortemex.ecargroupon.pay;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.fastjson.model.PriceNoticeJson;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonUtil;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.PriceStatistics;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.order.ALiPay;
import com.tortemex.ecargroupon.order.ALiPayCallback;
import com.tortemex.ecargroupon.order.WXPay;
import com.tortemex.ecargroupon.order.WXPayCallback;
import com.tortemex.ecargroupon.persondetail.CalculateNecessaryActivity;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PriceNoticeActivity extends BaseActivity {

	private Button backButton;
	
	private NetworkImageView iconImage;
	private TextView carText;
	private TextView grouponText;
	private TextView payTimeText;
	private TextView warrantyText;
	private Button weixinButton;
	private Button alipayButton;
	private TextView expectedText;
	private TextView subsidyText;
	private TextView priceText;
	private ImageView qaImage;
	private LinearLayout payLayout;
	
	private TextView titleText;
	
	PriceNoticeHandler handler;
	String grouponId;
	PriceNoticeJson noticeData;
	/**
	 * Progress dialog opened by the Alipay button; kept so onDestroy can cancel it if it is still
	 * showing.
	 */
	Dialog dialog;
	
	/**
	 * Starts true and is cleared after the first report, so the price goes to PriceStatistics once
	 * per screen instance even though every resume fetches the notice again.
	 */
	private boolean priceReported = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_notice);
		bindViews();
		setListeners();
		initViews();
	}

	private void bindViews() {
		backButton = (Button)findViewById(R.id.activity_title_left_imgv);
		titleText = (TextView)findViewById(R.id.activity_title_tv);

		iconImage = (NetworkImageView)findViewById(R.id.price_notice_imgv);
		weixinButton = (Button)findViewById(R.id.price_notice_weixin_btn);
		alipayButton = (Button)findViewById(R.id.price_notice_zhifubao_btn);
		carText = (TextView)findViewById(R.id.price_notice_chexing_tv);
		grouponText = (TextView)findViewById(R.id.price_notice_tuangou_tv);
		payTimeText = (TextView)findViewById(R.id.price_notice_pay_time_tv);
		warrantyText = (TextView)findViewById(R.id.price_notice_baohu_time_tv);
		payLayout = (LinearLayout)findViewById(R.id.price_notice_pay_linear);
		expectedText = (TextView)findViewById(R.id.price_notice_expected_tv);
		qaImage = (ImageView)findViewById(R.id.price_notice_qa_imgv);
		subsidyText = (TextView)findViewById(R.id.price_notice_butie_tv);
		priceText = (TextView)findViewById(R.id.price_notice_baojia_tv);
	}
	
	private void setListeners() {
		backButton.setOnClickListener(new PriceNoticeBackListener(this));
		weixinButton.setOnClickListener(new PriceNoticeWeixinListener(this));
		alipayButton.setOnClickListener(new PriceNoticeAlipayListener(this));
		priceText.setOnClickListener(new PriceNoticePriceListener(this));
	}
	
	private void initViews() {
		titleText.setText("价格公布");
		Intent intent = getIntent();
		grouponId = intent.getStringExtra("GROUPONID");
		// A pending groupon id takes precedence over the one passed in the intent
		if (CommonUtil.pendingGrouponId != null) {
			grouponId = CommonUtil.pendingGrouponId;
			CommonUtil.clearPendingGrouponId();
		}
		
		// Created in onCreate, which runs before onResume issues the first request that posts to
		// this handler.
		handler = new PriceNoticeHandler();

		// The height keeps the 750 by 1700 proportion of the cropped asset: on a 1080-pixel-wide
		// screen it is 1080 * 1700 / 750 = 2448 pixels. Multiplying before dividing keeps the
		// integer division from losing precision.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.getDisplayMetrics(this).widthPixels * 1700 / 750);
		qaImage.setLayoutParams(params);
		
		// setFlags replaces all of the paint's flags, so anti-aliasing has to be set again on the
		// next line.
		priceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		priceText.getPaint().setAntiAlias(true);
		
		AssetManager am = getAssets();
		InputStream is = null;
		try {
			is = am.open("qa.jpg");
		} catch (IOException e) {
			// On failure the stream stays null, decodeStream then returns null, and the image view
			// is given a null bitmap.
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
		if (bitmap != null) {
			// Crops from the top-left corner; Bitmap.createBitmap throws IllegalArgumentException
			// if the decoded asset is narrower than 750 or shorter than 1700 pixels.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, 750, 1700,null, false);
		}
		qaImage.setImageBitmap(bitmap);

	}
	
	/**
	 * The uid is a parameter because both onResume and a successful login in onActivityResult call
	 * this.
	 */
	private void requestNotice(String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("grouponid", grouponId);
		params.put("uid", uid);
		HttpRequest.post(this, ApiUrls.PRICE_NOTICE_URL, params, handler, true, new PriceNoticeRequestCallback(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the payment or calculator screens fetches the
		// notice again.
		if (UserSession.isLoggedIn(this)) {
			requestNotice(UserSession.getUid(this));
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(intent, 100);
		}
	}
	
	class PriceNoticeHandler extends Handler {

		private PriceNoticeHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				iconImage.setDefaultImageResId(R.drawable.home_image_bg);
				// home_image_bg is shown while the icon loads.
				iconImage.setImageUrl(noticeData.getIcon(), ImageUtil.getImageLoader(PriceNoticeActivity.this));
				carText.setText(noticeData.getSerialname() + "  " + noticeData.getCarname());
				
				String price = noticeData.getSellprice();

				if (price != null) {
					if (priceReported) {
						// Double.parseDouble throws NumberFormatException if sellprice is not
						// numeric.
						PriceStatistics.getInstance().reportPrice(Double.parseDouble(price));
						priceReported = false;
					}
					
					// Drops the fraction before grouping: "125800.00" becomes "125800", which
					// formatPrice turns into "￥125,800".
					int index = price.indexOf(".");
					if (index > 0) {
						price = price.substring(0, index);
					}
				}
				// A null sellprice passes through formatPrice unchanged, so setText receives null.
				grouponText.setText(formatPrice(price));
				subsidyText.setText("星河补贴（元）:" + noticeData.getSubsidy());
				
				// The payment block is updated only when all three fields are present, and each
				// must parse as a long.
				if (noticeData.getEndforpay() != null && noticeData.getExpecteddate() != null && noticeData.getPaystatus() != null) {
					long endforpay = Long.parseLong(noticeData.getEndforpay());
					long paystatus = Long.parseLong(noticeData.getPaystatus());
					// An endforpay of 0 keeps the pay buttons and sets tonight's deadline; any
					// other value hides the buttons, shows expectedText and uses expecteddate as
					// the deadline day.
					if (endforpay == 0) {
						payTimeText.setText("今晚22:00前完成付款");
					} else {
						payLayout.setVisibility(View.GONE);
						expectedText.setVisibility(View.VISIBLE);
						payTimeText.setText(DateUtil.formatDate(Long.parseLong(noticeData.getExpecteddate())) + "  22:00前完成付款");
					}
					// Checked after the deadline branch, so a paid status always hides the buttons
					// and sets expectedText, whatever endforpay is.
					if (paystatus != 0) {
						payLayout.setVisibility(View.GONE);
						expectedText.setVisibility(View.VISIBLE);
						expectedText.setText("您已成功支付");
					}
				}
				

				if (noticeData.getSellstartdate() != null && noticeData.getSellenddate() != null) {
					String startDate = DateUtil.formatDateTime(Long.parseLong(noticeData.getSellstartdate()));
					String endDate = DateUtil.formatDateTime(Long.parseLong(noticeData.getSellenddate()));
					SpannableStringBuilder ssb = new SpannableStringBuilder(startDate + "  至  " + endDate + "  购车价格保护");
					// The span offsets are fixed character positions, so the colouring depends on
					// the length of the strings DateUtil.formatDateTime returns; the second span
					// runs from position 26 to the end of the text.
					ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 
							12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 
							26, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					warrantyText.setText(ssb);
				}

				break;
			case -102:
			case -101:
				// For the error codes msg.obj carries the text shown to the user.
				Toast.makeText(PriceNoticeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	}
	
	/**
	 * 对插入金额进行千分位处理 
	 */
	public static String formatPrice(String price) {
		// Null is returned unchanged, without the currency sign.
		if (price != null) {
			int index = price.indexOf(",");
			if (index < 0) {
				index = price.length();
			}
			// Works leftward from the first existing comma, or from the end: "1234567" starts with
			// index 7, becomes "1234,567" with index 4, then "1,234,567" with index 1, and the
			// loop stops. Strings of three characters or fewer get no comma.
			while (price.length() > 3 && index > 3) {
				StringBuffer sb = new StringBuffer(price);
				index = index - 3 ;
				sb.insert(index, ",");
				price = sb.toString();
				index = price.indexOf(",");
			}
			// The currency sign is added after grouping, so it never counts toward the digit
			// positions.
			price = "\uffe5" + price;
		}
		return price;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the dialog the Alipay button opened is cancelled, and only if it is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK closes this screen, since the notice request needs a
		// logged-in uid.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				requestNotice(UserSession.getUid(this));
			} else {
				finish();
			}
		}
	}

	static class PriceNoticeBackListener implements View.OnClickListener {
		private final PriceNoticeActivity activity;

		PriceNoticeBackListener(PriceNoticeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 微信支付定金 */
	static class PriceNoticeWeixinListener implements View.OnClickListener {
		private final PriceNoticeActivity activity;

		PriceNoticeWeixinListener(PriceNoticeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Ignores taps until the notice has loaded, because the enrolment id comes from
			// noticeData.
			if (activity.noticeData == null) {
				return;
			}
			new WXPay(activity, new WXPayCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// An empty result shows nothing; a non-empty result shows a failure toast that
					// points the user to Alipay.
					if (result.length() > 0) {
						Toast.makeText(activity, "支付失败，请使用支付宝支付", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String msg) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			}).setEnrolmentId(activity.noticeData.getEnrolmentid()).pay();
		}
	}

	/** 支付宝支付定金，成功后到支付结果页 */
	static class PriceNoticeAlipayListener implements View.OnClickListener {
		private final PriceNoticeActivity activity;

		PriceNoticeAlipayListener(PriceNoticeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.noticeData == null) {
				return;
			}
			// Stored on the activity so onDestroy can cancel it if the screen closes before the
			// payment returns.
			activity.dialog = ProgressDialog.show(activity);
			new ALiPay(activity, new ALiPayCallback<String>() {
				@Override
				public void onSuccess(String result) {
					ProgressDialog.dismiss();
					// Only GROUPONID and enrolmentid are passed, so PaySuccessActivity sends a
					// null supply and uses the current time as its request time.
					Intent intent = new Intent(activity, PaySuccessActivity.class);
					intent.putExtra("GROUPONID", activity.grouponId);
					intent.putExtra("enrolmentid", activity.noticeData.getEnrolmentid());
					activity.startActivity(intent);
				}

				@Override
				public void onFailure(String msg) {
					ProgressDialog.dismiss();
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			}).setEnrolmentId(activity.noticeData.getEnrolmentid()).pay();
		}
	}

	/** 报价：到购车计算器看这个价格的各项费用 */
	static class PriceNoticePriceListener implements View.OnClickListener {
		private final PriceNoticeActivity activity;

		PriceNoticePriceListener(PriceNoticeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the calculator without any extras.
			activity.startActivity(new Intent(activity, CalculateNecessaryActivity.class));
		}
	}

	/** 价格公布：成功时交给 Handler 的 0，失败原样转给 Handler */
	static class PriceNoticeRequestCallback implements ICallback {
		private final PriceNoticeActivity activity;

		PriceNoticeRequestCallback(PriceNoticeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Message message) {
			// Only the success status is rewritten to 0; failures keep their what value, which the
			// handler matches as -101 or -102.
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				activity.noticeData = (PriceNoticeJson) message.obj;
				message.what = 0;
			}
			activity.handler.sendMessage(message);
		}
	}
}
