/*
 * Receives the data text and round-trip time, or the failure text.
 */
package com.tortemex.ecargroupon.request;

/**
 * 成功时回调 data 与请求耗时（毫秒），失败时回调提示文字。
 */
public interface RequestCallback<T> {
	void onSuccess(T result, long responseTime);

	void onFailure(String msg);
}
