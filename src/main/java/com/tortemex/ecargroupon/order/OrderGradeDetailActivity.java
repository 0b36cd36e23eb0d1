/*
 * Lets the user rate a group-buy order on four star scales, add optional text and an anonymity
 * flag, and post the result to the order grading endpoint. onCreate fills the views from Intent
 * extras, wires the listeners and then creates the handler, all before any tap can reach
 * submitComment. The four score fields and the anonymous flag are written by widget listeners and
 * read only when submitComment builds its request. The network callback does not touch views; it
 * posts a message to OrderGradeDetailHandler, which dismisses the progress dialog and then either
 * finishes with RESULT_OK or shows an error text.
 */
package com.tortemex.ecargroupon.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.CallBackResult;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情评分界面
 */
public class OrderGradeDetailActivity extends BaseActivity {

	private EditText commentEdit;
	private CheckBox anonymousCheckBox;
	private InputMethodManager inputMethodManager;
	/**
	 * Each score is the whole number of stars picked on its bar, from 0 to 5; a bar never touched
	 * is sent as 0.
	 */
	int priceScore = 0;
	int experienceScore = 0;
	int serviceScore = 0;
	int giftScore = 0;
	/**
	 * Mirrors anonymousCheckBox and is sent as "1" or "0" in the anonymity parameter.
	 */
	boolean anonymous = false;
	/**
	 * Created in initData and passed to HttpRequest; it receives what 0 for success, -101 for an
	 * unreadable reply and -102 for an error reported by the server.
	 */
	OrderGradeDetailHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_grade_detail);
		initViews();
		bindListeners();
		initData();
	}

	// 初始化数据
	private void initData() {
		// The anonymous listener is already bound here, so if the layout starts the box checked,
		// this call also resets anonymous to false.
		anonymousCheckBox.setChecked(false);
		handler = new OrderGradeDetailHandler();
		inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// The always-hidden mode keeps the keyboard from opening when the comment box gets focus
		// as the window appears.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		hideSoftInput();
	}

	// 绑定监听
	private void bindListeners() {
		// 返回
		findViewById(R.id.activity_title_left_imgv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 匿名
		anonymousCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1)
							anonymous = true;
						else
							anonymous = false;
					}
				});
		// 提交评论
		findViewById(R.id.orderGradeDetailCommit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						submitComment();
					}
				});
	}

	/**
	 * 提交评论
	 */
	final void submitComment() {
		// The dialog is shown before the request and is dismissed only by the handler, in each of
		// its three message cases.
		ProgressDialog.show(this);
		HashMap<String, String> params = new HashMap<String, String>();
		// enrolmentid and grouponid come from the gradeOrderId and gradeGrouponId extras that
		// OrderListActivity puts on the launching Intent.
		params.put("uid", UserSession.getUid(OrderGradeDetailActivity.this));
		params.put("enrolmentid", getIntent().getStringExtra("gradeOrderId"));
		params.put("grouponid", getIntent().getStringExtra("gradeGrouponId"));
		// Scores go out as decimal strings; for example, four price stars sends price=4.
		params.put("price", priceScore + "");
		params.put("experience", experienceScore + "");
		params.put("service", serviceScore + "");
		params.put("gift", giftScore + "");
		// additionalinfo is left out entirely when the trimmed text is empty, so a comment of only
		// spaces sends no such key.
		if (!commentEdit.getText().toString().trim().equals(""))
			params.put("additionalinfo", commentEdit.getText().toString()
					.trim());
		params.put("anonymity", anonymous ? "1" : "0");
		HttpRequest
				.request(this, ApiUrls.orderGradeUrl,
						params, handler, false, new CallBackResult() {
							@Override
							public void onSuccess(String json) {
								JSONObject object;
								try {
									object = new JSONObject(json);
									// Any status other than 0 must carry data.errormsg. If that
									// object or key is missing, the getter throws and the catch
									// below sends -101 with the generic load_data_fail text
									// instead of -102.
									int status = object.getInt("status");
									if (status == 0) {
										handler.sendEmptyMessage(0);
									} else {
										String errorMsg = object
												.getJSONObject("data")
												.getString("errormsg");
										Message message = Message
												.obtain(
														OrderGradeDetailActivity.this.handler,
														-102, errorMsg);
										message.sendToTarget();
									}
								} catch (JSONException e) {
									Message message = Message
											.obtain(
													OrderGradeDetailActivity.this.handler,
													-101,
													OrderGradeDetailActivity.this
															.getString(R.string.load_data_fail));
									message.sendToTarget();
									e.printStackTrace();
								}
							}
						});
	}

	// 初始化View
	private void initViews() {
		// 标题
		((TextView) findViewById(R.id.activity_title_tv)).setText("购车评价");
		// The gradeTime extra read below must be a decimal long string. Long.parseLong throws
		// NumberFormatException on null or on any other text, and that stops onCreate.
		commentEdit = (EditText) findViewById(R.id.orderGradeDetailEdit);
		anonymousCheckBox = (CheckBox) findViewById(R.id.orderGradeDetailCheckBox);
		// 初始化
		((TextView) findViewById(R.id.orderGradeDetailTitle))
				.setText(getIntent().getStringExtra("gradeTitle"));
		((TextView) findViewById(R.id.orderGradeDetailTime)).setText("时间："
				+ DateUtil.formatDate(Long.parseLong((getIntent()
						.getStringExtra("gradeTime")))));
		NetworkImageView gradeImageView = (NetworkImageView) findViewById(R.id.orderGradeDetailImg);
		// The default image shows while the gradeIcon URL is loading through the shared image
		// loader.
		gradeImageView.setDefaultImageResId(R.drawable.image_bg_small);
		gradeImageView.setImageUrl(getIntent().getStringExtra("gradeIcon"),
				ImageUtil.getImageLoader(OrderGradeDetailActivity.this));

		// 设置评分
		// 价格实惠
		final RatingBar priceRatingBar = (RatingBar) findViewById(R.id.orderGradeDetailPrice);
		priceRatingBar.setNumStars(5);
		// A step of 1.0 keeps every rating a whole star count, so the (int) casts in the change
		// listeners lose nothing: 3.0f becomes 3.
		priceRatingBar.setStepSize(1.0f);
		priceRatingBar.setRating(0);
		// Each touch first locks the bar as an indicator, then unlocks it for the down, move, up
		// and cancel events of a gesture.
		// Returning false lets RatingBar still handle the gesture, so a rating can be picked only
		// in a gesture that began on this bar.
		priceRatingBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				priceRatingBar.setIsIndicator(true);
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_MOVE: case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_DOWN:
					priceRatingBar.setIsIndicator(false);
				}
				return false;
			}
		});
		priceRatingBar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The float rating is truncated to an int, which is exact with whole
						// steps. Locking the bar afterwards holds the pick until the touch
						// listener unlocks it at the next gesture.
						priceScore = (int) rating;
						ratingBar.setIsIndicator(true);
					}
				});
		// 体验效果
		final RatingBar experienceRatingBar = (RatingBar) findViewById(R.id.orderGradeDetailExperience);
		experienceRatingBar.setNumStars(5);
		experienceRatingBar.setStepSize(1.0f);
		experienceRatingBar.setRating(0);
		// Uses the same lock-then-unlock touch handling as the price bar.
		experienceRatingBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				experienceRatingBar.setIsIndicator(true);
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_MOVE: case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_DOWN:
					experienceRatingBar.setIsIndicator(false);
				}
				return false;
			}
		});
		// Stores experienceScore and relocks the bar, as the price bar does.
		experienceRatingBar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						experienceScore = (int) rating;
						ratingBar.setIsIndicator(true);
					}
				});
		// 服务满意
		final RatingBar serviceRatingBar = (RatingBar) findViewById(R.id.orderGradeDetailService);
		serviceRatingBar.setNumStars(5);
		serviceRatingBar.setStepSize(1.0f);
		serviceRatingBar.setRating(0);
		// Uses the same touch handling as the price bar.
		serviceRatingBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				serviceRatingBar.setIsIndicator(true);
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_MOVE: case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_DOWN:
					serviceRatingBar.setIsIndicator(false);
				}
				return false;
			}
		});
		// Stores serviceScore and relocks the bar, as the price bar does.
		serviceRatingBar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						serviceScore = (int) rating;
						ratingBar.setIsIndicator(true);
					}
				});
		// 礼品丰富
		final RatingBar giftRatingBar = (RatingBar) findViewById(R.id.orderGradeDetailGift);
		giftRatingBar.setNumStars(5);
		giftRatingBar.setStepSize(1.0f);
		giftRatingBar.setRating(0);
		// Uses the same touch handling as the price bar.
		giftRatingBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				giftRatingBar.setIsIndicator(true);
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_MOVE: case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_DOWN:
					giftRatingBar.setIsIndicator(false);
				}
				return false;
			}
		});
		// Stores giftScore and relocks the bar, as the price bar does.
		giftRatingBar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						giftScore = (int) rating;
						ratingBar.setIsIndicator(true);
					}
				});

	}

	private void hideSoftInput() {
		// Returns early only when the window's mode equals SOFT_INPUT_STATE_HIDDEN exactly.
		if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
			return;
		// hideSoftInputFromWindow needs a window token, and the token is taken from the focused
		// view, so nothing is hidden when no view has focus.
		if (getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Created with the no-argument Handler constructor in onCreate, so it runs on the main
	 * thread's Looper and may touch views and finish the activity.
	 */
	class OrderGradeDetailHandler extends Handler {
		private OrderGradeDetailHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 提交评论成功
			case 0:
				ProgressDialog.dismiss();
				Toast.makeText(OrderGradeDetailActivity.this, "评论成功！",
						Toast.LENGTH_SHORT).show();
				// RESULT_OK tells the caller the comment was accepted; OrderListActivity reloads
				// its first page when it gets it.
				setResult(RESULT_OK);
				finish();
				break;
			// 请求失败
			case -101:
				// -101 and -102 are handled alike: msg.obj holds the text to show, either the
				// generic failure string or the server's errormsg.
				ProgressDialog.dismiss();
				Toast.makeText(OrderGradeDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// 请求失败
			case -102:
				ProgressDialog.dismiss();
				Toast.makeText(OrderGradeDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

}
