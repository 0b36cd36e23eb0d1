/*
 * Displays one group-buy's details and a quick signup form. initData sizes the header and Q&A
 * images to the screen width, then requests details for the id in the intent. DetailsCallback
 * stores the parsed GroupOnJson in grouponData and posts message 0 to DetailsHandler, which fills
 * the texts, offers, discount and count and starts the countdown. A Timer posts message 1 every
 * second to refresh the remaining time until it reads ended or no end date exists, and the
 * lifecycle methods start and stop it. The choose-car, signup and share listeners do nothing until
 * grouponData is loaded, and the chosen car comes back through onActivityResult.
 */
package com.tortemex.ecargroupon.signup;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.choosecar.ChooseCarActivity1;
import com.tortemex.ecargroupon.fastjson.model.ChexiJson;
import com.tortemex.ecargroupon.fastjson.model.ChexingJson;
import com.tortemex.ecargroupon.fastjson.model.GroupOnJson;
import com.tortemex.ecargroupon.fastjson.model.PreferentialJson;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonUtil;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.share.ShareActivity;
import com.tortemex.ecargroupon.view.AutoTextView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupOnDetails extends BaseActivity {
	private Button backButton;
	private TextView titleText;
	private Button quickSignupButton;
	private NetworkImageView detailsImage;
	private ScrollView scrollView;

	private TextView titleTv;
	private TextView recruitTimeText;// 招募时间
	private TextView startTimeText;// 成团时间
	/**
	 * Shows the chosen car's name once onActivityResult receives both indices.
	 */
	TextView carTypeText;// 选车信息

	private ImageView chooseCarImage;
	private ImageView preferentialArrow;// 优惠信息后的箭头
	private ImageView qaImage;
	private ImageView chooseCarArrow;// 团购展示页选车信息后的箭头

	private RelativeLayout chooseCarLayout;
	private RelativeLayout timeLayout;

	AutoTextView preferentialTags;
	LinearLayout preferentialLayout;// 优惠信息标签
	private LinearLayout preferentialContainer;

	private LinearLayout shareLayout;

	/** 倒计时的时间 */
	private TextView timeText;
	private TextView discountText;// 规定的折扣数
	private TextView countText;// 当前已报名人数

	/**
	 * Non-null exactly while a countdown runs; startCountdown and stopCountdown use it as the
	 * running flag.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Messages posted from the Timer thread land here, so views change on the thread that created
	 * it in initData.
	 */
	DetailsHandler handler;

	/**
	 * Null until DetailsCallback succeeds; the click listeners check it before acting.
	 */
	GroupOnJson grouponData;

	EditText nameEdit, telEdit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_details);
		initViews();
		initListeners();
		initData();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.activity_title_left_imgv);
		titleText = (TextView) findViewById(R.id.activity_title_tv);
		quickSignupButton = (Button) findViewById(R.id.quick_signup_btn);
		detailsImage = (NetworkImageView) findViewById(R.id.groupon_details_imgv);
		nameEdit = (EditText) findViewById(R.id.quick_signup_name_et);
		telEdit = (EditText) findViewById(R.id.quick_signup_tel_et);
		scrollView = (ScrollView) findViewById(R.id.groupon_details_scrollview);
		titleTv = (TextView) findViewById(R.id.groupon_details_title_tv);
		recruitTimeText = (TextView) findViewById(R.id.groupon_details_zhaomu_time_tv);
		startTimeText = (TextView) findViewById(R.id.groupon_details_start_time_tv);
		carTypeText = (TextView) findViewById(R.id.groupon_details_choosecar_chexing_tv);
		chooseCarImage = (ImageView) findViewById(R.id.groupon_details_choosecar_imgv);
		chooseCarLayout = (RelativeLayout) findViewById(R.id.groupon_details_choosecar_rela);
		chooseCarArrow = (ImageView) findViewById(R.id.groupon_details_choosecar_jiantou_imgv);
		preferentialContainer = (LinearLayout) findViewById(R.id.groupon_details_preferential_container_linear);
		preferentialLayout = (LinearLayout) findViewById(R.id.groupon_details_preferential_linear);
		preferentialTags = (AutoTextView) findViewById(R.id.groupon_details_autotextview);
		preferentialArrow = (ImageView) findViewById(R.id.groupon_details_preferential_imgv);
		shareLayout = (LinearLayout) findViewById(R.id.groupon_details_share_linear);
		qaImage = (ImageView) findViewById(R.id.groupon_details_qa_imgv);
		timeText = (TextView) findViewById(R.id.groupon_details_time_tv);
		discountText = (TextView) findViewById(R.id.groupon_details_discount_tv);
		countText = (TextView) findViewById(R.id.groupon_details_count_tv);
		timeLayout = (RelativeLayout) findViewById(R.id.groupon_details_time_rela);
	}

	private void initListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		quickSignupButton.setOnClickListener(new SignupClickListener(this));
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		chooseCarLayout.setOnClickListener(new ChooseCarClickListener(this));
		preferentialContainer.setOnClickListener(new PreferentialClickListener(
				this));
		shareLayout.setOnClickListener(new ShareClickListener(this));
		nameEdit.setOnTouchListener(new NameTouchListener(this));
		telEdit.setOnTouchListener(new TelTouchListener(this));
	}

	private void initData() {
		titleText.setText("购车报名");
		handler = new DetailsHandler();

		// Keeps a 350:750 height-to-width ratio; multiplying before dividing keeps integer
		// precision, e.g. 1080 px wide gives 350*1080/750 = 504 px.
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				350 * AppUtils.getDisplayMetrics(this).widthPixels / 750);
		detailsImage.setLayoutParams(l);

		// Same rule at 1700:750 to match the 750 by 1700 crop below, e.g. 1080 px wide gives 2448
		// px.
		LinearLayout.LayoutParams qaLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				1700 * AppUtils.getDisplayMetrics(this).widthPixels / 750);
		qaImage.setLayoutParams(qaLayoutParams);

		AssetManager am = getAssets();
		InputStream is = null;
		// If the asset cannot be opened the error is only logged and decoding goes on with a null
		// stream.
		try {
			is = am.open("qa.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
		Bitmap qaBitmap = null;
		if (bitmap != null) {
			// Takes the top-left 750 by 1700 region, which the asset must contain or createBitmap
			// throws.
			qaBitmap = Bitmap.createBitmap(bitmap, 0, 0, 750, 1700, null, false);
		} else {
			qaBitmap = bitmap;
		}
		qaImage.setImageBitmap(qaBitmap);

		// 102 of 255 makes the countdown background about 40% opaque.
		timeLayout.getBackground().setAlpha(102);

		ProgressDialog.show(this);
		// Upper-case key here, while ShareActivity expects a lower-case one.
		String grouponId = getIntent().getStringExtra("GROUPONID");
		requestDetails(grouponId);
		CommonUtil.refresh();
	}

	private void requestDetails(String grouponId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("grouponId", grouponId);
		HttpRequest.send(this, ApiUrls.GROUPON_DETAILS, params,
				handler, true, new DetailsCallback(this));
	}

	class DetailsHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 comes from DetailsCallback on success, -101 and -102 are request errors, and 1 is
			// a tick from CountdownTask.
			switch (msg.what) {
			case 0: // 处理data成功，获取到了团购详情data
				ProgressDialog.dismiss();
				// 加载详情页的图片
				detailsImage.setDefaultImageResId(R.drawable.home_image_bg);
				detailsImage.setImageUrl(grouponData.getIcon(),
						ImageUtil.getImageLoader(GroupOnDetails.this));
				titleTv.setText(grouponData.getGrouponname());
				if (grouponData.getStartDate() != null
						&& grouponData.getEndDate() != null
						&& grouponData.getStartDate() != null) {
					recruitTimeText.setText("招募时间："
							+ DateUtil.formatDate(Long.parseLong(grouponData.getStartDate()))
							+ "至"
							+ DateUtil.formatDate(Long.parseLong(grouponData.getEndDate())));
					startTimeText.setText("成团时间："
							+ DateUtil.formatDate(Long.parseLong(grouponData.getStartDate())));
				}
				// With offers, both the collapsed tag row and the expanded list are filled;
				// without any, the whole offer block is hidden.
				if (grouponData.getPreferential().size() > 0) {
					showPreferential();
					// 优惠信息标签 对应的标签 信息展示
					buildPreferentialViews();
				} else {
					preferentialContainer.setVisibility(View.GONE);
				}

				String discount = grouponData.getDiscountrate();
				if (discount != null) {
					// Turns a rate into a one-decimal figure rounded half up, e.g. "0.85" becomes
					// 8.5.
					BigDecimal b = new BigDecimal(Float.parseFloat(discount))
							.multiply(new BigDecimal(10))
							.setScale(1, BigDecimal.ROUND_HALF_UP);
					discountText.setText(String.valueOf(b) +
							"\u6298\u8d77");
				}
				countText.setText(CommonUtil.formatCountText(GroupOnDetails.this,
						grouponData.getNumber() + "人报名"));
				// Does nothing if a timer is already running, as when onResume started one and its
				// ticks have not stopped it.
				startCountdown();
				break;
			case -101: // 请求出错
			case -102:
				ProgressDialog.dismiss();
				// An error with arg1 10008 gets a fixed duplicate-signup text instead of the
				// message in obj.
				if (msg.arg1 == 10008) {
					Toast.makeText(GroupOnDetails.this, "请勿重复报名",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(GroupOnDetails.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:	// 1s触发一次的倒计时
				// onResume starts the timer before details arrive, so the first tick finds
				// grouponData null and stops it; case 0 then starts it again.
				if (grouponData != null && grouponData.getEndDate() != null) {
					String time = DateUtil.formatCountdown(Long.parseLong(grouponData.getEndDate()));
					timeText.setText(time);
					// Stops once DateUtil returns the ended text, so a finished group-buy no
					// longer ticks.
					if (time.equals("已结束")) {
						stopCountdown();
					}
				} else {
					stopCountdown();
				}
				break;
			}
		}
	}

	private void showPreferential() {
		List<PreferentialJson> tags = grouponData.getPreferential();
		// 得到标签集合
		if (tags.size() > 0) {
			preferentialTags.setTags(tags);
		}
		// 优惠信息 展开的箭头标志
		isExpanded = false;
		// Starts collapsed with the same 180 to 360 turn that PreferentialClickListener uses when
		// collapsing.
		rotateArrow(180.0f, 360.0f);
	}

	private void buildPreferentialViews() {
		// Cleared first so a repeated load does not stack duplicate rows.
		preferentialLayout.removeAllViews();

		List<PreferentialJson> tags = grouponData.getPreferential();

		LinearLayout linear1 = new LinearLayout(this);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linear1.setLayoutParams(l);
		linear1.setOrientation(LinearLayout.VERTICAL);

		// One row per offer: type label, padding spaces, then content, with the right-arrow icon
		// before the text.
		for (int i = 0; i < tags.size(); ++i) {
			TextView tv = new TextView(this);

			int padding = AppUtils.dp2px(this, 5.0f);
			LinearLayout.LayoutParams labelLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			labelLayout.setMargins(0, 0, 0, padding);
			tv.setLayoutParams(labelLayout);
			tv.setSingleLine(true);
			tv.setTextSize(12);
			tv.setGravity(Gravity.CENTER);
			String promotionType = tags.get(i).getPromotionType();
			// Shorter type names get more spaces, roughly lining up the content that follows.
			String empyChars = spacesFor(promotionType.length());
			String text = new StringBuilder().append(promotionType).append(
					empyChars).append(tags.get(i).getContent()).toString();

			tv.setText(text);

			Resources res = this.getResources();
			Drawable drawable = res
					.getDrawable(R.drawable.home_icon_right);
			// setCompoundDrawables draws nothing without bounds, so they are set from the
			// drawable's own minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv.setCompoundDrawables(drawable, null, null, null);
			tv.setCompoundDrawablePadding(padding);

			linear1.addView(tv);
		}

		preferentialLayout.addView(linear1);
	}

	/**
	 * Four spaces per missing character: length 4 gives 8, 3 gives 12, 2 gives 16, 1 gives 20, and
	 * any other length, 0 included, gives 4.
	 */
	private String spacesFor(int length) {
		String empyChars = "    ";
		switch (length) {
		case 4:
			empyChars = "        ";
			break;
		case 3:
			empyChars = "            ";
			break;
		case 2:
			empyChars = "                ";
			break;
		case 1:
			empyChars = "                    ";
			break;
		}
		return empyChars;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 is handled, whatever the request code; data is read only in that
		// case.
		if (resultCode == 101) {
			int chexiIndex = data.getIntExtra("INDEXCHEXI", -1);
			int chexingIndex = data.getIntExtra("INDEXCHEXING", -1);
			// -1 means not chosen, and signup refuses to go on while either index is -1.
			if (chexiIndex != -1 && chexingIndex != -1) {
				grouponData.setIndexChexi(chexiIndex);
				grouponData.setIndexChexing(chexingIndex);
				chooseCarImage.setVisibility(View.GONE);
				chooseCarArrow.setVisibility(View.VISIBLE);
				// Looks up serialList[chexi].carList[chexing] to show the chosen car's name.
				carTypeText.setText(((ChexingJson) ((ChexiJson) grouponData.getSerialList().get(
						grouponData.getIndexChexi())).getCarList().get(
						grouponData.getIndexChexing())).getCarName());
			}
		}
	}

	/**
	 * Rotates about the arrow's centre over 500 ms; fillAfter keeps the final angle so the arrow
	 * stays turned.
	 */
	final void rotateArrow(float fromDegrees, float toDegrees) {
		final float centerX = 0.5f;
		final float centerY = 0.5f;

		final RotateAnimation rotateAnimation = new RotateAnimation(
				fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, centerX,
				Animation.RELATIVE_TO_SELF, centerY);
		rotateAnimation.setDuration(500);
		rotateAnimation.setFillAfter(true);

		preferentialArrow.startAnimation(rotateAnimation);
	}

	/** 优惠信息的箭头是否向上 */
	boolean isExpanded = false;

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the timer may start before details load; see the tick
		// branch.
		startCountdown();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopCountdown();
		// Hides the keyboard when leaving; any exception, including one from having no focused
		// view, is swallowed.
		try {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer so nothing more is posted to the handler after destruction.
		stopCountdown();
	}

	private void startCountdown() {
		if (countdownTimer == null) {
			countdownTimer = new Timer();
			countdownTask = new CountdownTask(this);
			// Runs CountdownTask on the Timer's own thread, first at once and then every 1000 ms.
			countdownTimer.schedule(countdownTask, 0, 1000); // 立即开始，并且以1s的循环间隔
		}
	}

	private void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			// Nulled after cancel so the next startCountdown makes a fresh Timer and task, as a
			// cancelled Timer cannot take new tasks.
			countdownTimer = null;
		}
	}

	static class BackClickListener implements View.OnClickListener {
		private final GroupOnDetails activity;

		BackClickListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 快速报名：依次检查姓名、手机号、车型，通过后到验证码页报名
	 */
	static class SignupClickListener implements View.OnClickListener {
		private final GroupOnDetails activity;

		SignupClickListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			GroupOnJson groupon = activity.grouponData;
			String name = activity.nameEdit.getText().toString().trim();
			String phone = activity.telEdit.getText().toString().trim();
			// Returns without a message while details are still loading.
			if (groupon == null) {
				return;
			}
			if (name.length() == 0) {
				Toast.makeText(activity, "请填写您的真实姓名", Toast.LENGTH_SHORT).show();
			} else if (!AppUtils.isPhoneNumber(phone)) {
				Toast.makeText(activity, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			} else if (groupon.getIndexChexi() == -1 || groupon.getIndexChexing() == -1) {
				Toast.makeText(activity, "请填写您的车型", Toast.LENGTH_SHORT).show();
			} else {
				// Both indices come from onActivityResult and were checked against -1 just above.
				ChexiJson serial = groupon.getSerialList().get(groupon.getIndexChexi());
				Intent intent = new Intent(activity, SignUpValidateActivity.class);
				intent.putExtra("NAME", name);
				intent.putExtra("PHONE", phone);
				// The extra keys, "SERAILID" included, must match what SignUpValidateActivity
				// reads.
				intent.putExtra("SERAILID", serial.getSerialId());
				intent.putExtra("CARID", serial.getCarList().get(groupon.getIndexChexing()).getCarId());
				intent.putExtra("GROUPONID", groupon.getGrouponid());
				intent.putExtra("STAGE", groupon.getStage());
				activity.startActivity(intent);
			}
		}
	}

	/** 滑动页面时收起键盘 */
	static class ScrollTouchListener implements View.OnTouchListener {
		private final GroupOnDetails activity;

		ScrollTouchListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.hideKeyboard();
			// Returns false so the scroll view still scrolls after the keyboard is hidden.
			return false;
		}
	}

	/** 选择车型：结果码 101 带回车系、车型的位置 */
	static class ChooseCarClickListener implements View.OnClickListener {
		private final GroupOnDetails activity;

		ChooseCarClickListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.grouponData != null) {
				Intent intent = new Intent(activity, ChooseCarActivity1.class);
				// Passes the whole GroupOnJson to the chooser; onActivityResult checks only the
				// result code, not 99.
				intent.putExtra("SERIALLIST", activity.grouponData);
				activity.startActivityForResult(intent, 99);
				activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_no_state);
			}
		}
	}

	/** 优惠信息：展开或收起各条优惠，箭头随之转动 */
	static class PreferentialClickListener implements View.OnClickListener {
		private final GroupOnDetails activity;

		PreferentialClickListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Expanded shows the full list and hides the tag summary, collapsed the reverse; the
			// arrow turns 0 to 180 or 180 to 360 to match.
			activity.isExpanded = !activity.isExpanded;
			activity.preferentialLayout.setVisibility(activity.isExpanded ? View.VISIBLE : View.GONE);
			activity.preferentialTags.setVisibility(activity.isExpanded ? View.GONE : View.VISIBLE);
			if (activity.isExpanded) {
				activity.rotateArrow(0.0f, 180.0f);
			} else {
				activity.rotateArrow(180.0f, 360.0f);
			}
		}
	}

	static class ShareClickListener implements View.OnClickListener {
		private final GroupOnDetails activity;

		ShareClickListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.grouponData != null) {
				// Uses the lower-case key that ShareActivity reads.
				activity.startActivity(new Intent(activity, ShareActivity.class).putExtra("grouponid",
						activity.grouponData.getGrouponid()));
			}
		}
	}

	/** 点输入框时让它取得焦点 */
	static class NameTouchListener implements View.OnTouchListener {
		private final GroupOnDetails activity;

		NameTouchListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.nameEdit.setFocusableInTouchMode(true);
			activity.nameEdit.requestFocus();
			// Returns false so the field still handles the touch itself, placing the cursor and
			// opening the keyboard.
			return false;
		}
	}

	static class TelTouchListener implements View.OnTouchListener {
		private final GroupOnDetails activity;

		TelTouchListener(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.telEdit.setFocusableInTouchMode(true);
			activity.telEdit.requestFocus();
			return false;
		}
	}

	/** 团购详情：成功时交给 Handler 的 0，失败原样转给 Handler */
	static class DetailsCallback implements ICallback {
		private final GroupOnDetails activity;

		DetailsCallback(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Message message) {
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				// On success obj is already a parsed GroupOnJson, stored before the handler reads
				// it in case 0.
				activity.grouponData = (GroupOnJson) message.obj;
				message.what = 0;
			}
			// Failures keep their own code and reach the handler's error branch.
			activity.handler.sendMessage(message);
		}
	}

	/** 每秒一次，Handler 的 1 刷新倒计时 */
	static class CountdownTask extends TimerTask {
		private final GroupOnDetails activity;

		CountdownTask(GroupOnDetails activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the Timer thread and only posts, leaving all view work to the handler.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
