/*
 * Runs one Alipay payment. pay() posts the enrolment id and an optional shop order id to the
 * server and reads data.orderinfo from the reply. It hands that to the Alipay SDK on a background
 * thread, then returns to the UI thread to act on the result status. Any failure before the SDK
 * call shows the same failure toast. The Activity is held for the whole flow and used for the
 * request, the SDK and navigation.
 */
package com.tortemex.ecargroupon.alipay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.order.PaySuccessActivity;
import com.tortemex.ecargroupon.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：向服务器取支付订单，交给支付宝 SDK，支付成功后进入支付结果页
 */
public class AlipayTask {
    private Activity activity;
    private String id;
    private String shopOrderId;
    private RequestHelper requestHelper = new RequestHelper();

    public AlipayTask(Activity activity, String id, String shopOrderId) {
        this.activity = activity;
        this.id = id;
        this.shopOrderId = shopOrderId;
    }

    public void pay() {
        Map<String, String> params = new HashMap<>();
        params.put("enrolmentid", id);
        // The shop order id is only sent when non-empty; null or an empty string leaves the key
        // out.
        if (!TextUtils.isEmpty(shopOrderId)) {
            params.put("sorderid", shopOrderId);
        }
        requestHelper.request(activity, 26, params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply without a data object makes optJSONObject return null and the
                    // chained call throw, which lands in the catch below.
                    final String orderInfo = new JSONObject(response).optJSONObject("data").optString("orderinfo");
                    // payV2 waits for the user to finish in the Alipay flow, so it runs off the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                            // Switches back to the UI thread before showing a toast or starting an
                            // Activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPayResult(result.get("resultStatus"));
                                }
                            });
                        }
                    }).start();
                } catch (Exception e) {
                    ToastUtil.show(activity, "支付失败");
                }
            }

            @Override
            public void onError() {
                ToastUtil.show(activity, "支付失败");
            }

            @Override
            public void onStatusError(String response) {
                ToastUtil.show(activity, "支付失败");
            }
        });
    }

    private void onPayResult(String resultStatus) {
        // 9000 支付成功，其他都是未支付
        if ("9000".equals(resultStatus)) {
            Intent intent = new Intent(activity, PaySuccessActivity.class);
            intent.putExtra("id", id);
            // shopOrderId may be null here and is passed on as it is.
            intent.putExtra("orderId", shopOrderId);
            activity.startActivity(intent);
        } else {
            ToastUtil.show(activity, "支付未完成");
        }
    }
}
