/*
 * Runs one Alipay payment for an enrolment. pay() posts the enrolment id and price to endpoint 26,
 * takes the orderinfo string from the JSON reply, and runs the SDK's blocking payV2 on a new
 * thread. The status is posted back to the UI thread, where 9000 becomes onSuccess and anything
 * else onFailure. setPrice and setEnrolmentId must be called before pay, because pay reads both
 * when it builds the request.
 */
package com.tortemex.ecargroupon.order;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版订单详情的支付宝支付：向服务器取支付订单（index 26），交给支付宝 SDK，9000 为支付成功
 */
public class ALiPay {
	private final Activity activity;
	private final ALiPayCallback<String> callback;
	/**
	 * Stays 0.0 if setPrice is never called. It is sent in Double's string form, so 1999.5 becomes
	 * "1999.5" and 2000 becomes "2000.0".
	 */
	private double price;
	private String enrolmentId;

	public ALiPay(Activity activity, ALiPayCallback<String> callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public ALiPay setPrice(double price) {
		this.price = price;
		return this;
	}

	public ALiPay setEnrolmentId(String enrolmentId) {
		this.enrolmentId = enrolmentId;
		return this;
	}

	public void pay() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("enrolmentid", enrolmentId);
		params.put("price", String.valueOf(price));
		// new Handler() needs a looper on the calling thread, so pay must be called from such a
		// thread, such as the UI thread.
		HttpRequest.request(activity, ApiUrls.urls.valueAt(26), params, new Handler(), false, new RequestCallback<String>() {
			@Override
			public void onSuccess(String result, long responseTime) {
				final String orderInfo = JSON.parseObject(result).getString("orderinfo");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Only resultStatus is taken from the SDK's result map; other entries are
						// ignored.
						final String status = new PayTask(activity).payV2(orderInfo, true).get("resultStatus");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The constant is written first, so a missing status (null) counts
								// as failure instead of throwing.
								if ("9000".equals(status)) {
									callback.onSuccess(status);
								} else {
									callback.onFailure("支付未完成");
								}
							}
						});
					}
				}).start();
			}

			@Override
			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}
}
