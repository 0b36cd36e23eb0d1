/*
 * Receives ALiPay.pay's outcome: the SDK status string on success, or a message to show on
 * failure.
 */
package com.tortemex.ecargroupon.order;

/**
 * 旧版订单详情的支付宝支付结果：成功时为支付宝的 resultStatus
 */
public interface ALiPayCallback<T> {
	void onSuccess(T result);

	void onFailure(String msg);
}
