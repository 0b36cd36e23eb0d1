/*
 * Shows one discount order fetched from the server, and switches its sections and action buttons
 * by the order's stage. onCreate binds the views, wires the listeners and reads the order id from
 * the "id" extra. onResume and pull-to-refresh both call requestOrderDetail, which passes the
 * response to parseOrderDetail to fill the string fields and then renders them. The commit
 * button's label, set during rendering, decides whether a tap opens the pay dialog or the
 * arrival-time picker. A confirmed cancel in OrderGiveUpActivity (request code 99) is passed back
 * to the caller and closes this screen.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.alipay.AlipayTask;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.DepositDialog;
import com.tortemex.ecargroupon.util.PayDialog;
import com.tortemex.ecargroupon.wxpay.WxPayTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 折扣订单详情
 */
@Instrumented
public class ZheKouOrderDetailActivity extends BaseActivity {
    private TextView titleView;
    private TextView saleView;
    private TextView carView;
    private TextView priceView;
    private TextView payTypeView;
    private TextView endPayTimeView;
    private TextView priceProtectDateView;
    private TextView shopNameView;
    private TextView shopAddressView;
    private TextView appointTimeView;
    private TextView expectTimeView;
    private TextView commitButton, cancelButton;
    private View depositView;

    /**
     * Filled by parseOrderDetail from the "data" object. optString yields "" for a missing key, so
     * after a full parse none of these is null.
     */
    private String productName, carName, price, payType, payDeadline, sellStartDate, sellEndDate;
    private String expectDate, appointTime, timeBucket, qrCode, subsidy, userName, phone, address;
    private String dealerName, longitude, latitude, superscript;
    private TextView nameView, phoneView, subsidyView;
    private TextView orderIdView, dateView;
    private ImageView qrCodeImage;
    private MyRefreshView refreshView;

    /**
     * orderId comes from the "id" extra and is sent as "enrolmentid". createTime is filled by
     * parseOrderDetail.
     */
    private String orderId, createTime;
    /**
     * Arrival-time strings from "arrivedtimelist", rebuilt on each parse and handed to
     * SelectTimeActivity. It is an ArrayList, so the Serializable cast in openSelectTime holds.
     */
    private List<String> arrivedTimeList = new ArrayList<String>();
    /**
     * Normalized stage that decides which sections show. It is null until a parse reaches its last
     * step, and while it is null onSuccess skips rendering. It is also sent to
     * OrderGiveUpActivity.
     */
    private String stage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhe_kou_order_detail);
        // initViews must run first, because initListeners and initData dereference the view fields
        // it assigns and would throw a NullPointerException otherwise. The detail is not requested
        // here; onResume, which follows onCreate, does the first load.
        initViews();
        initListeners();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {
        // Every later use of orderId, including the request parameter, depends on this extra; if
        // the extra is absent, orderId is null.
        orderId = getIntent().getStringExtra("id");
        orderIdView.setText("订单编号：" + orderId);
        // The cancel action stays hidden until a successful load sets a stage. Rendering then
        // shows it for every stage except 5 and 6.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setText("取消订单");
        refreshView.setMyLoadComplete(true);
    }

    private void initListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ZheKouOrderDetailActivity.class);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ZheKouOrderDetailActivity.class);
                // Sends the same id as orderId plus the current stage, which is null if nothing
                // has loaded yet. The result for request code 99 is handled in onActivityResult.
                Intent i = new Intent(ZheKouOrderDetailActivity.this, OrderGiveUpActivity.class);
                i.putExtra("id", getIntent().getStringExtra("id"));
                i.putExtra("stage", stage);
                startActivityForResult(i, 99);
            }
        });
        // 查看门店地图位置
        findViewById(R.id.activity_zhe_kou_order_detail_show_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ZheKouOrderDetailActivity.class);
                // The coordinates go as the parsed strings. Rendering shows this entry only when
                // both are non-empty, so for a loaded order the map receives real values.
                Intent intent = new Intent(ZheKouOrderDetailActivity.this, MapActivity.class);
                intent.putExtra("la", latitude);
                intent.putExtra("lo", longitude);
                startActivity(intent);
            }
        });
        // 保价金弹出框
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ZheKouOrderDetailActivity.class);
                DepositDialog.show(ZheKouOrderDetailActivity.this);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ZheKouOrderDetailActivity.class);
                // Dispatches on the label that requestOrderDetail set for the stage, so these
                // strings must match the ones set there exactly. Any other label makes the tap do
                // nothing.
                if (commitButton.getText().toString().equals("保价")) {
                    showPayDialog();
                } else if (commitButton.getText().toString().equals("选择到店时间")) {
                    openSelectTime();
                }
            }
        });
        // Pull-to-refresh reloads the whole detail. Every callback path of requestOrderDetail
        // calls finishRefresh to end the spinner, and loading more does nothing.
        refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新操作
                requestOrderDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void initViews() {
        TextView toolbarTitleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        toolbarTitleTv.setText("订单详情");

        depositView = findViewById(R.id.activity_zhe_kou_order_detail_baojiajin_view);
        // 右侧操作按钮
        cancelButton = (TextView) findViewById(R.id.toolbar_right_tv);
        commitButton = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_committv);
        orderIdView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_id);
        dateView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_date);
        saleView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_sale);
        titleView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_title);
        carView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_car);
        priceView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_price);
        payTypeView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_pay_type);
        endPayTimeView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_end_pay_time);
        priceProtectDateView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_price_protect_date);
        expectTimeView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_expect_time);
        // 用户信息
        phoneView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_phone);
        nameView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_name);
        // 门店信息
        shopAddressView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_shop_address);
        shopNameView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_shop_name);
        appointTimeView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_appoint_time);
        subsidyView = (TextView) findViewById(R.id.activity_zhe_kou_order_detail_ifeng);
        // 二维码
        qrCodeImage = (ImageView) findViewById(R.id.activity_zhe_kou_order_detail_qrcode);
        refreshView = (MyRefreshView) findViewById(R.id.activity_zhe_kou_order_detail_refresh);
    }

    private void openSelectTime() {
        // Started without a result. When SelectTimeActivity closes, onResume reloads the order, so
        // a newly chosen time appears as the appointment row instead of this button.
        Intent i = new Intent(ZheKouOrderDetailActivity.this, SelectTimeActivity.class);
        i.putExtra("list", (Serializable) arrivedTimeList);
        i.putExtra("id", orderId);
        startActivity(i);
    }

    private void showPayDialog() {
        PayDialog.show(this, new PayDialog.PayTypeListener() {

            @Override
            public void onPayTypeSelected(int type) {
                // Type 0 pays through Alipay with the "id" extra, and type 1 through WeChat Pay
                // with the inherited requestHelper and orderId. Any other type does nothing. No
                // refresh happens here after payment; the next onResume reloads the order.
                switch (type) {
                    case 0:
                        AlipayTask alipayTask = new AlipayTask(ZheKouOrderDetailActivity.this, getIntent().getStringExtra("id"), "");
                        alipayTask.pay();
                        break;
                    case 1:
                        WxPayTask wxPayTask = new WxPayTask(ZheKouOrderDetailActivity.this);
                        wxPayTask.pay(requestHelper, orderId, "");
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Runs on first show and on every return to the foreground, so the page picks up changes
        // made in the time picker, payment or elsewhere.
        requestOrderDetail();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // Only a confirmed cancel closes this screen, and RESULT_OK is forwarded so the
                // opener can react. A back press or failure leaves the detail open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void requestOrderDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("enrolmentid", orderId);
        // Request 29 goes through the inherited requestHelper with the order id as its only
        // parameter.
        requestHelper.request(this, 29, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                parseOrderDetail(result);
                // stage is still null only when no parse has ever completed, for example after a
                // first response without "data". In that case rendering is skipped and only the
                // spinner stops. After one good load, a later bad response re-renders the previous
                // values.
                if (stage == null) {
                    refreshView.finishRefresh();
                    return;
                }

                // The empty checks guard only missing keys. A value that is present must be a
                // decimal number, or Long.parseLong throws inside this callback.
                if (!TextUtils.isEmpty(createTime)) {
                    dateView.setText("订单日期：" + DateUtil.formatDateTimeSeconds(Long.parseLong(createTime)));
                }
                nameView.setText("姓名：" + userName);
                phoneView.setText("手机：" + phone);
                saleView.setText(superscript);
                titleView.setText(productName);
                carView.setText(carName);
                priceView.setText(price + "元");

                // Codes "0" and "1" show Alipay and "3" shows WeChat Pay. Any other code leaves
                // the text from the layout or from the last render.
                if (payType.equals("1") || payType.equals("0")) {
                    payTypeView.setText("支付宝支付");
                } else if (payType.equals("3")) {
                    payTypeView.setText("微信支付");
                }

                if (!TextUtils.isEmpty(payDeadline)) {
                    endPayTimeView.setText("支付有效期：" + DateUtil.formatDateTimeSeconds(Long.parseLong(payDeadline)));
                }
                if (!TextUtils.isEmpty(sellStartDate) && !TextUtils.isEmpty(sellEndDate))
                    priceProtectDateView.setText(DateUtil.formatDate(Long.parseLong(sellStartDate)) + " 至 " + DateUtil.formatDate(Long.parseLong(sellEndDate)));

                // Bucket "1" is the morning slot and "2" the afternoon slot. appointTime is parsed
                // without an empty check, so it must hold a number whenever the bucket is 1 or 2.
                // For any other bucket the row keeps its previous text.
                if (timeBucket.equals("1")) {
                    appointTimeView.setText(DateUtil.formatDate(Long.parseLong(appointTime)) + "  10:00-12:00");
                } else if (timeBucket.equals("2")) {
                    appointTimeView.setText(DateUtil.formatDate(Long.parseLong(appointTime)) + "  14:00-16:00");
                }

                if (!TextUtils.isEmpty(expectDate)) {
                    expectTimeView.setText(DateUtil.formatDateHourMinute(Long.parseLong(expectDate)) + "公布");
                }

                shopNameView.setText(dealerName);
                shopAddressView.setText(address);
                subsidyView.setText("星河补贴：" + subsidy + "元");
                // 通用
                subsidyView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                // 是否有导航信息
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    findViewById(R.id.activity_zhe_kou_order_detail_show_address).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.activity_zhe_kou_order_detail_show_address).setVisibility(View.GONE);
                }
                cancelButton.setVisibility(View.VISIBLE);
                findViewById(R.id.activity_zhe_kou_order_detail_pay_view).setVisibility(View.GONE);
                // Stages 1 and 2 show only the order summary and the expected publish time, with
                // no commit button and no price.
                if (stage.equals("1") || stage.equals("2")) {
                    findViewById(R.id.activity_zhe_kou_order_detail_payed_view).setVisibility(View.GONE);
                    findViewById(R.id.activity_zhe_kou_order_detail_time_view).setVisibility(View.GONE);
                    findViewById(R.id.activity_zhe_kou_order_detail_shop_view).setVisibility(View.GONE);
                    findViewById(R.id.activity_zhe_kou_order_detail_qrcode_view).setVisibility(View.GONE);
                    expectTimeView.setVisibility(View.VISIBLE);
                    commitButton.setVisibility(View.GONE);
                    priceView.setVisibility(View.GONE);
                } else if (stage.equals("3")) { // 保价金
                    // Stage 3, which also covers raw stage 8 (see parseOrderDetail), shows the pay
                    // section and the subsidy. It labels the commit button so a tap opens the pay
                    // dialog.
                    findViewById(R.id.activity_zhe_kou_order_detail_pay_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_zhe_kou_order_detail_payed_view).setVisibility(View.GONE);
                    findViewById(R.id.activity_zhe_kou_order_detail_time_view).setVisibility(View.GONE);
                    findViewById(R.id.activity_zhe_kou_order_detail_shop_view).setVisibility(View.GONE);
                    findViewById(R.id.activity_zhe_kou_order_detail_qrcode_view).setVisibility(View.GONE);

                    subsidyView.setVisibility(View.VISIBLE);
                    commitButton.setVisibility(View.VISIBLE);
                    expectTimeView.setVisibility(View.GONE);
                    commitButton.setText("保价");
                } else if (stage.equals("4")) {
                    findViewById(R.id.activity_zhe_kou_order_detail_payed_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_zhe_kou_order_detail_time_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_zhe_kou_order_detail_shop_view).setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(appointTime)) {
                        findViewById(R.id.activity_zhe_kou_order_detail_appoint_time_view).setVisibility(View.GONE);
                        commitButton.setVisibility(View.VISIBLE);
                        commitButton.setText("选择到店时间");
                    } else {
                        findViewById(R.id.activity_zhe_kou_order_detail_appoint_time_view).setVisibility(View.VISIBLE);
                        commitButton.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(qrCode)) {
                        findViewById(R.id.activity_zhe_kou_order_detail_qrcode_view).setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(ZheKouOrderDetailActivity.this, qrCode, qrCodeImage);
                    }
                    expectTimeView.setVisibility(View.GONE);
                } else if (stage.equals("5") || stage.equals("6")) {
                    findViewById(R.id.activity_zhe_kou_order_detail_payed_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_zhe_kou_order_detail_time_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_zhe_kou_order_detail_shop_view).setVisibility(View.VISIBLE);
                    commitButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    expectTimeView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(appointTime)) {
                        findViewById(R.id.activity_zhe_kou_order_detail_appoint_time_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.activity_zhe_kou_order_detail_appoint_time_view).setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(qrCode)) {
                        findViewById(R.id.activity_zhe_kou_order_detail_qrcode_view).setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(ZheKouOrderDetailActivity.this, qrCode, qrCodeImage);
                    }
                }

                // Reached only after a response has been rendered. The error callbacks below just
                // stop the spinner and keep the current display.
                refreshView.setMyLoadComplete(true);
                refreshView.finishRefresh();
            }

            @Override
            public void onStatusError(String errorMsg) {
                refreshView.finishRefresh();
            }

            @Override
            public void onError() {
                refreshView.finishRefresh();
            }
        });
    }

    /**
     * Fills the fields in place from the response's "data" object. It prints any exception instead
     * of throwing, and stage is assigned last, so a parse that fails partway leaves stage at its
     * previous value.
     */
    private void parseOrderDetail(String result) {
        try {
            // If "data" is missing, data is null and the first optString throws into the catch.
            // The fields then keep their values from the last successful parse, or stay null on
            // the first load. onSuccess skips the update while stage is still null.
            JSONObject data = JSONObjectInstrumentation.init(result).optJSONObject("data");

            createTime = data.optString("createtime");
            productName = data.optString("name");
            // Joins brand and series with no separator, then a space and the car name; for example
            // "A" + "B" + " " + "C" gives "AB C". Each missing key adds "".
            carName = data.optString("brandname") + data.optString("serialname") + " " + data.optString("carname");
            price = data.optString("price");
            payType = data.optString("paytype");
            payDeadline = data.optString("endForPayDate");
            sellStartDate = data.optString("sellStartDate");
            sellEndDate = data.optString("sellEndDate");
            expectDate = data.optString("expecteDate");
            appointTime = data.optString("appointmenttime");
            timeBucket = data.optString("timebucket");
            qrCode = data.optString("QRcode");
            subsidy = data.optString("subsidy");
            userName = data.optString("username");
            phone = data.optString("phone");
            address = data.optString("address");
            dealerName = data.optString("dealername");
            longitude = data.optString("lo");
            latitude = data.optString("la");
            superscript = data.optString("superscript");
            // 解析到店时间列表
            JSONArray arrivedTimeArray = data.optJSONArray("arrivedtimelist");
            // Clear before refilling, because this runs on every refresh and onResume. Without it
            // the time list handed to SelectTimeActivity would collect duplicates. If
            // "arrivedtimelist" is missing, optJSONArray returns null and the list stays empty.
            arrivedTimeList.clear();
            for (int i = 0; arrivedTimeArray != null && i < arrivedTimeArray.length(); i++) {
                JSONObject timeJson = arrivedTimeArray.optJSONObject(i);
                // An element that is not an object makes optJSONObject return null, and the
                // optString call then throws into the catch. That leaves the list partly filled
                // and stage unchanged.
                arrivedTimeList.add(timeJson.optString("arrivedtime"));
            }

            // Maps raw stages to display stages: "8" becomes "3", "7" takes the value of
            // "cancelStage", and anything else passes through. For example, stage "7" with
            // cancelStage "4" renders as stage 4, and a missing stage gives "", which matches no
            // branch.
            stage = data.optString("stage").equals("8") ? "3" : (data.optString("stage").equals("7") ? data.optString("cancelStage") : data.optString("stage"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every close goes through here, including the back handler and the cancel result, and the
        // finish is recorded after the framework call.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is recorded before the framework pause runs.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onStart() {
        // The start trace wraps the framework onStart call.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        // The stop is recorded after the framework stop has run.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
