/*
 * Keeps the logged-in user as a JSON string in the "ECAR_USER" preferences and runs the
 * login-related network requests. Login state is whether that string exists: saveUser writes it,
 * clearUser removes it, and getUser parses it back into a UserInfoBean with fastjson. login sends
 * the phone and code, copies the returned "data" fields into a bean, saves it, broadcasts a login
 * action and closes the calling activity with RESULT_OK. A Handler-based sendSmsCode and a
 * personDetail flag sit beside the RequestHelper methods.
 */
package com.tortemex.ecargroupon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.beans.my.login.UserInfoBean;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {
	
	/**
	 * 检验用户是否登陆
	 */
	public static boolean isLoggedIn(Context context) {
		
		return getUser(context) != null;
	}
	
	/**
	 * 清除用户
	 */
	public static boolean clearUser(Context context) {
		
		SharedPreferences.Editor editor = context.getSharedPreferences("ECAR_USER", Context.MODE_PRIVATE).edit();
		// Putting null removes the key, so afterwards getUser returns null and isLoggedIn returns
		// false. Other keys in ECAR_USER, such as SMSCODE_USED, are kept.
		editor.putString("USERINFO", null);
		return editor.commit();
	}
	
	/**
	 * 保存用户基本信息
	 * 
	 * @param context
	 * @param userInfo 用户信息 JSON
	 */
	public static void saveUser(Context context, String userInfo) {
		
		SharedPreferences.Editor editor = context.getSharedPreferences("ECAR_USER", Context.MODE_PRIVATE).edit();
		editor.putString("USERINFO", userInfo);
		// commit writes synchronously, so isLoggedIn called right after this sees the new user.
		editor.commit();
	}
	
	/**
	 * 获取登陆用户信息
	 */
	public static UserInfoBean getUser(Context context) {
		
		SharedPreferences userPreferences = context.getSharedPreferences("ECAR_USER", Context.MODE_PRIVATE);
		String userInfo = userPreferences.getString("USERINFO", null);
		
		if (userInfo == null) {

			return null;
		}
		
		// The stored JSON must match UserInfoBean's fields; login produces it by serializing the
		// bean with fastjson.
		return JSON.parseObject(userInfo, UserInfoBean.class);
	}
	
	public static void requestSmsCode(final RequestHelper requestHelper, final Activity activity, String mobile) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", mobile);
	
		// Only success is acted on, with a toast; status errors and failures get no handling here.
		requestHelper.request(activity, 7, params, true, new RequestHelper.ResultCallback() {
			
			@Override
			public void onSuccess(String info) {
				ToastUtil.show(activity, "验证码已发送");
			}
			
			@Override
			public void onStatusError(String info) {
				
			}
			
			@Override
			public void onError() {
				
			}
		});
	}
	
	public static void login(final RequestHelper requestHelper, final Activity activity, String mobile, String code){
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", mobile);
		params.put("code", code);
		// The device token is always sent empty, and the os field is always sent as "1".
		params.put("devicetoken", "");
		params.put("os", "1");
	
		requestHelper.request(activity, 8, params, true, new RequestHelper.ResultCallback() {
			
			@Override
			public void onSuccess(String info) {
				try {
					
					// The response's "data" object holds the user. The server's "name" field
					// becomes the bean's nickname, and optString turns any missing field into the
					// empty string.
					JSONObject jo = JSONObjectInstrumentation.init(info).optJSONObject("data");
					
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setUid(jo.optString("uid"));
					userInfoBean.setAvatar(jo.optString("avatar"));
					userInfoBean.setSex(jo.optString("sex"));
					userInfoBean.setPhone(jo.optString("phone"));
					userInfoBean.setToken(jo.optString("token"));
					userInfoBean.setNickname(jo.optString("name"));
					userInfoBean.setProvince(jo.optString("province"));
					userInfoBean.setCity(jo.optString("city"));
					userInfoBean.setProvincename(jo.optString("provincename"));
					userInfoBean.setCityname(jo.optString("cityname"));
					
					// The user is saved before the broadcast and before the activity finishes, so
					// receivers of the broadcast already find the user logged in.
					UserSession.saveUser(activity, JSON.toJSONString(userInfoBean));
					
					Intent intent = new Intent("com.tortemex.groupon.msg.login");
					activity.sendBroadcast(intent);
					
					Intent data = new Intent();
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStatusError(String info) {
				
			}
			
			@Override
			public void onError() {
				
			}
		});
		
	}

	public static void requestProfile(final RequestHelper requestHelper, final Activity activity) {
		
		// Sends no parameters and passes false where the other requests pass true; none of its
		// results are handled here.
		requestHelper.request(activity, 39, new HashMap<String, String>(), false, new RequestHelper.ResultCallback() {
			
			@Override
			public void onSuccess(String info) {
				
			}
			
			@Override
			public void onStatusError(String info) {
				
			}
			
			@Override
			public void onError() {
				
			}
		});
	}
	
	public static void prepareHandler(Activity context, Handler mHandler) {
		
		Map<String, Handler> map = new HashMap<String, Handler>();
	}

	/**
	 * 登录用户的 uid，未登录为 null
	 */
	public static String getUid(Context context) {
		UserInfoBean user = getUser(context);
		return user == null ? null : user.getUid();
	}

	/**
	 * 旧版页面：资料是否改过（改过后"我的"页重新加载个人信息）
	 */
	public static boolean isInfoChanged(Context context) {
		return context.getSharedPreferences("personDetail", Context.MODE_PRIVATE).getBoolean("infoChanged", false);
	}

	public static void setInfoChanged(Context context, boolean changed) {
		context.getSharedPreferences("personDetail", Context.MODE_PRIVATE).edit().putBoolean("infoChanged", changed).commit();
	}

	/**
	 * 旧版页面：发送验证码（index 7），成功时 handler 收到 101，失败时收到 -101（arg1 为 status）或 -102
	 */
	public static void sendSmsCode(Context context, String phone, final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The handler is also handed to HttpRequest. Any result other than success is forwarded
		// unchanged, so its what and arg1 come from HttpRequest.
		HttpRequest.request(context, ApiUrls.urls.valueAt(7), params, handler, true, new ICallback() {
			@Override
			public void onResult(Message message) {
				if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
					handler.sendEmptyMessage(101);
				} else {
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 旧版页面：记下验证码已用过（验证通过）的时间
	 */
	public static void setSmsCodeSent(Context context, boolean sent) {
		// Stores the current time in milliseconds when sent is true and 0 otherwise, under
		// SMSCODE_USED in the same preferences file as the user.
		context.getSharedPreferences("ECAR_USER", Context.MODE_PRIVATE).edit()
				.putLong("SMSCODE_USED", sent ? System.currentTimeMillis() : 0).commit();
	}
}
