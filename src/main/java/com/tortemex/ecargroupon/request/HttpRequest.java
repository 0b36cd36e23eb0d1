/*
 * Posts form parameters through the shared NetClient. The network call runs on an io thread, and
 * results come back on the main thread. On success, deliver parses the reply and routes it by the
 * runtime type of callback. Every failure, whether network, HTTP, parse or a non-zero status, goes
 * through fail, which maps it onto whatever that callback type accepts. When bindToPage is set and
 * the Activity is finishing by the time the reply arrives, the result is dropped.
 */
package com.tortemex.ecargroupon.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.fastjson.model.GroupOnJson;
import com.tortemex.ecargroupon.fastjson.model.HomeJson;
import com.tortemex.ecargroupon.fastjson.model.JoinJson;
import com.tortemex.ecargroupon.fastjson.model.PaySuccessJson;
import com.tortemex.ecargroupon.fastjson.model.PositionJson;
import com.tortemex.ecargroupon.fastjson.model.PriceNoticeJson;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.net.NetClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 旧版页面的网络请求：经同一个 NetClient 发出，应答在主线程交给回调或 Handler。
 * <p>
 * callback 可以是：
 * <ul>
 * <li>ICallback：成功时 what 为 STATUS_RESULT_SUCCESS，obj 为 data（下表中的接口解析成对应的 bean，数字为 Integer，其余为文字）；
 * 失败时 what 为其余的 HttpStatus，obj 为提示文字，服务器失败时 arg1 为 status</li>
 * <li>TxtHttpResponseHandler：成功时 onSuccess(整段应答)，随后 handler 收到 0；失败时 handler 收到 -101/-102</li>
 * <li>CallBackResult：收到应答即 onSuccess(整段应答)，由调用方判断 status；网络失败时 handler 收到 -102</li>
 * <li>RequestCallback：成功时 onSuccess(data, 耗时)，失败时 onFailure(提示文字)</li>
 * </ul>
 * bindToPage 为 true 时，应答到达时页面已经结束就丢弃。
 */
public class HttpRequest {
	/**
	 * Maps exact URL strings to bean classes. Only ICallback replies use it; a URL that does not
	 * match a key exactly gets its data as a number or as text.
	 */
	private static final Map<String, Class<?>> BEANS = new HashMap<String, Class<?>>();

	static {
		BEANS.put(ApiUrls.HOME, HomeJson.class);
		BEANS.put(ApiUrls.GROUPON_LIST, JoinJson.class);
		BEANS.put(ApiUrls.CITY_LIST, PositionJson.class);
		BEANS.put(ApiUrls.GROUPON_DETAILS, GroupOnJson.class);
		BEANS.put(ApiUrls.PRICE_NOTICE_URL, PriceNoticeJson.class);
		BEANS.put(ApiUrls.PAY_SUCCESS_URL, PaySuccessJson.class);
	}

	public static void request(final Context context, final String url, Map<String, String> params,
			final Handler handler, final boolean bindToPage, final Object callback) {
		// Taken before the call is made, so the time passed to RequestCallback covers the full
		// round trip, up to the moment the main-thread consumer runs.
		final long start = System.currentTimeMillis();
		// 值为 null 的参数不发送
		Map<String, String> sent = new HashMap<String, String>();
		// params must not be null. Entries with null values are left out, e.g. {a:"1", b:null}
		// sends only a.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				sent.put(entry.getKey(), entry.getValue());
			}
		}
		// subscribeOn(io) keeps the network off the main thread. observeOn(mainThread) makes both
		// consumers run on the main thread, so callbacks may touch views.
		NetClient.getInstance().post(context, url, sent)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						// Checked when the reply arrives, not when the request is sent.
						if (!dropped(context, bindToPage)) {
							deliver(context, url, s, handler, callback, System.currentTimeMillis() - start);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (!dropped(context, bindToPage)) {
							// An HttpException means the server answered with a non-success HTTP
							// code; any other error, such as a timeout or no connection, is
							// treated as a client-side network failure.
							if (throwable instanceof HttpException) {
								fail(handler, callback, HttpStatus.STATUS_INTERNAL_ERROR, context.getString(R.string.load_data_fail));
							} else {
								fail(handler, callback, HttpStatus.STATUS_CLIENT_ERROR, "网络连接失败，请检查网络");
							}
						}
					}
				});
	}

	public static void send(Context context, String url, Map<String, String> params, Handler handler,
			boolean bindToPage, Object callback) {
		// Forwards unchanged to request.
		request(context, url, params, handler, bindToPage, callback);
	}

	public static void post(Context context, String url, Map<String, String> params, Handler handler,
			boolean bindToPage, Object callback) {
		// Forwards unchanged to request.
		request(context, url, params, handler, bindToPage, callback);
	}

	/** 参数已在 url 里的请求 */
	public static void requestUrl(Context context, String url, Handler handler, boolean bindToPage, Object callback) {
		// An empty map adds no form fields; the query is carried in the url itself.
		request(context, url, new HashMap<String, String>(), handler, bindToPage, callback);
	}

	/** 失败提示，交给页面 Handler 的 -101 分支 */
	public static Message buildFailureMessage(String msg) {
		// The message has no target; the caller must send it to a Handler itself.
		return Message.obtain(null, HttpStatus.STATUS_RESULT_ERROR, msg);
	}

	private static boolean dropped(Context context, boolean bindToPage) {
		// Only a finishing Activity causes a drop; with an application context, or with bindToPage
		// false, the result is always delivered.
		return bindToPage && context instanceof Activity && ((Activity) context).isFinishing();
	}

	@SuppressWarnings("unchecked")
	private static void deliver(Context context, String url, String s, Handler handler, Object callback, long time) {
		JSONObject json;
		try {
			json = JSON.parseObject(s);
		} catch (Exception e) {
			json = null;
		}
		// Unparsable or empty JSON fails here for every callback type. For a CallBackResult this
		// goes to the handler branch of fail, where -103 is mapped to -102.
		if (json == null) {
			fail(handler, callback, HttpStatus.STATUS_PARSE_ERROR, context.getString(R.string.load_data_fail));
			return;
		}
		// CallBackResult gets the whole reply before status is looked at, so server-side failures
		// reach it as success.
		if (callback instanceof CallBackResult) {
			((CallBackResult) callback).onSuccess(s);
			return;
		}
		String status = json.getString("status");
		// status is compared as the text "0"; a missing status counts as failure.
		if (!"0".equals(status)) {
			String text = json.getString("message");
			Message m = Message.obtain(null, HttpStatus.STATUS_RESULT_ERROR,
					TextUtils.isEmpty(text) ? context.getString(R.string.load_data_fail) : text);
			try {
				// For example, status "1003" gives arg1 1003; a missing or non-numeric status
				// gives -1.
				m.arg1 = Integer.parseInt(status);
			} catch (NumberFormatException e) {
				m.arg1 = -1;
			}
			fail(handler, callback, m);
			return;
		}
		Object data = json.get("data");
		if (callback instanceof ICallback) {
			Object obj;
			try {
				// Bean URLs need data to be a JSON object. An array or text fails the cast, and
				// the catch reports -103.
				if (BEANS.containsKey(url)) {
					obj = JSON.toJavaObject((JSONObject) data, BEANS.get(url));
				} else if (data instanceof Number) {
					// Numbers are truncated to int, e.g. 12.9 becomes 12.
					obj = ((Number) data).intValue();
				} else {
					// A missing data field becomes "", and any other value becomes its JSON text.
					obj = data == null ? "" : data.toString();
				}
			} catch (Exception e) {
				fail(handler, callback, HttpStatus.STATUS_PARSE_ERROR, context.getString(R.string.load_data_fail));
				return;
			}
			((ICallback) callback).onResult(Message.obtain(null, HttpStatus.STATUS_RESULT_SUCCESS, obj));
		} else if (callback instanceof TxtHttpResponseHandler) {
			((TxtHttpResponseHandler) callback).onSuccess(s);
			// handler must not be null here. Message 0 is sent after onSuccess, so the page
			// already has the content when it handles 0.
			handler.sendEmptyMessage(0);
		} else if (callback instanceof RequestCallback) {
			((RequestCallback<String>) callback).onSuccess(data == null ? "" : data.toString(), time);
		}
	}

	private static void fail(Handler handler, Object callback, int what, String text) {
		fail(handler, callback, Message.obtain(null, what, text));
	}

	@SuppressWarnings("unchecked")
	private static void fail(Handler handler, Object callback, Message m) {
		// An ICallback sees the original code (-101 to -104), and a RequestCallback sees only the
		// text. Any other type falls to the handler with codes collapsed: -101 stays -101, and
		// -102, -103 and -104 all become -102. With no handler, nothing is delivered.
		if (callback instanceof ICallback) {
			((ICallback) callback).onResult(m);
		} else if (callback instanceof RequestCallback) {
			((RequestCallback<String>) callback).onFailure(m.obj.toString());
		} else if (handler != null) {
			// 页面 Handler 只认 -101/-102
			m.what = m.what == HttpStatus.STATUS_RESULT_ERROR ? HttpStatus.STATUS_RESULT_ERROR : HttpStatus.STATUS_CLIENT_ERROR;
			handler.sendMessage(m);
		}
	}
}
