/*
 * Starts one WeChat payment for an enrolment. pay() posts the enrolment id to endpoint 46, copies
 * the prepay fields from the JSON reply into a PayReq, and hands it to the installed WeChat app
 * through the open SDK. The callback reports only whether the request was handed over; the
 * payment's final result never comes back here. setEnrolmentId must be called before pay.
 */
package com.tortemex.ecargroupon.order;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版订单详情的微信支付：向服务器取预支付订单（index 46），交给微信
 */
public class WXPay {
	private final Activity activity;
	private final WXPayCallback<String> callback;
	private String enrolmentId;

	public WXPay(Activity activity, WXPayCallback<String> callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public WXPay setEnrolmentId(String enrolmentId) {
		this.enrolmentId = enrolmentId;
		return this;
	}

	public void pay() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("enrolmentid", enrolmentId);
		// As in ALiPay, the new Handler requires a calling thread with a looper.
		HttpRequest.request(activity, ApiUrls.urls.valueAt(46), params, new Handler(), false, new RequestCallback<String>() {
			@Override
			public void onSuccess(String result, long responseTime) {
				JSONObject data = JSON.parseObject(result);
				IWXAPI api = WXAPIFactory.createWXAPI(activity, data.getString("appid"));
				// Checked before registerApp, so a device without WeChat gets onFailure and no
				// request is built.
				if (!api.isWXAppInstalled()) {
					callback.onFailure("请先安装微信");
					return;
				}
				api.registerApp(data.getString("appid"));
				PayReq req = new PayReq();
				req.appId = data.getString("appid");
				req.partnerId = data.getString("partnerid");
				req.prepayId = data.getString("prepayid");
				req.packageValue = data.getString("package");
				req.nonceStr = data.getString("noncestr");
				req.timeStamp = data.getString("timestamp");
				req.sign = data.getString("sign");
				// A false from sendReq still goes to onSuccess, carrying 支付未完成. onFailure is
				// reached only through a failed request or a missing app.
				callback.onSuccess(api.sendReq(req) ? "" : "支付未完成");
			}

			@Override
			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}
}
