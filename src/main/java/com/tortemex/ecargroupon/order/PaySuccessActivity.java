/*
 * Shows the result of a completed payment. onCreate shows a progress dialog and, 3000 ms later,
 * requests the order detail. The request uses the enrolment id from extra "id" and, when present,
 * the order id from extra "orderId". A success response fills the text views, stores the
 * coordinates, arrival times and groupon type, and switches the code, QR and sales sections by
 * that type. It also clears the loading flag that the select-time, map and show-order buttons wait
 * on, while either error callback shows a toast and closes the screen. Several exits first open
 * BiJiaOrderDetailActivity and close SalePriceActivity when that screen is live and no BiJia
 * detail screen is.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class PaySuccessActivity extends BaseActivity {
	
	private TextView orderIdText;
    private TextView nameText;
    private TextView phoneText;
    private TextView carText;
    private TextView priceText;
    private TextView timeText;
    private TextView codeText;
    private TextView shopText;
    private TextView addressText;
    private TextView saleNameText;
    private TextView salePhoneText;
    private TextView selectTimeText;
    private ImageView qrCodeImage;

    private LinearLayout qrCodeLayout;
    private LinearLayout codeLayout;
    private LinearLayout saleLayout;

    /**
     * Set from the response's "grouponType". It decides which sections are shown and what the
     * select-time button does.
     */
    private String grouponType;
    private String longitude;
    private String latitude;
    /**
     * True until a success response has been handled. While it is set, clicks on the select-time,
     * map and show-order buttons do nothing.
     */
    private boolean loading = true;
    /**
     * Filled from "arrivedtimelist" and handed to SelectTimeActivity as a Serializable extra.
     * Entries are only appended, never cleared.
     */
    private List<String> arrivedTimes = new ArrayList<String>();

    /**
     * Created on the main thread, so the delayed load runs on the UI thread and its callbacks may
     * touch views directly.
     */
    private Handler handler = new Handler();
    
    /**
     * Points at the live screen from onCreate until onDestroy clears it, so other code can reach
     * this activity while it exists.
     */
    public static PaySuccessActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	ActivityInfo.startTraceActivity(this.getClass().getName());
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        instance = this;

        // The dialog stays up through the 3000 ms delay and is dismissed by whichever request
        // callback runs.
        ProgressDialog.show(PaySuccessActivity.this);
        initViews();
        bindListeners();
        scheduleLoadOrder();

        ActivityInfo.endTraceActivity(this.getClass().getName());

    }

    private void scheduleLoadOrder() {
        // The order detail is requested 3000 ms after creation rather than at once; the runnable
        // waits in the handler's queue until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrderDetail();
            }
        }, 3000);
    }

    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, PaySuccessActivity.class);
                // When a sale price screen is open and neither order detail screen is, this opens
                // the BiJia order detail for this id and closes the sale price screen. That leaves
                // the detail showing once this screen finishes.
                if (SalePriceActivity.currentInstance != null && BiJiaOrderDetailActivity.current == null && YiQiOrderDetailActivity.currentActivity == null) {
                    Intent intent = new Intent(PaySuccessActivity.this, BiJiaOrderDetailActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                    SalePriceActivity.currentInstance.finish();
                }
                finish();
            }
        });
        selectTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, PaySuccessActivity.class);
                if (!loading) {
                    // grouponType comes from the response. If parsing failed before it was
                    // assigned while loading still became false, it is null here and neither
                    // branch runs.
                    if ("1".equals(grouponType) || "2".equals(grouponType)) {
                        Intent intent = new Intent(PaySuccessActivity.this, SelectTimeActivity.class);
                        // The cast holds because the field is an ArrayList, which is Serializable.
                        // The receiver gets the list as filled by the response.
                        intent.putExtra("list", (Serializable) arrivedTimes);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        startActivity(intent);
                    } else if ("6".equals(grouponType)) {
                        Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                        // Type 6 relabels this button in onSuccess and uses it to return to
                        // MainActivity with INTENTTYPE "main", closing this screen.
                        intent.putExtra("INTENTTYPE", "main");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        findViewById(R.id.activity_pay_success_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, PaySuccessActivity.class);
                if (!loading) {
                    // The coordinates are passed as the strings received. This button is only made
                    // visible when both were non-empty.
                    Intent intent = new Intent(PaySuccessActivity.this, MapActivity.class);
                    intent.putExtra("la", latitude);
                    intent.putExtra("lo", longitude);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.activity_pay_success_show_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, PaySuccessActivity.class);
                if (!loading) {
                	// Unlike the back button, this test skips the check on
                	// YiQiOrderDetailActivity.currentActivity.
                	if (SalePriceActivity.currentInstance != null && BiJiaOrderDetailActivity.current == null) {
                        Intent intent = new Intent(PaySuccessActivity.this, BiJiaOrderDetailActivity.class);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        startActivity(intent);
                        SalePriceActivity.currentInstance.finish();
                    }
                    // This button closes the screen only after loading has finished, while the
                    // back button closes it at once.
                    finish();
                }
                
            }
        });
    }

    private void initViews() {
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText("支付成功");
        orderIdText = (TextView) findViewById(R.id.activity_pay_success_id);
        nameText = (TextView) findViewById(R.id.activity_pay_success_name);
        selectTimeText = (TextView) findViewById(R.id.activity_pay_success_select_shop_time);
        phoneText = (TextView) findViewById(R.id.activity_pay_success_phone);
        carText = (TextView) findViewById(R.id.activity_pay_success_car);
        priceText = (TextView) findViewById(R.id.activity_pay_success_price);
        timeText = (TextView) findViewById(R.id.activity_pay_success_time);
        codeText = (TextView) findViewById(R.id.activity_pay_success_code);
        shopText = (TextView) findViewById(R.id.activity_pay_success_shop);
        addressText = (TextView) findViewById(R.id.activity_pay_success_address);
        saleNameText = (TextView) findViewById(R.id.activity_pay_success_sale_name);
        salePhoneText = (TextView) findViewById(R.id.activity_pay_success_sale_phone);
        qrCodeImage = (ImageView) findViewById(R.id.activity_pay_success_qrcode);
        qrCodeLayout = (LinearLayout) findViewById(R.id.activity_pay_success_qrcode_view);
        codeLayout = (LinearLayout) findViewById(R.id.activity_pay_success_code_view);
        saleLayout = (LinearLayout) findViewById(R.id.activity_pay_success_sale_view);
    }

    private void loadOrderDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("enrolmentid", getIntent().getStringExtra("id"));
        // The order id is sent as "sorderid" only when its extra is non-empty; the enrolment id is
        // always sent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            params.put("sorderid", getIntent().getStringExtra("orderId"));
        }
        requestHelper.request(PaySuccessActivity.this, 32,
                params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Any exception while parsing or filling views lands in the catch below. Views
                    // set before the failure keep their new text, and the rest keep their layout
                    // defaults.
                    JSONObject obj = JSONObjectInstrumentation.init(response);
                    JSONObject dataObj = obj.optJSONObject("data");
                    String qrCode = dataObj.optString("QRcode");
                    // optString returns "" for an absent key, so a response without a type matches
                    // none of the branches below.
                    grouponType = dataObj.optString("grouponType");
                    orderIdText.setText(dataObj.optString("orderid"));
                    nameText.setText(dataObj.optString("name"));
                    phoneText.setText(dataObj.optString("phone"));
                    carText.setText(dataObj.optString("brandname") + dataObj.optString("serialname") + dataObj.optString("carname"));
                    priceText.setText(dataObj.optString("sellprice") + "元");
                    // starttime and endtime must be numeric strings. An empty or non-numeric value
                    // makes parseLong throw, which skips everything after this line and goes to
                    // the catch.
                    timeText.setText(DateUtil.formatDate(Long.parseLong(dataObj.optString("starttime"))) +
                            "  至  " + DateUtil.formatDate(Long.parseLong(dataObj.optString("endtime"))));
                    codeText.setText(dataObj.optString("randomCode"));
                    shopText.setText(dataObj.optString("dealername"));
                    addressText.setText(dataObj.optString("dealeraddress"));
                    saleNameText.setText(dataObj.optString("salesName"));
                    salePhoneText.setText(dataObj.optString("salesPhone"));
                    longitude = dataObj.optString("lo");
                    latitude = dataObj.optString("la");

                    JSONArray timeArray = dataObj.optJSONArray("arrivedtimelist");
                    // Times are appended in array order, and an entry without "arrivedtime" adds
                    // an empty string.
                    for (int i = 0; i < timeArray.length(); i++) {
                        JSONObject obj1 = timeArray.optJSONObject(i);
                        String time = obj1.optString("arrivedtime");
                        arrivedTimes.add(time);
                    }

                    // The map button keeps its layout visibility unless both coordinates are
                    // non-empty.
                    if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                        findViewById(R.id.activity_pay_success_map).setVisibility(View.VISIBLE);
                    }
                    // Type 1 hides the code and sales sections and shows the QR section only when
                    // "QRcode" is non-empty, loading it through ImageLoader. Type 2 shows code and
                    // sales and hides QR. Type 6 matches type 1 but leaves sales as laid out and
                    // relabels the select-time button. Any other type changes none of the three
                    // sections.
                    if (grouponType.equals("1")) {
                        codeLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(qrCode)) {
                            qrCodeLayout.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(PaySuccessActivity.this,
                            		qrCode, qrCodeImage);
                        } else {
                            qrCodeLayout.setVisibility(View.GONE);
                        }
                        saleLayout.setVisibility(View.GONE);
                    } else if (grouponType.equals("2")) {
                        codeLayout.setVisibility(View.VISIBLE);
                        qrCodeLayout.setVisibility(View.GONE);
                        saleLayout.setVisibility(View.VISIBLE);
                    } else if (grouponType.equals("6")) {
                        codeLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(qrCode)) {
                            qrCodeLayout.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(PaySuccessActivity.this,
                            		qrCode, qrCodeImage);
                        } else {
                            qrCodeLayout.setVisibility(View.GONE);
                        }
                        selectTimeText.setText("返回首页");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run after the try, so even when parsing fails the flag is set, the buttons
                // unlock and the dialog closes.
                AppUtils.orderChanged = true;
                loading = false;
                ProgressDialog.dismiss();
            }

			@Override
			public void onStatusError(String errorMsg) {
                ProgressDialog.dismiss();
                // Both error paths redirect the same way the back button does, then toast and
                // close. Unlike the success path, they never clear loading.
                if (SalePriceActivity.currentInstance != null && BiJiaOrderDetailActivity.current == null) {
                    Intent intent = new Intent(PaySuccessActivity.this, BiJiaOrderDetailActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                    SalePriceActivity.currentInstance.finish();
                }
                ToastUtil.showToast(PaySuccessActivity.this, "支付异常，请稍候刷新订单");
                finish();
			}

			@Override
			public void onError() {

                ProgressDialog.dismiss();
                if (SalePriceActivity.currentInstance != null && BiJiaOrderDetailActivity.current == null) {
                    Intent intent = new Intent(PaySuccessActivity.this, BiJiaOrderDetailActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                    SalePriceActivity.currentInstance.finish();
                }
                ToastUtil.showToast(PaySuccessActivity.this, "支付异常，请稍候刷新订单");
                finish();
			}

        });
    }

    @Override
    public void onBackPressed() {
        // This repeats the back-button redirect, without the currentActivity check, and then
        // closes this screen without calling super.
        if (SalePriceActivity.currentInstance != null && BiJiaOrderDetailActivity.current == null) {
            Intent intent = new Intent(PaySuccessActivity.this, BiJiaOrderDetailActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            startActivity(intent);
            SalePriceActivity.currentInstance.finish();
        }
        finish();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cleared after super.onDestroy so the static field does not keep pointing at a destroyed
    	// activity.
    	instance = null;
    }

    @Override
    public void finish() {
        // Each lifecycle override here wraps the platform call with ActivityInfo trace calls;
        // finish records its trace after super.finish.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());

        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());

        super.onResume();

        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());

        super.onStart();

        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
