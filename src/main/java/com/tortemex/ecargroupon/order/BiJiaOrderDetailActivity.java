/*
 * Loads one order's details from the server, using the id passed in the launching Intent, and
 * shows them, changing which sections and which action button are visible according to the order's
 * stage. onCreate looks up views, binds listeners and fills the header. Every onResume and every
 * pull-to-refresh then calls requestDetail. Its callback runs parseDetail to copy the response's
 * "data" object into string fields and two lists, then renders those fields. Click handlers read
 * the same shared fields (stage, shopList, arrivedTimes, coordinates), so they act on whatever the
 * last successful parse stored. A RESULT_OK from the give-up screen closes this screen with
 * RESULT_OK too.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.order.ShopBean;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every lifecycle override below wraps its super call with ActivityInfo trace calls, and every
 * click handler reports the click to CrashTrail before acting.
 */
@Instrumented
public class BiJiaOrderDetailActivity extends BaseActivity {

    /**
     * View references are filled once by findViews; bindListeners and initOrderHeader dereference
     * them, so findViews must run first.
     */
    private TextView rightTextView, commitView, orderIdView, dateView, titleView, carView, colorView;
    private TextView buyWayView, buyCityView, carCityView, protectPriceView, payTypeView, minPriceView;
    private TextView priceView, codeView, nameView, phoneView, expectTimeView, appointTimeView;
    private TextView addressView, shopNameView, markView, countView, shopCountView;
    private TextView saleNameView, salePhoneView;
    private MyRefreshView refreshView;

    /**
     * Read from the "id" extra in initOrderHeader and sent to the server as "enrolmentid"; the
     * other screens this one opens receive it as their "id" extra.
     */
    private String orderId;
    /**
     * The string fields from here to stage are written only by parseDetail. They stay null until
     * the first parse reaches them, and become "" when the server omits a key because every read
     * uses optString.
     */
    private String createTime;
    private String userTitle;
    private String carModelName;
    private String carColor;
    private String buyWay;
    private String buyCity;
    private String carCity;
    private String userName;
    private String userPhone;
    private String remark;
    private String payType;
    private String dealerCount;
    private String sellStartDate;
    private String sellEndDate;
    private String expectDate;
    private String appointmentTime;
    private String timeBucket;
    private String minPrice;
    private String winbidPrice;
    private String saleConsultName;
    private String saleConsultPhone;
    private String dealerName;
    private String address;
    private String identifyCode;
    private String longitude;
    private String latitude;
    /**
     * Stage after the mapping at the end of parseDetail; it selects the visibility branch in the
     * success callback and gates the sale-price click.
     */
    private String stage;
    /**
     * True only when the last parseDetail ran to its final statement; the success callback renders
     * nothing when it is false.
     */
    private boolean detailParsed;
    /**
     * Rebuilt from "dealerPriceInfos" on each parse; its size is shown as the dealer count and an
     * empty list blocks opening the sale-price screen.
     */
    private List<ShopBean> shopList = new ArrayList<>();
    /**
     * Rebuilt from "arrivedtimelist" on each parse and handed to SelectTimeActivity as a
     * Serializable extra.
     */
    private List<String> arrivedTimes = new ArrayList<>();
    /**
     * Static handle to the live instance: set in onCreate, reset to null in onDestroy, and null
     * whenever no instance exists.
     */
    public static BiJiaOrderDetailActivity current = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bi_jia_order_detaill);
        // Published before the views are bound, so code reading current during the rest of
        // onCreate sees an instance whose fields may still be unset.
        current = this;
        findViews();

        bindListeners();

        initOrderHeader();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Fills what is known before any network call: the order id label and the hidden right-hand
     * button, which the success callback makes visible again after a load.
     */
    private void initOrderHeader() {
        // A missing extra leaves orderId null; string concatenation then shows the text "null" in
        // the header, and the request sends a null value.
        orderId = getIntent().getStringExtra("id");
        orderIdView.setText("订单编号：" + orderId);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setText("取消订单");
        // The same call is made again at the end of every successful render.
        refreshView.setMyLoadComplete(true);
    }

    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BiJiaOrderDetailActivity.class);
                finish();
            }
        });
        // Opens OrderGiveUpActivity with the order id and the current stage; stage is still null
        // if no detail load has succeeded yet.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BiJiaOrderDetailActivity.class);
                Intent intent = new Intent(BiJiaOrderDetailActivity.this, OrderGiveUpActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("stage", stage);
                // Request code 99 is the only one onActivityResult handles.
                startActivityForResult(intent, 99);
            }
        });
        findViewById(R.id.activity_bi_jia_order_detail_show_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BiJiaOrderDetailActivity.class);
                // Sends the coordinate strings exactly as parsed; the success callback shows this
                // trigger only when both are non-empty.
                Intent intent = new Intent(BiJiaOrderDetailActivity.this, MapActivity.class);
                intent.putExtra("la", latitude);
                intent.putExtra("lo", longitude);
                startActivity(intent);
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BiJiaOrderDetailActivity.class);
                // Dispatches on the button's current label, which the success callback sets per
                // stage, so these literals must match the ones set there. In stages 1 and 2 the
                // label matches but the stage check below fails, so a click does nothing. Only
                // stage 3 proceeds.
                if (commitView.getText().toString().equals("查看底价")) {
                    if (stage.equals("3")) {
                        // With no dealer prices parsed, a toast is shown instead of opening the
                        // sale-price screen.
                        if (shopList.size() <= 0) {
                            ToastUtil.show(BiJiaOrderDetailActivity.this, "暂无经销商报价");
                        } else {
                            openSalePrice();
                        }
                    }
                } else if (commitView.getText().toString().equals("选择到店时间")) {
                    openSelectTime();
                }
            }
        });
        // Pull-to-refresh re-runs the same request as onResume; load-more is a no-op because the
        // screen shows a single record.
        refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                requestDetail();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Besides caching views, this sets the toolbar title once; the casts assume each id refers to
     * a TextView, or MyRefreshView for the last one.
     */
    private void findViews() {
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText("订单详情");
        rightTextView = (TextView) findViewById(R.id.toolbar_right_tv);
        orderIdView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_id);
        dateView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_date);
        commitView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_committv);
        titleView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_title);
        carView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_car);
        colorView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_color);
        buyWayView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_buy_way);
        buyCityView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_buy_city);
        carCityView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_car_city);
        payTypeView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_pay_type);
        protectPriceView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_protect_price);
        minPriceView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_min_price);
        priceView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_price);
        codeView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_code);
        markView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_mark);
        addressView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_address);
        shopNameView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_shop_name);
        nameView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_name);
        phoneView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_phone);
        expectTimeView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_expect_time);
        appointTimeView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_appoint_time);
        countView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_count);
        shopCountView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_shop_count);
        saleNameView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_sale_name);
        salePhoneView = (TextView) findViewById(R.id.activity_bi_jia_order_detail_sale_phone);
        refreshView = (MyRefreshView) findViewById(R.id.activity_bi_jia_order_detail_refresh);
    }

    /**
     * Passes only the order id; the sale-price screen receives no dealer data from here.
     */
    private void openSalePrice() {
        Intent intent = new Intent(this, SalePriceActivity.class);
        intent.putExtra("id", orderId);
        startActivity(intent);
    }

    private void openSelectTime() {
        Intent intent = new Intent(this, SelectTimeActivity.class);
        // The cast to Serializable picks that putExtra overload. It succeeds at runtime because
        // arrivedTimes is always an ArrayList, which implements Serializable.
        intent.putExtra("list", (Serializable) arrivedTimes);
        intent.putExtra("id", orderId);
        startActivity(intent);
    }

    /**
     * Reloads on every resume, including the first one after onCreate and each return from the
     * map, sale-price or time-selection screens, so changes made there appear without a manual
     * refresh.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        requestDetail();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 99 is handled. When the give-up screen reports RESULT_OK, the same result
        // is passed to this screen's caller before closing; any other result leaves the screen
        // open.
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }

    }

    /**
     * Posts request 29 with the order id. All three callbacks stop the refresh spinner, so a
     * pull-to-refresh never stays stuck.
     */
    private void requestDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("enrolmentid", orderId);
        requestHelper.request(this, 29,
                map, true, new RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Parsing runs first. If it failed, the spinner stops and every view keeps
                        // what the previous successful load put there.
                        parseDetail(result);
                        if (!detailParsed) {
                            refreshView.stopRefresh();
                            return;
                        }
                        if (!TextUtils.isEmpty(createTime)) {
                            // createtime is expected to be a number string. Long.parseLong throws
                            // NumberFormatException for anything else, and nothing here catches
                            // that, unlike the parse step.
                            dateView.setText("订单日期：" + DateUtil.formatDateTimeSeconds(Long.parseLong(createTime)));
                        }
                        titleView.setText(userTitle);
                        colorView.setText("外观颜色：" + carColor);
                        buyWayView.setText("购车方式：" + buyWay);
                        buyCityView.setText("购车城市：" + buyCity);
                        carView.setText(carModelName);
                        carCityView.setText("上牌城市：" + carCity);
                        // Amounts are shown raw with a unit suffix, so a missing key displays the
                        // suffix alone.
                        priceView.setText(winbidPrice + "元");
                        minPriceView.setText(minPrice + "元");
                        shopNameView.setText(dealerName);
                        addressView.setText(address);
                        nameView.setText("姓名：" + userName);
                        phoneView.setText("手机：" + userPhone);
                        codeView.setText(identifyCode);
                        markView.setText("备注：" + remark);
                        // Two different counts: shopCountView uses the number of parsed dealer
                        // prices, while countView shows the server's dealerCount text unchanged.
                        shopCountView.setText(shopList.size() + "家");
                        countView.setText(dealerCount + "家");
                        salePhoneView.setText(saleConsultPhone);
                        saleNameView.setText("销售顾问：" + saleConsultName);
                        // Values "0" and "1" share one label and "3" has another. Any other value,
                        // including "", leaves the previous text in payTypeView.
                        if (payType.equals("1") || payType.equals("0")) {
                            payTypeView.setText("支付宝支付");
                        } else if (payType.equals("3")) {
                            payTypeView.setText("微信支付");
                        }
                        // The price-protection range is written only when both ends are present;
                        // otherwise the view keeps its earlier text.
                        if (!TextUtils.isEmpty(sellStartDate) && !TextUtils.isEmpty(sellEndDate)) {
                            protectPriceView.setText(DateUtil.formatDate(Long.parseLong(sellStartDate)) + " 至 " + DateUtil.formatDate(Long.parseLong(sellEndDate)));
                        }
                        // timeBucket picks a fixed slot appended to the appointment date. For
                        // example, "2" gives the formatted appointmenttime followed by "
                        // 14:00-16:00". Other values leave appointTimeView unchanged, and a bucket
                        // with an empty appointmenttime makes Long.parseLong throw.
                        if (timeBucket.equals("1")) {
                            appointTimeView.setText(DateUtil.formatDate(Long.parseLong(appointmentTime)) + "  10:00-12:00");
                        } else if (timeBucket.equals("2")) {
                            appointTimeView.setText(DateUtil.formatDate(Long.parseLong(appointmentTime)) + "  14:00-16:00");
                        }
                        if (!TextUtils.isEmpty(expectDate)) {
                            expectTimeView.setText(DateUtil.formatDateHourMinute(Long.parseLong(expectDate)) + "公布");
                        }
                        // The map trigger's visibility follows the same test the map click relies
                        // on: both coordinates non-empty.
                        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                            findViewById(R.id.activity_bi_jia_order_detail_show_address).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.activity_bi_jia_order_detail_show_address).setVisibility(View.GONE);
                        }

                        // Shown after every successful load; the stage 5 and 6 branch below hides
                        // it again.
                        rightTextView.setVisibility(View.VISIBLE);
                        // Each branch sets the same group of section views. Stages 1 and 2 show
                        // the inquiry sections with the expected-publish time and a gray button.
                        // Stage 3 swaps in the dealer count and minimum price with a red button.
                        // Any stage not listed leaves visibility as the layout or an earlier load
                        // set it.
                        if (stage.equals("1") || stage.equals("2")) {
                            findViewById(R.id.activity_bi_jia_order_detail_address_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_code_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_time_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_payed_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_price_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_ask_price_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_count_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_shop_count_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_min_price_view).setVisibility(View.GONE);
                            expectTimeView.setVisibility(View.VISIBLE);
                            commitView.setVisibility(View.VISIBLE);
                            commitView.setText("查看底价");
                            commitView.setBackgroundResource(R.drawable.shape_circle_gray);
                        } else if (stage.equals("3")) {
                            findViewById(R.id.activity_bi_jia_order_detail_address_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_code_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_time_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_payed_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_price_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_ask_price_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_count_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_shop_count_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_min_price_view).setVisibility(View.VISIBLE);
                            expectTimeView.setVisibility(View.GONE);
                            commitView.setVisibility(View.VISIBLE);
                            commitView.setText("查看底价");
                            commitView.setBackgroundResource(R.drawable.shape_rect_red);
                        } else if (stage.equals("4")) {
                            findViewById(R.id.activity_bi_jia_order_detail_address_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_code_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_time_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_payed_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_price_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_ask_price_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_count_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_shop_count_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_min_price_view).setVisibility(View.GONE);
                            // In stage 4 the action button appears only while no appointment is
                            // set. Once appointmenttime arrives, the appointment section shows
                            // instead and the button hides.
                            if (TextUtils.isEmpty(appointmentTime)) {
                                findViewById(R.id.activity_bi_jia_order_detail_appoint_view).setVisibility(View.GONE);
                                commitView.setVisibility(View.VISIBLE);
                                commitView.setText("选择到店时间");
                            } else {
                                findViewById(R.id.activity_bi_jia_order_detail_appoint_view).setVisibility(View.VISIBLE);
                                commitView.setVisibility(View.GONE);
                            }
                        } else if (stage.equals("5") || stage.equals("6")) {
                            findViewById(R.id.activity_bi_jia_order_detail_address_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_code_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_time_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_payed_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_price_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.activity_bi_jia_order_detail_ask_price_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_count_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_shop_count_view).setVisibility(View.GONE);
                            findViewById(R.id.activity_bi_jia_order_detail_min_price_view).setVisibility(View.GONE);
                            if (TextUtils.isEmpty(appointmentTime)) {
                                findViewById(R.id.activity_bi_jia_order_detail_appoint_view).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.activity_bi_jia_order_detail_appoint_view).setVisibility(View.VISIBLE);
                            }
                            commitView.setVisibility(View.GONE);
                            rightTextView.setVisibility(View.GONE);
                        }
                        refreshView.setMyLoadComplete(true);
                        refreshView.stopRefresh();
                    }

                    @Override
                    public void onStatusError(String status) {
                        refreshView.stopRefresh();
                    }

                    @Override
                    public void onError() {
                        refreshView.stopRefresh();
                    }
                });
    }

    /**
     * Resets the flag first, so any exception leaves it false. Fields assigned before the throw
     * keep their new values even though the callback will not render them.
     */
    private void parseDetail(String result) {
        detailParsed = false;
        try {
            // Every field is read with optString, so a missing key becomes "" rather than null. A
            // body with no "data" object throws inside the try, leaving all fields unchanged from
            // the last load or still null. The success callback then skips rendering them.
            JSONObject body = JSONObjectInstrumentation.init(result).optJSONObject("data");
            createTime = body.optString("createtime");
            userTitle = body.optString("name");
            // Brand and series are joined without a space and the model after one. For example,
            // "A", "B" and "C" give "AB C", and missing parts collapse to "".
            carModelName = body.optString("brandname") + body.optString("serialname") + " " + body.optString("carname");
            // An empty or missing colour is replaced with a placeholder so the label never ends
            // blank; the remark below gets the same treatment.
            if (TextUtils.isEmpty(body.optString("carColor"))) {
                carColor = "无";
            } else {
                carColor = body.optString("carColor");
            }
            buyWay = body.optString("buyWay");
            buyCity = body.optString("buyCity");
            carCity = body.optString("cardCity");
            userName = body.optString("username");
            userPhone = body.optString("phone");
            if (TextUtils.isEmpty(body.optString("winbidRemark"))) {
                remark = "无";
            } else {
                remark = body.optString("winbidRemark");
            }
            payType = body.optString("paytype");
            dealerCount = body.optString("dealerCount");
            // The key is read as spelled here, "expecteDate"; renaming it to match other keys
            // would make every load return "".
            expectDate = body.optString("expecteDate");
            minPrice = body.optString("minPrice");
            winbidPrice = body.optString("winbidPrice");
            saleConsultName = body.optString("winbidName");
            saleConsultPhone = body.optString("winbidPhone");
            sellStartDate = body.optString("sellStartDate");
            sellEndDate = body.optString("sellEndDate");
            appointmentTime = body.optString("appointmenttime");
            timeBucket = body.optString("timebucket");
            address = body.optString("address");
            dealerName = body.optString("dealername");
            identifyCode = body.optString("identifyCode");
            longitude = body.optString("lo");
            latitude = body.optString("la");
            // optJSONArray returns null for a missing array, and length() then throws. The clear
            // on the next line has already run by then, so the dealer list is left empty, stage is
            // not updated and the flag stays false.
            JSONArray dealerPriceInfos = body.optJSONArray("dealerPriceInfos");
            shopList.clear();
            for (int i = 0; i < dealerPriceInfos.length(); i++) {
                // optJSONObject returns null for a non-object entry, so such an entry throws on
                // the next read and aborts the whole parse.
                JSONObject jsonObject = dealerPriceInfos.optJSONObject(i);
                ShopBean shopBean = new ShopBean();
                shopBean.setArea(jsonObject.optString("area"));
                shopBean.setMark(jsonObject.optString("dealerRemark"));
                shopBean.setPrice(jsonObject.optString("dealerPrice"));
                shopList.add(shopBean);
            }
            JSONArray arrivedtimelist = body.optJSONArray("arrivedtimelist");
            arrivedTimes.clear();
            // Same failure rule as the dealer loop: a missing array or a non-object entry aborts
            // the parse after the list was cleared, and stage keeps its previous value.
            for (int i = 0; i < arrivedtimelist.length(); i++) {
                JSONObject jsonObject = arrivedtimelist.optJSONObject(i);
                arrivedTimes.add(jsonObject.optString("arrivedtime"));
            }
            // stage "8" is shown as "3"; stage "7" falls back to the stage at cancellation
            stage = body.optString("stage").equals("8") ? "3" : (body.optString("stage").equals("7") ? body.optString("cancelStage") : body.optString("stage"));
            // Reached only after stage is set, so a true flag guarantees every field and both
            // lists came from this response.
            detailParsed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and only on this instance's own destruction, so current stays
        // valid for as long as the activity exists.
        current = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Recorded after super.finish, so every close path is traced: back button, the give-up
        // result and system calls alike.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Start tracing uses the simple class name, while the other hooks pass the fully qualified
        // name.
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        // The stop trace is recorded after super.onStop has returned, unlike pause and start,
        // which trace before calling super.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
