/*
 * Receives WXPay.pay's outcome. Callers must test onSuccess's value for the empty string to tell a
 * handover from a failed one.
 */
package com.tortemex.ecargroupon.order;

/**
 * 旧版订单详情的微信支付结果：已交给微信时 onSuccess("")，没能交给微信时 onSuccess 带原因
 */
public interface WXPayCallback<T> {
	void onSuccess(T result);

	void onFailure(String msg);
}
