/*
 * Obtains the device location through the Baidu location SDK and keeps the latest result in the
 * "LOCATION" shared preferences. start configures one shared client, registers the static receiver
 * and starts the client. Each delivered location is classified by its type, written by
 * saveLocation, and then reported through the static callback. Readers use getSavedLocation, which
 * supplies defaults for keys never written, and clearLocation resets the stored values.
 */
package com.tortemex.ecargroupon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.base.BaseApplication;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class LocationHelper {

	private static Context context = BaseApplication.appContext;
	private static LocationClient locationClient = null;

	private static BDLocationListener locationListener = new LocationReceiver();
	private static LocationHelper instance = null;

	public static LocationCallback callback;

	public static LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	private LocationHelper() {

	}

	/**
	 * The client starts before callback is assigned, and the receiver calls callback without a
	 * null check, so a callback must be stored before the first location arrives. Because the
	 * field is static, a new callback replaces the old one for every caller.
	 */
	public void start(final LocationCallback callback) {
		initClient();
		locationClient.start();
		this.callback = callback;
	}

	public void stop() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * The client is created once and then reused, but options are applied and the receiver is
	 * registered on every call.
	 */
	private void initClient() {
		if (locationClient == null) {
			locationClient = new LocationClient(context);
		}
		configureOptions();
		locationClient.registerLocationListener(locationListener);
	}

	private void configureOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 百度经纬度坐标
		option.setScanSpan(0);
		option.b(true);
		option.c(true);

		option.j(false);
		option.i(false);
		option.a(true);
		option.k(false);
		locationClient.setLocOption(option);
	}

	/**
	 * On "error" the coordinates are written as "0", yet location.getCity() is still read, so location
	 * must not be null.
	 */
	private static void saveLocation(BDLocation location, String type) {
		SharedPreferences.Editor editor = context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit();
		if (type.equals("error")) {
			editor.putString("latitude", "0");
			editor.putString("lontitude", "0");
		} else {
			// Coordinates are stored as strings by concatenation, so a latitude of 39.9 is saved
			// as "39.9".
			editor.putString("latitude", location.getLatitude() + "");
			editor.putString("lontitude", location.getLongitude() + "");
		}
		// The city is written only when it is non-empty and not the literal text "null"; otherwise
		// the previously saved city stays.
		if(!TextUtils.isEmpty(location.getCity()) && !location.getCity().equals("null")){
			editor.putString("city", location.getCity());
		}
		editor.putString("type", type);
		editor.commit();
	}

	/**
	 * saveLocation never touches this code, and only clearLocation resets it.
	 */
	public void saveCode( String code) {
		SharedPreferences.Editor editor = context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit();
		editor.putString("code", code);
		editor.commit();
	}

	/**
	 * Keys never written get the same defaults that clearLocation writes: "0" for both
	 * coordinates, "reset" for type, and empty city and code.
	 */
	public LocationInfo getSavedLocation() {
		LocationInfo info = new LocationInfo();
		SharedPreferences preferences = context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
		info.setLatitude(preferences.getString("latitude", "0"));
		info.setLongitude(preferences.getString("lontitude", "0"));
		info.setType(preferences.getString("type", "reset"));
		info.setCity(preferences.getString("city", ""));
		info.setCode(preferences.getString("code", ""));
		return info;
	}

	/**
	 * Expects the cityList.txt asset to hold data.citylist, an array of provinces, each with a
	 * list of name and code pairs. Returns the code of the first exact name match. Returns null
	 * when nothing matches or any step of the parse fails, including when the asset read came back
	 * empty.
	 */
	private String getCityCode(String city) {
		try {
			JSONObject obj = JSONObjectInstrumentation.init(readAsset("cityList.txt"));
			JSONObject data = obj.getJSONObject("data");
			JSONArray cityList = data.optJSONArray("citylist");
			for (int i = 0; i < cityList.length(); i++) {
				JSONObject province = cityList.getJSONObject(i);
				JSONArray list = province.getJSONArray("list");
				for (int j = 0; j < list.length(); j++) {
					JSONObject tmp = list.getJSONObject(j);
					if (city.equals(tmp.optString("name"))) {
						return tmp.optString("code");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Reads the asset in a single read sized by available() and decodes it as UTF-8. Any failure
	 * returns the empty string.
	 */
	private String readAsset(String filename) {
		String result = "";
		try {
			InputStream in = context.getResources().getAssets().open(filename);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 定位SDK监听函数
	 */
	private static class LocationReceiver implements BDLocationListener {
		/**
		 * Builds a diagnostic text from the fix and saves the fix with a type chosen by the SDK's
		 * location type. Types 61, 161 and 66 are saved as "gps", "network" and "offline", while
		 * 167, 63, 62 and every other value are saved as "error". It then calls the callback and
		 * logs the text.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());

			if (location.getLocType() == 61) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				saveLocation(location, "gps");

			} else if (location.getLocType() == 161) {

				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
				saveLocation(location, "network");
			} else if (location.getLocType() == 66) {
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
				saveLocation(location, "offline");
			} else if (location.getLocType() == 167) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
				saveLocation(location, "error");
			} else if (location.getLocType() == 63) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
				saveLocation(location, "error");
			} else if (location.getLocType() == 62) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				saveLocation(location, "error");
			} else {
				saveLocation(location, "error");
			}
			sb.append(location.getLocationDescribe());
			sb.append("\ncitycode : ");
			sb.append(location.getCityCode());
			sb.append("\ncity : ");
			sb.append(location.getCity());
			// The callback fires after saveLocation has committed, so getSavedLocation called
			// inside it sees the new values.
			callback.onLocationReady();
			Logger.logInfo("======================BaiduLocationApiDem========" + sb.toString());

		}
	}

	/**
	 * A non-static inner class, so each instance is tied to a LocationHelper; getSavedLocation
	 * creates and fills it.
	 */
	public class LocationInfo {
		private String latitude;
		private String longitude;
		private String city;
		private String type;
		private String code;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Resets every stored key, including the code from saveCode, to the defaults that
	 * getSavedLocation uses.
	 */
	public void clearLocation() {
		SharedPreferences.Editor editor = context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit();
		editor.putString("latitude", "0");
		editor.putString("lontitude", "0");
		editor.putString("city", "");
		editor.putString("code", "");
		editor.putString("type", "reset");
		editor.commit();
	}

	public interface LocationCallback {
		void onLocationReady();
	}
}
