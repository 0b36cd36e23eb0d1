/*
 * Shows one order's details. loadDetail posts the user id and the enrolment id from the launching
 * intent to the order-detail endpoint. parseDetail copies the JSON into activity fields and the
 * preferential list, then sends message 0 to DetailHandler, which attaches DetailAdapter and ends
 * the refresh. DetailAdapter's single row inflates the whole detail layout and sets visibilities
 * from stage, payStatus, endForPay, payType and the optional strings, and its buttons open the
 * payment, map, progress, price-help and shop-time screens. The title's right button opens
 * OrderGiveUpActivity, and an OK result from it closes this screen with OK.
 */
package com.tortemex.ecargroupon.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.RequestCallback;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.ProgressHelper;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.View.NoScrollListView;
import com.tortemex.ecargroupon.pay.PaySuccessActivity;
import com.tortemex.ecargroupon.persondetail.CalculateNecessaryActivity;
import com.tortemex.ecargroupon.persondetail.HelpActivity;
import com.tortemex.ecargroupon.signup.GroupOnProcessActivity;
import com.tortemex.ecargroupon.xlistview.XListView;
import com.tortemex.ecargroupon.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * Its label and visibility are set again on every bind by fillData and updateButtons, because
	 * this button outlives the row.
	 */
	private Button rightButton;// 取消订单
	private Button leftButton;
	/**
	 * Holds only DetailAdapter's single row; load-more is turned off in setupViews, so only
	 * pull-to-refresh applies.
	 */
	private XListView listView;

	private DetailAdapter detailAdapter;

	/**
	 * Created in setupViews on the UI thread, so handleMessage runs there; it treats what 0 as
	 * success and what -101 or -102 as failure.
	 */
	DetailHandler handler;

	/**
	 * Progress dialog of the Alipay flow, kept in a field so the pay callbacks and onDestroy can
	 * cancel it.
	 */
	Dialog dialog;

	private String phone;
	/**
	 * A numeric string: fillData compares it with "3", and several places pass it through
	 * Integer.parseInt, so it must parse as an int.
	 */
	String stage;
	String sellStartDate;
	private String sellEndDate;
	private String createTime;
	private String expectedDate;
	private String serialName;
	private String carName;
	private String userName;
	private String appointmentTime;
	private String timeBucket;
	private String price;
	String longitude;
	String dealerName;
	String address;
	String latitude;
	private String payType;
	private String payStatus;
	/**
	 * "0" keeps the pay buttons shown; any other value shows the pay-failed text and hides the pay
	 * view and shop-time selection.
	 */
	private String endForPay;
	private String qrCode;

	/**
	 * Rebuilt by parseDetail and read directly by PreferentialAdapter.
	 */
	private List<Preferential> preferentials = new ArrayList<Preferential>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Views must be found before listeners are attached to them; no data is loaded here
		// because onResume follows and calls loadDetail.
		findViews();
		bindListeners();
		setupViews();
	}

	private void bindListeners() {
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(OrderDetailActivity.this,
						OrderGiveUpActivity.class).putExtra("id",
						getIntent().getStringExtra("orderDetaiEnrolmentId")).putExtra("stage", stage),
						10);
			}
		});

		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the whole detail; onLoadMore stays empty because
				// load-more is disabled.
				loadDetail();
			}

			@Override
			public void onLoadMore() {

			}
		});

	}

	private void setupViews() {

		leftButton.setVisibility(View.VISIBLE);

		// The adapter is not attached here; DetailHandler attaches it after the first successful
		// parse, so getView never runs while the string fields are still null.
		detailAdapter = new DetailAdapter();
		handler = new DetailHandler();
		listView.setPullLoadEnable(false);
	}

	private void findViews() {
		((TextView) findViewById(R.id.activity_title_tv)).setText("订单详情");
		leftButton = (Button) findViewById(R.id.activity_title_left_imgv);
		listView = (XListView) findViewById(R.id.orderDetailXListView);
		rightButton = (Button) findViewById(R.id.activity_title_right_btn);
	}

	final void loadDetail() {
		// This loading dialog is not kept; DetailHandler closes it through ProgressDialog.dismiss
		// on both success and failure.
		ProgressDialog.show(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(this));
		params.put("enrolmentid",
				getIntent().getStringExtra("orderDetaiEnrolmentId"));
		HttpRequest.request(this, ApiUrls.ORDER_DETAIL_URL, params, handler, true,
				new RequestCallback<String>() {

					@Override
					public void onSuccess(String result, long responseTime) {
						// parseDetail posts the success message only after parsing completes, so
						// the handler always sees the new fields when it rebinds the list.
						parseDetail(result);
					}

					@Override
					public void onFailure(String msg) {
						handler.sendMessage(HttpRequest.buildFailureMessage(msg));
					}
				});

	}

	/**
	 * Loading here rather than in onCreate also picks up changes made in SelectShopTimeActivity or a
	 * payment screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadDetail();
	}

	final void goBack() {
		// Used by both the title's left button and the back key, so both report RESULT_CANCELED to
		// the caller.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 (cancel) is handled; the SelectShopTimeActivity result is covered by the
		// reload in onResume.
		switch (requestCode) {
		case 10:
			if (RESULT_OK == resultCode) {
				// Passes the cancel result on to this screen's caller and closes the detail of the
				// cancelled order.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	/**
	 * Fills the activity fields from the response. A missing required key or a bad number stops
	 * parsing at that point, so later fields keep their previous values. A JSONException is logged
	 * and posted as a failure, but a NumberFormatException from Long.parseLong is not caught. Fields read with
	 * optString become "" when absent, and fillData tests them against "".
	 */
	final void parseDetail(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			phone = jObject.getString("phone");
			stage = jObject.getString("stage");
			sellStartDate = jObject.optString("sellStartDate");
			// The dates come as millisecond timestamps in strings and are formatted at parse time.
			// sellStartDate stays raw because fillData formats it and it is also passed unchanged
			// to SelectShopTimeActivity.
			sellEndDate = DateUtil.formatDate(Long.parseLong(jObject
					.getString("sellEndDate")));
			createTime = DateUtil.formatDate(Long.parseLong(jObject
					.getString("createtime")));
			expectedDate = DateUtil.formatChineseMonthDayHour(Long.parseLong(jObject
					.getString("expecteDate")));
			appointmentTime = jObject.optString("appointmenttime");
			timeBucket = jObject.optString("timebucket");
			serialName = jObject.getString("serialname");
			carName = jObject.getString("carname");
			userName = jObject.getString("username");
			price = jObject.getString("price");
			longitude = jObject.getString("lo");
			dealerName = jObject.optString("dealername");
			address = jObject.optString("address");
			latitude = jObject.getString("la");
			payType = jObject.getString("paytype");
			payStatus = jObject.getString("paystatus");
			endForPay = jObject.getString("endforpay");
			qrCode = jObject.optString("QRcode");

			JSONArray jArray = jObject.getJSONArray("preferential");
			// Cleared only after every top-level field has parsed; a bad entry inside the loop
			// leaves the list partly rebuilt, and no success message is sent.
			preferentials.clear();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jobj = jArray.getJSONObject(i);
				Preferential preferential = new Preferential();

				preferential.setContent(jobj.getString("content"));
				preferential.setPromotionType(jobj.getString("promotionType"));
				preferentials.add(preferential);
			}
			handler.sendEmptyMessage(0);

		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(HttpRequest.buildFailureMessage("数据解析失败"));
		}

	}

	/**
	 * Ends both the header refresh and the footer load-more and stamps the header with the current
	 * clock time; the failure path in DetailHandler calls only stopRefresh.
	 */
	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.formatClockTime(System.currentTimeMillis()));
	}

	/**
	 * Exactly one row renders the whole order; the view fields point at the most recently inflated
	 * row and are rebound on every getView.
	 */
	class DetailAdapter extends BaseAdapter {

		private TextView phoneText;
		private TextView orderDateText;
		private TextView userNameText;
		private TextView carText;
		private TextView priceText;
		private TextView dealerText;
		private TextView orderIdText;
		private TextView protectDateText;
		private TextView priceDetailText;
		private TextView priceLabelText;
		private TextView qrCodeText;
		private TextView addressText;
		private TextView payTypeText;
		private TextView whatPriceText; // 关于价格
		private TextView selectShopTimeText; // 选择到店时间
		private TextView shopTimeText; // 到店时间
		private TextView shopDateText; // 到店日期
		private TextView wxPayText; // 微信继续支付
		private TextView aliPayText; // 支付宝继续支付
		private TextView payFailText; // 支付失败

		private NetworkImageView qrCodeImage;

		private NoScrollListView preferentialList;
		private PreferentialAdapter preferentialAdapter;

		private View payView; // 支付按钮View
		private View payLayout;
		private View payFinishLayout;
		private View timeLayout;
		private View mapView;
		private View shopTimeView;

		private DetailAdapter() {
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// convertView is ignored, and a new row is inflated on each call; findViews must run
			// first because fillData and bindListeners use the fields it sets.
			View v = LayoutInflater.from(OrderDetailActivity.this).inflate(
					R.layout.item_order_detail_listview, null);
			findViews(v);
			fillData(v);
			bindListeners(v);
			return v;
		}

		private void bindListeners(View v) {

			priceDetailText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(OrderDetailActivity.this,
							CalculateNecessaryActivity.class).putExtra(
							"expecteprice", price));
				}
			});

			v.findViewById(R.id.orderDetailCheckMap).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The map parses "la" and "lo"; a non-numeric value throws there.
							startActivity(new Intent(OrderDetailActivity.this,
									MapActivity.class)
									.putExtra("la", latitude)
									.putExtra("lo", longitude)
									.putExtra("dealerAddress", dealerName));
						}
					});

			v.findViewById(R.id.orderDetailPurchProgress).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(OrderDetailActivity.this,
									GroupOnProcessActivity.class).putExtra("STAGE", Integer.parseInt(stage)));
						}
					});

			aliPayText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog = ProgressDialog.show(OrderDetailActivity.this);
					// price must parse as a double, both for the pay request and for
					// PaySuccessActivity; it is the same string updateButtons shows in 万元.
					new ALiPay(OrderDetailActivity.this,
							new ALiPayCallback<String>() {

								@Override
								public void onSuccess(String b) {
									if (dialog != null && dialog.isShowing()) {
										dialog.cancel();
									}
									startActivity(new Intent(
											OrderDetailActivity.this,
											PaySuccessActivity.class)
											.putExtra("enrolmentid", getIntent().getStringExtra("orderDetaiEnrolmentId"))
											.putExtra("result", b).putExtra(
													"price",
													Double.parseDouble(price)));
								}

								@Override
								public void onFailure(String msg) {
									if (dialog != null && dialog.isShowing()) {
										dialog.cancel();
									}
									Toast.makeText(OrderDetailActivity.this,
											msg, Toast.LENGTH_SHORT).show();
								}
							})
							.setPrice(
									Double.parseDouble(price))
							.setEnrolmentId(
									getIntent().getStringExtra(
											"orderDetaiEnrolmentId")).pay();
				}
			});

			wxPayText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// No progress dialog is shown for this flow, unlike Alipay.
					new WXPay(OrderDetailActivity.this,
							new WXPayCallback<String>() {

								@Override
								public void onSuccess(String b) {
									// The screen closes with RESULT_OK whether or not b is empty;
									// a non-empty b also shows a toast suggesting Alipay.
									setResult(RESULT_OK);
									finish();
									if (!b.equals("")) {
										Toast.makeText(
												OrderDetailActivity.this,
												"支付失败，请使用支付宝支付",
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(String msg) {
									Toast.makeText(OrderDetailActivity.this,
											msg, Toast.LENGTH_SHORT).show();
								}
							})
							.setEnrolmentId(
									getIntent().getStringExtra(
											"orderDetaiEnrolmentId")).pay();
				}
			});

			whatPriceText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(OrderDetailActivity.this,
							HelpActivity.class));
				}
			});

			selectShopTimeText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(
							OrderDetailActivity.this,
							SelectShopTimeActivity.class).putExtra("orderId",
							getIntent().getStringExtra(
									"orderDetaiEnrolmentId")).putExtra(
							"time", sellStartDate),
							11);
				}
			});

		}

		private void fillData(View v) {
			// A fresh PreferentialAdapter is attached on each bind because the row and its nested
			// list were just inflated.
			preferentialAdapter = new PreferentialAdapter();
			preferentialList.setAdapter(preferentialAdapter);
			preferentialList.clearFocus();

			if (preferentials.size() == 0) {
				v.findViewById(R.id.orderDetailPreferentailTextView)
						.setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.orderDetailPreferentailTextView)
						.setVisibility(View.VISIBLE);
			}
			// Shown again on every bind because updateButtons hides it for stages 5 and 6.
			rightButton.setVisibility(View.VISIBLE);
			whatPriceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
			// Runs before the checks below, which may override what it sets: for an unpaid stage-4
			// order it shows payFailText, but endForPay "0" later hides that again and shows
			// payView.
			updateButtons();

			// Stage 3 never shows shop-time controls; for other stages, an empty appointmentTime
			// offers selection and a set one shows the booked date and slot.
			if (stage.equals("3")) {
				selectShopTimeText.setVisibility(View.GONE);
				shopTimeView.setVisibility(View.GONE);
			} else {
				if (appointmentTime.equals("")) {
					selectShopTimeText.setVisibility(View.VISIBLE);
					shopTimeView.setVisibility(View.GONE);
				} else {
					selectShopTimeText.setVisibility(View.GONE);
					shopTimeView.setVisibility(View.VISIBLE);
					// appointmentTime holds milliseconds; timeBucket "1" or "2" picks the morning
					// or afternoon slot, and any other value leaves the layout's default text.
					shopDateText.setText(DateUtil.formatDate(Long.parseLong(appointmentTime)));
					if (timeBucket.equals("1")) {
						shopTimeText.setText("上午 10:00-12:00");
					} else if (timeBucket.equals("2")) {
						shopTimeText.setText("下午 14:00-16:00");
					}
				}
			}

			// Masks the middle of the number: for an 11-character phone, characters 0-2 and 7-10
			// stay and four stars stand in for 3-6; phone needs at least 7 characters for
			// substring to succeed.
			phoneText.setText("手机："
					+ phone.substring(0, 3)
					+ "****"
					+ phone.substring(7, phone.length()));
			userNameText.setText("姓名：" + userName);
			carText.setText(serialName + " " + carName);
			orderDateText.setText("订单日期：" + createTime);
			dealerText.setText(dealerName);
			// An empty sellStartDate gives only " — " followed by the already formatted end date.
			protectDateText.setText((sellStartDate.equals("") ? "" : DateUtil.formatDate(Long
					.parseLong(sellStartDate)))
					+ " — " + sellEndDate);

			// payType "0" and "1" both show Alipay and "3" shows WeChat; any other value keeps the
			// layout's default text.
			if (payType.equals("0") || payType.equals("1")) {
				payTypeText.setText("支付方式：支付宝支付");
			} else if (payType.equals("3")) {
				payTypeText.setText("支付方式：微信支付");
			}

			if (address.equals("")) {
				addressText.setVisibility(View.GONE);
			} else {
				addressText.setVisibility(View.VISIBLE);
				addressText.setText("地址：" + address);
			}

			ProgressHelper helper = new ProgressHelper(OrderDetailActivity.this,
					6);
			// Draws the stage progress into orderDetailProgress and its text view; stage must
			// parse as an int here too.
			helper.showProgress((RelativeLayout) v
					.findViewById(R.id.orderDetailProgress), v
					.findViewById(R.id.orderDetailProgressText), Integer
					.parseInt(stage));

			// An empty QRcode hides both the image and its caption; otherwise only the caption's
			// visibility is set, and the image keeps its layout visibility.
			if (qrCode.equals("")) {
				qrCodeImage.setVisibility(View.GONE);
				qrCodeText.setVisibility(View.GONE);
			} else {
				qrCodeImage.setImageUrl(qrCode, ImageUtil.getImageLoader(OrderDetailActivity.this));
				qrCodeText.setVisibility(View.VISIBLE);
			}

			// Runs after the stage checks, so a non-"0" endForPay hides shop-time selection even
			// when no appointment is booked.
			if (endForPay.equals("0")) {
				payFailText.setVisibility(View.GONE);
				payView.setVisibility(View.VISIBLE);
			} else {
				selectShopTimeText.setVisibility(View.GONE);
				payFailText.setVisibility(View.VISIBLE);
				payView.setVisibility(View.GONE);
			}

			preferentialAdapter.notifyDataSetChanged();
			preferentialList.clearFocus();

			// Moves focus onto the order-number text at the top of the row after the nested
			// preferential list has had its focus cleared.
			orderIdText.setFocusable(true);
			orderIdText.setFocusableInTouchMode(true);
			orderIdText.requestFocus();
			orderIdText.requestFocusFromTouch();

		}

		/**
		 * Also writes the order number from the launching intent, which fillData never sets.
		 */
		private void findViews(View v) {
			orderIdText = (TextView) v.findViewById(R.id.orderDetailEnrolmentId);
			orderIdText.setText("订单编号："
					+ getIntent().getStringExtra("orderDetaiEnrolmentId"));
			orderDateText = (TextView) v.findViewById(R.id.orderDetailExpecteDate);
			protectDateText = (TextView) v.findViewById(R.id.orderDetailProtectDate);
			phoneText = (TextView) v.findViewById(R.id.orderDetailPhone);
			userNameText = (TextView) v.findViewById(R.id.orderDetailUserName);
			priceText = (TextView) v.findViewById(R.id.orderDetailPrice);
			dealerText = (TextView) v.findViewById(R.id.orderDetailCarShop);
			carText = (TextView) v.findViewById(R.id.orderDetailCar);
			whatPriceText = (TextView) v.findViewById(R.id.orderDetailWhatPrice);
			addressText = (TextView)v.findViewById(R.id.orderDetailCarAddress);
			priceDetailText = (TextView) v
					.findViewById(R.id.orderDetailPriceDetail);
			qrCodeText = (TextView) v
					.findViewById(R.id.orderDetailQRcodeTextView);
			qrCodeImage = (NetworkImageView) v
					.findViewById(R.id.orderDetailQRcode);
			payTypeText = (TextView) v
					.findViewById(R.id.orderDetailPayTypeView);
			priceLabelText = (TextView) v
					.findViewById(R.id.orderDetailPriceTextView);
			payFailText = (TextView) v.findViewById(R.id.orderDetailPayFalse);
			aliPayText = (TextView) v.findViewById(R.id.orderDetailAliPay);
			wxPayText = (TextView) v.findViewById(R.id.orderDetailWxPay);
			selectShopTimeText = (TextView) v.findViewById(R.id.orderDetailSelectShopTime);
			shopDateText = (TextView) v.findViewById(R.id.orderDetailShopDateTextView);
			shopTimeText = (TextView) v.findViewById(R.id.orderDetailShopTimeTextView);
			preferentialList = (NoScrollListView) v.findViewById(R.id.orderDetailPreferentialListView);
			payLayout = v.findViewById(R.id.orderDetailPay);
			payView = v.findViewById(R.id.orderDetailPayView);
			payFinishLayout = v.findViewById(R.id.orderDetailPayFinich);
			timeLayout = v.findViewById(R.id.orderDetailTime);
			mapView = v.findViewById(R.id.orderDetailMap);
			shopTimeView = v.findViewById(R.id.orderDetailShopTimeView);
		}

		/**
		 * Stages 1-2 show the announcement date instead of a price; 3 shows price, payment and
		 * time; 4 depends on payment status; 5-6 show the finished state and hide the cancel
		 * button. Any other stage changes only the button label.
		 */
		private void updateButtons() {
			rightButton.setText("取消订单");
			switch (Integer.parseInt(stage)) {
			case 1:
			case 2:
				priceText.setText(expectedDate + "公布");
				payLayout.setVisibility(View.GONE);
				payFinishLayout.setVisibility(View.GONE);
				timeLayout.setVisibility(View.GONE);
				priceLabelText.setVisibility(View.VISIBLE);
				priceDetailText.setVisibility(View.GONE);
				mapView.setVisibility(View.GONE);
				break;
			case 3:
				priceText.setText(price + "万元");
				payLayout.setVisibility(View.VISIBLE);
				payFinishLayout.setVisibility(View.GONE);
				timeLayout.setVisibility(View.VISIBLE);
				priceDetailText.setVisibility(View.VISIBLE);
				priceLabelText.setVisibility(View.GONE);
				mapView.setVisibility(View.GONE);
				break;
			case 4:
				priceText.setText(price + "万元");
				// Example: payStatus "0" with endForPay "1" hides the time block, while a paid
				// order or endForPay "0" shows it.
				if (endForPay.equals("0") || payStatus.equals("1")) {
					timeLayout.setVisibility(View.VISIBLE);
				} else {
					timeLayout.setVisibility(View.GONE);
				}
				priceLabelText.setVisibility(View.GONE);
				priceDetailText.setVisibility(View.VISIBLE);
				// payStatus "1" switches to the finished-payment layout with the map and a
				// cancel-and-refund label; otherwise the pay layout shows without the Alipay
				// button.
				if (payStatus.equals("1")) {
					payLayout.setVisibility(View.GONE);
					rightButton.setText("取消订单并退款");
					payFinishLayout.setVisibility(View.VISIBLE);
					mapView.setVisibility(View.VISIBLE);
				} else {
					payLayout.setVisibility(View.VISIBLE);
					rightButton.setText("取消订单");
					payFinishLayout.setVisibility(View.GONE);
					payFailText.setVisibility(View.VISIBLE);
					aliPayText.setVisibility(View.GONE);
					mapView.setVisibility(View.GONE);
				}
				break;

			case 5:
			case 6:
				priceText.setText(price + "万元");
				payLayout.setVisibility(View.GONE);
				priceLabelText.setVisibility(View.GONE);
				payFinishLayout.setVisibility(View.VISIBLE);
				timeLayout.setVisibility(View.VISIBLE);
				priceDetailText.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

		/**
		 * Shows each preferential's content, reusing rows through ViewHolder; promotionType is not
		 * displayed.
		 */
		private class PreferentialAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return preferentials.size();
			}

			@Override
			public Object getItem(int pos) {
				return preferentials.get(pos);
			}

			@Override
			public long getItemId(int pos) {
				return pos;
			}

			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(OrderDetailActivity.this)
							.inflate(
									R.layout.item_order_preferential_listview,
									null);
					holder.text = (TextView) convertView
							.findViewById(R.id.orderPreferentialTextView);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.text.setText(preferentials.get(pos).getContent());
				return convertView;

			}

			class ViewHolder {
				TextView text;
			}

		}

	}

	class DetailHandler extends Handler {

		private DetailHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The adapter is set on each success, which also covers the first load, when it is
				// not yet attached.
				listView.setAdapter(detailAdapter);
				detailAdapter.notifyDataSetChanged();
				stopRefreshing();
				ProgressDialog.dismiss();
				break;

			// Both failure codes dismiss the shared progress dialog, end the header refresh and
			// toast msg.obj, which must be non-null.
			case -102:
			case -101:
				ProgressDialog.dismiss();
				listView.stopRefresh();
				Toast.makeText(OrderDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the Alipay dialog is held here; the loading dialog is handled through
		// ProgressDialog's own dismiss.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
