/*
 * Starts a WeChat payment for an enrolment. It posts the enrolment id, plus a shop order id when
 * one is given, as request 46 through RequestHelper. It then reads the signed prepay fields from
 * the response's "data" object and hands them to the WeChat app as a PayReq. Every failure ends in
 * a toast on the stored activity, and this class only reports whether the request could be sent.
 */
package com.tortemex.ecargroupon.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付：向服务器取预支付订单，交给微信
 */
public class WxPayTask {
    /**
     * Used as the context for the request, for the WeChat API object and for every toast.
     */
    private Activity activity;

    public WxPayTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(RequestHelper requestHelper, String id, String shopOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("enrolmentid", id);
        // A null or empty shop order id leaves "sorderid" out of the request entirely.
        if (!TextUtils.isEmpty(shopOrderId)) {
            params.put("sorderid", shopOrderId);
        }
        requestHelper.request(activity, 46, params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // optJSONObject returns null when "data" is missing; the next line then
                    // throws, and the catch turns that into the 支付失败 toast.
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, data.optString("appid"));
                    // Checked before registerApp, so nothing is registered when WeChat is not
                    // installed.
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.show(activity, "请先安装微信");
                        return;
                    }
                    api.registerApp(data.optString("appid"));
                    PayReq req = new PayReq();
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    // A false result means the request was not handed to WeChat.
                    if (!api.sendReq(req)) {
                        ToastUtil.show(activity, "支付未完成");
                    }
                } catch (Exception e) {
                    ToastUtil.show(activity, "支付失败");
                }
            }

            @Override
            public void onError() {
                // onError and onStatusError show the same toast as a parse failure, so the user
                // sees one message for every kind of failure.
                ToastUtil.show(activity, "支付失败");
            }

            @Override
            public void onStatusError(String response) {
                ToastUtil.show(activity, "支付失败");
            }
        });
    }
}
