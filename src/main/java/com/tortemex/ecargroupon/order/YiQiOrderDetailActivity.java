/*
 * Shows one group-buy order's details, found by the "id" intent extra, and lets the user pay for
 * it, cancel it or open its pickup location on a map. The view fields are bound first, then the
 * listeners. The order is fetched in onResume and on pull-to-refresh. loadOrderDetail sends
 * request 29, parseOrderJson copies the response into the string fields, and the success callback
 * writes those fields into views and switches sections by stage. Cancelling opens
 * OrderGiveUpActivity for result 99. An OK result there makes this page return RESULT_OK and
 * close.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.DepositDialog;
import com.tortemex.ecargroupon.util.PayDialog;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.alipay.AlipayTask;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.wxpay.WxPayTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class YiQiOrderDetailActivity extends BaseActivity {

	/**
	 * Set in onCreate and reset to null in onDestroy, so it refers to a live instance only between
	 * those two callbacks.
	 */
	public static YiQiOrderDetailActivity currentActivity = null;

	private View depositView;
	private TextView payButton, orderIdView, dateView, titleView, carView,
			priceView,payTypeView,endPayTimeView,phoneView,nameView,shopNameView,protectPriceView,cancelButton, addressView;
	private ImageView qrCodeView;
	private MyRefreshView refreshView;
	/**
	 * These are filled by parseOrderJson and read by the success callback and the click listeners.
	 * They persist across loads, so each new load overwrites them rather than starting from empty
	 * values.
	 */
	private String orderId, createTime, productName, carDesc, price, userName, phone, 
				payType, payEndDate, dealerName,address,sellStartDate, sellEndDate, longitude, latitude, stage,qrCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yi_qi_order_detail);
		currentActivity = this;
		// findViews must come first, because bindListeners and initOrderState both dereference the
		// view fields it assigns.
		findViews();
		bindListeners();
		initOrderState();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initOrderState() {
		// orderId becomes the "enrolmentid" sent by loadOrderDetail. If the extra is missing, the
		// label reads "订单编号：null" and the request carries a null value.
		orderId = getIntent().getStringExtra("id");
		orderIdView.setText("订单编号："+ orderId);
		// The cancel button stays hidden until a load with a parsed stage makes it visible.
		cancelButton.setVisibility(View.GONE);//取消订单
		cancelButton.setText("取消订单");//取消订单
		refreshView.setMyLoadComplete(true);		
	}

	/**
	 * 绑定控件事件监听器
	 */
	private void bindListeners() {
		findViewById(R.id.toolbar_back_rela).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YiQiOrderDetailActivity.class);
				finish();
			}
		});
		// 点击取消订单
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YiQiOrderDetailActivity.class);
				Intent intent = new Intent(YiQiOrderDetailActivity.this, OrderGiveUpActivity.class);
				// This passes the "id" extra directly, which is the same value initOrderState
				// stored in orderId.
				intent.putExtra("id", getIntent().getStringExtra("id")); //订单id
				intent.putExtra("stage", stage);   // 订单状态				
				// Request code 99 is matched in onActivityResult, which closes this page only on
				// RESULT_OK.
				startActivityForResult(intent,99); //返回成功后关闭当前页面
			}
		});
		
		findViewById(R.id.activity_yi_qi_order_detail_show_address).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, YiQiOrderDetailActivity.class);
						Intent intent = new Intent(YiQiOrderDetailActivity.this, MapActivity.class);
						// The coordinates go to the map as the raw strings from the response. The
						// success callback hides this button when either one is empty.
						intent.putExtra("la", latitude);
						intent.putExtra("lo", longitude);
						startActivity(intent);
					}
		});

		depositView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YiQiOrderDetailActivity.class);
				DepositDialog.show(YiQiOrderDetailActivity.this);
			}
		});

		payButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YiQiOrderDetailActivity.class);
				showPayChooser();
			}
		});

		// Pull-to-refresh reruns the same load as onResume. Load-more is ignored because there is
		// only one order.
		refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onRefresh() {
				loadOrderDetail();
			}
		});
	}

	private void findViews() {
		((TextView) findViewById(R.id.toolbar_title_tv)).setText("订单详情");
		depositView = findViewById(R.id.activity_yi_qi_order_detail_baojiajin_view); // 保价金按钮
		cancelButton = (TextView) findViewById(R.id.toolbar_right_tv);//取消订单按钮
		payButton = (TextView) findViewById(R.id.activity_yi_qi_order_detail_committv);//底部支付按钮
		orderIdView = (TextView) findViewById(R.id.activity_yi_qi_order_detail_id);//拼团订单编号
		dateView = (TextView) findViewById(R.id.activity_yi_qi_order_detail_date);//下单时间
		titleView = (TextView) findViewById(R.id.activity_yi_qi_order_detail_title);//拼团订单header信息
		carView = (TextView) findViewById(R.id.activity_yi_qi_order_detail_car);//拼团订单header信息
		priceView = (TextView) findViewById(R.id.activity_yi_qi_order_detail_price);//拼购价格
		payTypeView = (TextView)findViewById(R.id.activity_yi_qi_order_detail_pay_type); //支付方式
		endPayTimeView = (TextView)findViewById(R.id.activity_yi_qi_order_detail_end_pay_time); //支付截止时间
		phoneView = (TextView)findViewById(R.id.activity_yi_qi_order_detail_phone); //手机号码
		nameView = (TextView)findViewById(R.id.activity_yi_qi_order_detail_name); //姓名
		shopNameView = (TextView)findViewById(R.id.activity_yi_qi_order_detail_shop_name);//提货点名称
		qrCodeView = (ImageView) findViewById(R.id.activity_yi_qi_order_detail_qrcode);//二维码图片
		refreshView = (MyRefreshView) findViewById(R.id.activity_yi_qi_order_detail_refresh);
		protectPriceView = (TextView)findViewById(R.id.activity_yi_qi_order_detail_protect_price); // 保价期
		addressView = (TextView)findViewById(R.id.activity_yi_qi_order_detail_address); //提货点地址
	}

	/**
	 * 展示支付方式
	 */
	private void showPayChooser() {

		// The dialog reports an int. 1 starts WeChat pay with requestHelper and orderId, 0 starts
		// Alipay with the id extra, and any other value does nothing.
		PayDialog.show(YiQiOrderDetailActivity.this, new PayDialog.PayTypeListener() {
			@Override
			public void onPayTypeSelected(int payType) {
				switch (payType) {
				case 1:
					new WxPayTask(YiQiOrderDetailActivity.this).pay(requestHelper,orderId, ""); //微信支付
					break;
				case 0:
					new AlipayTask(YiQiOrderDetailActivity.this, getIntent().getStringExtra("id"), "").pay(); //支付宝支付
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		// Reloading on every resume refetches the order after returning from payment, the map or
		// the cancel screen.
		loadOrderDetail();
		ActivityInfo.endResumeTrace(getClass().getName());
	};

	/**
	 * 加载订单详情数据
	 */
	private void loadOrderDetail() {

		Map<String, String> param = new HashMap<String, String>();
		param.put("enrolmentid", orderId);

		// Despite its parameter name, the string handed to onSuccess is parsed as the JSON
		// response body.
		requestHelper.request(YiQiOrderDetailActivity.this, 29, param,
				true, new RequestHelper.ResultCallback() {

					@Override
					public void onSuccess(String statusCode) {
						// The fields are refreshed from the response before any view reads them.
						// If parsing fails, the values from the previous load stay in place, and
						// a first load with nothing parsed shows nothing.
						parseOrderJson(statusCode);
						// stage is assigned last in parseOrderJson, so it stays null only if no
						// parse has ever completed. Returning here leaves every view as
						// initOrderState set it.
						if (stage == null) {
							refreshView.finishRefresh();
							return;
						}

						// createTime is an epoch number parsed as a long and shown with seconds
						// precision.
						if (!TextUtils.isEmpty(createTime)) {
							dateView.setText("订单日期：" + DateUtil.formatDateTimeSeconds(Long
									.parseLong(createTime)));
						}
						 nameView.setText("姓名："+userName);	
						 phoneView.setText("手机："+phone);				 
						 titleView.setText(productName);
						 carView.setText(carDesc);
						 priceView.setText(price + "元");
						 
						// Codes "1" and "0" both show the Alipay label and "3" shows WeChat. Any
						// other code leaves the label's previous text.
						if(payType.equals("1")||payType.equals("0")){
							payTypeView.setText("支付宝支付");
						}else if(payType.equals("3")){
							payTypeView.setText("微信支付");
						}
						
						if (!TextUtils.isEmpty(payEndDate)) {
							endPayTimeView.setText("支付有效期：" + DateUtil.formatDateTimeSeconds(Long
									.parseLong(payEndDate)));
						}
						// The guarantee period appears only when both ends are present, shown as
						// "start 至 end".
						if(!TextUtils.isEmpty(sellStartDate)&&!TextUtils.isEmpty(sellEndDate)){
							protectPriceView.setText(DateUtil.formatDate(Long.parseLong(sellStartDate))+" 至 "+DateUtil.formatDate(Long.parseLong(sellEndDate)));
						}
						shopNameView.setText(dealerName);
						addressView.setText(address);
						if(TextUtils.isEmpty(longitude)||TextUtils.isEmpty(latitude)){
							findViewById(R.id.activity_yi_qi_order_detail_show_address).setVisibility(View.GONE);
						}else{
							findViewById(R.id.activity_yi_qi_order_detail_show_address).setVisibility(View.VISIBLE);
						}
						// These are defaults that the stage branches below override: cancel
						// visible, pay bar hidden, address shown. A stage outside 1 to 6 keeps
						// these defaults, while the payed, time and QR sections keep whatever
						// visibility they last had.
						cancelButton.setVisibility(View.VISIBLE);//订单取消
						findViewById(R.id.activity_yi_qi_order_detail_pay_view).setVisibility(View.GONE);//底部支付按钮
						findViewById(R.id.activity_yi_qi_order_detail_address_view).setVisibility(View.VISIBLE);//提货点地址信息
						// Stages 1 to 3 are unpaid, so only the bottom pay bar shows. For example,
						// a raw stage "8" is mapped to "3" in parseOrderJson and lands here.
						if(stage.equals( "1" )||stage.equals( "2" )||stage.equals( "3" )){
							findViewById(R.id.activity_yi_qi_order_detail_payed_view).setVisibility(View.GONE);//支付状态，二维码
							findViewById(R.id.activity_yi_qi_order_detail_time_view).setVisibility(View.GONE);//支付时间，报价金按钮
							findViewById(R.id.activity_yi_qi_order_detail_qrcode_view).setVisibility(View.GONE);
							findViewById(R.id.activity_yi_qi_order_detail_address_view).setVisibility(View.GONE);
							findViewById(R.id.activity_yi_qi_order_detail_pay_view).setVisibility(View.VISIBLE);//底部支付按钮
							payButton.setVisibility(View.VISIBLE);
						}else if(stage.equals("4")){
							findViewById(R.id. activity_yi_qi_order_detail_payed_view).setVisibility(View.VISIBLE);//支付状态，二维码
							findViewById(R.id. activity_yi_qi_order_detail_time_view).setVisibility(View.VISIBLE);//支付时间，报价金按钮
							payButton.setVisibility(View.GONE);//底部支付按钮
							if(!TextUtils.isEmpty(qrCode)){
								findViewById(R.id.activity_yi_qi_order_detail_qrcode_view).setVisibility(View.VISIBLE);
								ImageLoader.loadImage(YiQiOrderDetailActivity.this, qrCode,qrCodeView);
							}else{
								findViewById(R.id.activity_yi_qi_order_detail_qrcode_view).setVisibility(View.GONE);
							}
						}else if(stage.equals("5")||stage.equals("6")){
							findViewById(R.id.activity_yi_qi_order_detail_payed_view).setVisibility(View.VISIBLE);
							findViewById(R.id.activity_yi_qi_order_detail_time_view).setVisibility(View.VISIBLE);
							payButton.setVisibility(View.GONE);
							cancelButton.setVisibility(View.GONE);
							findViewById(R.id.activity_yi_qi_order_detail_qrcode_view).setVisibility(View.GONE);
						}
						
						refreshView.setMyLoadComplete(true);
						refreshView.finishRefresh();

					}

					@Override
					public void onStatusError(String statusCode) {
						// Both failure paths only stop the refresh indicator, so the views keep
						// whatever the last successful load showed.
						refreshView.finishRefresh();
					}

					@Override
					public void onError() {
						refreshView.finishRefresh();
					};
				});
	}

	/**
	 * 解析订单详情
	 */
	private void parseOrderJson(String statusCode) {
		try {
			// If "data" is missing, optJSONObject returns null and the first optString throws. The
			// catch below then leaves every field unchanged.
			JSONObject data = JSONObjectInstrumentation.init(statusCode).optJSONObject("data");
			createTime = data.optString("createtime");
			productName = data.optString("name");
			// Brand and series are joined with no space, then a space and the car name. A missing
			// key contributes "" because optString returns an empty string.
			carDesc = data.optString("brandname") + data.optString("serialname")+ " " + data.optString("carname");
			price = data.optString("price");
			payType = data.optString("paytype");
			payEndDate = data.optString("endForPayDate");
			sellStartDate = data.optString("sellStartDate");
			sellEndDate = data.optString("sellEndDate");
			qrCode = data.optString("QRcode");
			userName = data.optString("username");
			phone = data.optString("phone");
			address = data.optString("address");
			dealerName = data.optString("dealername");
			longitude = data.optString("lo");
			latitude = data.optString("la");
			// Raw stage "8" becomes "3", and raw "7" is replaced by the "cancelStage" value. Any
			// other value is used as is, so a "7" without cancelStage yields "".
			stage = data.optString("stage").equals("8")?"3":data.optString("stage").equals("7")?data.optString("cancelStage"):data.optString("stage");
		} catch (Exception e) {
			// The exception is only printed. Fields assigned before the failing line keep their
			// new values, so one load can mix new and old data.
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentActivity = null;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 99:
			// Only RESULT_OK from the cancel screen is passed on to this page's caller before
			// closing. Any other result keeps the page open.
			if (resultCode==RESULT_OK) {
				setResult(RESULT_OK);
				this.finish();
			}
			break;
		}
	}

	@Override
	public void finish() {
		// Overriding finish makes the tracing call run on every explicit close, including the
		// toolbar back button and the cancel-result path.
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}
	
	@Override 
	public void onPause() {
		// The pause trace is recorded before the superclass handles the pause.
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onStart() {
		// onStart is bracketed by start and end trace calls keyed by the simple class name,
		// whereas the other hooks use the full name.
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		// The stop trace runs after the superclass has stopped the activity.
		ActivityInfo.stopActivity();
	}
}
