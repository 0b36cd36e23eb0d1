/*
 * Takes the raw reply text; the caller checks status itself.
 */
package com.tortemex.ecargroupon.request;

/**
 * 收到服务器应答（整段 JSON，含 status）时回调，由调用方自己判断 status；网络失败交给 Handler。
 */
public interface CallBackResult {
	void onSuccess(String json);
}
