/*
 * Receives one Message per request, whether it succeeded or failed.
 */
package com.tortemex.ecargroupon.request;

import android.os.Message;

/**
 * 请求结果回调：what 为 HttpStatus 中的状态，成功时 obj 为解析后的数据。
 */
public interface ICallback {
	void onResult(Message message);
}
