/*
 * Receives the whole reply text when status is "0".
 */
package com.tortemex.ecargroupon.request;

/**
 * 文本应答：status 为 0 时把整段应答文字交给 onSuccess，随后 Handler 收到 0；失败时 Handler 收到 -101/-102。
 */
public abstract class TxtHttpResponseHandler {
	public abstract void onSuccess(String content);
}
