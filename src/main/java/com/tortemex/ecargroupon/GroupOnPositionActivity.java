/*
 * Lets the user pick a service city from two server-supplied grids: cities already open and cities
 * coming soon. At start-up the location client takes one GPS fix, and the geocoder turns it into a
 * city name shown in the header. At the same time the city list is requested, and a progress
 * dialog is shown. CityListCallback stores the parsed PositionJson and passes the message to
 * CityHandler, which refreshes both adapters. Picking an open city saves it, returns it as result
 * code 100 with extra "CITY", and finishes. Picking a coming-soon city only shows a toast.
 */
package com.tortemex.ecargroupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.fastjson.model.PositionCities;
import com.tortemex.ecargroupon.fastjson.model.PositionJson;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.View.NoScrollGridView;

import java.util.HashMap;
import java.util.List;

public class GroupOnPositionActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	
	private Button backButton;
	private RelativeLayout locationLayout;
	TextView cityText;
	private NoScrollGridView openGridView;
	private NoScrollGridView comingGridView;
	private OpeningAdapter openingAdapter;
	private ComingSoonAdapter comingAdapter;
	/**
	 * Stays null until the city-list request succeeds. The adapters and every click path check for
	 * null before reading it.
	 */
	PositionJson positionJson;
	/**
	 * Must exist before requestCities runs, because CityListCallback sends its message straight to
	 * this handler.
	 */
	CityHandler cityHandler;
	
	LocationClient locationClient;
	private LocationReceiver locationReceiver = new LocationReceiver();
	
	GeoCoder geoCoder = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.position);
		initViews();
		initListeners();
		initData();
	}
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.position_left_imgv);
		locationLayout = (RelativeLayout) findViewById(R.id.position_gps_rela);
		cityText = (TextView) findViewById(R.id.position_gps_tv);
		openGridView = (NoScrollGridView) findViewById(R.id.position_open_gridview);
		comingGridView = (NoScrollGridView) findViewById(R.id.position_come_gridview);
	}

	private void initListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		locationLayout.setOnClickListener(new LocateClickListener(this));
		openGridView.setOnItemClickListener(new OpeningItemClickListener(this));
		comingGridView.setOnItemClickListener(new ComingSoonItemClickListener(this));
	}

	/**
	 * The adapters are attached before the request starts, so the refresh in CityHandler has grids
	 * to update. The geocoder listener is registered before the location client starts, so the
	 * first reverse-geocode result reaches onGetReverseGeoCodeResult.
	 */
	private void initData() {
		cityHandler = new CityHandler();
		openingAdapter = new OpeningAdapter();
		openGridView.setAdapter(openingAdapter);
		comingAdapter = new ComingSoonAdapter();
		comingGridView.setAdapter(comingAdapter);
		
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationReceiver);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms. LocationReceiver stops the client after the first non-null
		// fix, so in practice only one lookup is made.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		
		// The dialog is dismissed only in CityHandler, for message codes 0, -101 and -102.
		ProgressDialog.show(this);
		requestCities();
	}
	
	private void requestCities() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		// The request carries an empty parameter map. Its outcome arrives through CityListCallback
		// and then cityHandler.
		HttpRequest.request(this, ApiUrls.CITY_LIST, params, cityHandler, true, new CityListCallback(this));
		
	}
	
	@Override
	public void onDestroy() {
		// The client may already be stopped by LocationReceiver. The geocoder is released here,
		// after which no reverse-geocode result is delivered.
		locationClient.stop();
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any search error gives the same failure toast as a result with no city
		// name.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
		    return;
		}
		// Fills the header that LocateClickListener later reads. Until this succeeds the header
		// text stays as laid out.
		String cityName = result.getAddressDetail().city;
		if (cityName != null) {
			cityText.setText(cityName);
		} else {
			Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
		}
	}
	
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Null fixes are ignored and the client keeps scanning. The first real fix is
			// converted to a LatLng and geocoded, and then the client is stopped.
			if (null != bdLocation) {
				LatLng ptCenter = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				locationClient.stop();
			}
		}
		public void handleLocation(BDLocation bdLocation) {}

	}
	
	class CityHandler extends Handler {
		
		private CityHandler() {}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		
			// Code 0 is the success code that CityListCallback rewrites. For -101 and -102,
			// msg.obj holds text to toast. Any other code is ignored.
			switch (msg.what) {
			case 0:
				ProgressDialog.dismiss();
				openingAdapter.notifyDataSetChanged();
				comingAdapter.notifyDataSetChanged();
				break;

			case -101:
			case -102:
				ProgressDialog.dismiss();
				Toast.makeText(GroupOnPositionActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	private class OpeningAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports 0 rows until the data arrives, so getView is never called while positionJson
			// is null.
			return positionJson == null ? 0 : positionJson.getOpeningList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep their child views in a ViewHolder tag, so findViewById runs only
			// when a row view is first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GroupOnPositionActivity.this).inflate(R.layout.position_gridview_item, null);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.position_gridview_item_tv);
				viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.position_gridview_item_imgv);
				viewHolder.bottomImage = (ImageView) convertView.findViewById(R.id.position_gridview_item_bottom_imgv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.nameText.setText(positionJson.getOpeningList().get(position).getName());
			// Hides the icon on every fourth item (positions 3, 7, 11, …) and shows it on all
			// others. A recycled view may carry either state, so both branches are needed.
			if ((position + 1) % 4 == 0) {
				viewHolder.iconImage.setVisibility(View.GONE);
			} else {
				viewHolder.iconImage.setVisibility(View.VISIBLE);
			}
			
			// Hides bottomImage for items in the last group of four and shows it otherwise. For
			// example, with size 10: 10 % 4 = 2 and (10 / 4) * 4 = 8, so positions 8–9 hide it and
			// 0–7 show it. With size 8, positions 4–7 hide it and 0–3 show it. With size 4, every
			// position is at least 0, so all four hide it.
			int size = positionJson.getOpeningList().size();
			if (size % 4 == 0) {
				if (position >= size - 4) {
					viewHolder.bottomImage.setVisibility(View.GONE);
				} else if (size > 4) {
					viewHolder.bottomImage.setVisibility(View.VISIBLE);
				}
			} else {
				if (position >= (size / 4) * 4) {
					viewHolder.bottomImage.setVisibility(View.GONE);
				} else {
					viewHolder.bottomImage.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		
	}
	
	private class ComingSoonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return positionJson == null ? 0 : positionJson.getComingsoonList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GroupOnPositionActivity.this).inflate(R.layout.position_gridview_item, null);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.position_gridview_item_tv);
				viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.position_gridview_item_imgv);
				viewHolder.bottomImage = (ImageView) convertView.findViewById(R.id.position_gridview_item_bottom_imgv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.nameText.setText(positionJson.getComingsoonList().get(position).getName());
			// Set on every bind, giving coming-soon cities a grey name. The row layout is shared
			// with OpeningAdapter.
			viewHolder.nameText.setTextColor(Color.parseColor("#999999"));
			if ((position + 1) % 4 == 0) {
				viewHolder.iconImage.setVisibility(View.GONE);
			} else {
				viewHolder.iconImage.setVisibility(View.VISIBLE);
			}
			
			// Uses the same last-group-of-four rule for bottomImage as OpeningAdapter, applied to
			// the coming-soon list size.
			int size = positionJson.getComingsoonList().size();
			if (size % 4 == 0) {
				if (position >= size - 4) {
					viewHolder.bottomImage.setVisibility(View.GONE);
				} else if (size > 4) {
					viewHolder.bottomImage.setVisibility(View.VISIBLE);
				}
			} else {
				if (position >= (size / 4) * 4) {
					viewHolder.bottomImage.setVisibility(View.GONE);
				} else {
					viewHolder.bottomImage.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		
	}

	
	/**
	 * Shared by both adapters, since they inflate the same item layout.
	 */
	private class ViewHolder {
		TextView nameText;
		ImageView iconImage;
		ImageView bottomImage;
	}
	
	@Override
	public void onBackPressed() {
		// If no city has been stored yet, back does not leave the screen. It tries to pick the
		// first open city instead. If that list is empty or not yet loaded while the network is
		// up, nothing happens and the screen stays.
		if (CommonUtil.getStoredCity(this) == null) {
			selectCity(0);
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_no_state, R.anim.slide_down_out);
		}
	}
	
	final void selectCity(int position) {
		// With no network the screen toasts and finishes without saving a city or setting a
		// result.
		if (AppUtils.isNetworkAvailable(this)) {
			List<PositionCities> list = positionJson != null ? positionJson.getOpeningList() : null;
			// Guards against a list that is not loaded and against a position beyond the list. In
			// either case the call does nothing.
			if (list != null && list.size() > position) {
				PositionCities cities = list.get(position);
				// The city is saved before the result is set and the activity finishes, so the
				// stored city is already current when the caller receives the result.
				CommonUtil.saveCity(this, cities.getName(), cities.getCode());
				
				Intent data = new Intent();
				data.putExtra("CITY", cities.getName());
				setResult(100, data);
				
				finish();
				overridePendingTransition(R.anim.slide_no_state, R.anim.slide_down_out);
			}
		} else {
			Toast.makeText(this, "当前无网络!", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.slide_no_state, R.anim.slide_down_out);
		}
	}
	
	final void showComingSoon(int position) {
		if (AppUtils.isNetworkAvailable(this)) {
			// Only the toast depends on this check. Nothing is saved and the screen stays open.
			if (positionJson != null && positionJson.getComingsoonList().size() > position) {
				Toast.makeText(this, "该城市暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "当前无网络!", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.slide_no_state, R.anim.slide_down_out);
		}
	}

	static class BackClickListener implements View.OnClickListener {
		private final GroupOnPositionActivity activity;

		BackClickListener(GroupOnPositionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Goes through onBackPressed, so the back button follows the same stored-city rule as
			// the system back key.
			activity.onBackPressed();
		}
	}

	/** 点定位到的城市：已开通就选它，即将开通就提示 */
	static class LocateClickListener implements View.OnClickListener {
		private final GroupOnPositionActivity activity;

		LocateClickListener(GroupOnPositionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// An empty header means no city has been located yet, so the click is ignored.
			String located = activity.cityText.getText().toString();
			if (activity.positionJson == null || located.length() == 0) {
				return;
			}
			List<PositionCities> opening = activity.positionJson.getOpeningList();
			for (int i = 0; i < opening.size(); i++) {
				// A list name matches when it starts with the located name. For example, located
				// text "AB" matches a list entry "ABC". The open list is searched first, so a name
				// present in both lists is selected rather than toasted. With no match in either
				// list, the click does nothing.
				if (opening.get(i).getName().startsWith(located)) {
					activity.selectCity(i);
					return;
				}
			}
			List<PositionCities> coming = activity.positionJson.getComingsoonList();
			for (int i = 0; i < coming.size(); i++) {
				if (coming.get(i).getName().startsWith(located)) {
					activity.showComingSoon(i);
					return;
				}
			}
		}
	}

	static class OpeningItemClickListener implements AdapterView.OnItemClickListener {
		private final GroupOnPositionActivity activity;

		OpeningItemClickListener(GroupOnPositionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.selectCity(position);
		}
	}

	static class ComingSoonItemClickListener implements AdapterView.OnItemClickListener {
		private final GroupOnPositionActivity activity;

		ComingSoonItemClickListener(GroupOnPositionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.showComingSoon(position);
		}
	}

	/** 城市列表：成功时交给 Handler 的 0，失败原样转给 Handler */
	static class CityListCallback implements ICallback {
		private final GroupOnPositionActivity activity;

		CityListCallback(GroupOnPositionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Message message) {
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				// positionJson is assigned before the message is posted, so the handler's adapter
				// refresh reads the new data. The same Message object is reused, and only its what
				// code is rewritten.
				activity.positionJson = (PositionJson) message.obj;
				message.what = 0;
			}
			activity.cityHandler.sendMessage(message);
		}
	}
}
