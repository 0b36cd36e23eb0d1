/*
 * Shows one location on a map. The caller passes latitude and longitude as strings in the intent
 * extras "la" and "lo", and onCreate drops a marker there and centers the camera on it at zoom 15.
 * The MapView found in initViews is the only shared state. initMap reads it, so initViews must run
 * first, and the activity's resume, pause and destroy callbacks are forwarded to it. Each
 * lifecycle method is also bracketed by ActivityInfo trace calls.
 */
package com.tortemex.ecargroupon.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.baidu.mapapi.SDKInitializer;

@Instrumented
public class MapActivity extends BaseActivity {

	private BaiduMap baiduMap;
	private MapView mapView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());

		// The map SDK is initialized before setContentView because the layout inflates a MapView,
		// which needs the SDK to be ready.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initViews();
		bindBackButton();
		initMap();

		ActivityInfo.endTraceActivity(getClass().getName());

	}

	private void bindBackButton() {
		findViewById(R.id.toolbar_back_rela).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v,
								MapActivity.class);
						finish();
					}
				});
	}

	private void initMap() {
		// Relies on mapView having been set by initViews; if initMap ran first, this would
		// dereference null.
		baiduMap = mapView.getMap();

		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Both extras must be present and numeric, or Double.parseDouble throws during onCreate.
		// For example, "la"="31.2" and "lo"="121.5" give LatLng(31.2, 121.5), with latitude first.
		LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("la")), Double.parseDouble(getIntent().getStringExtra("lo")));

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		// Moves the camera onto the marker's point, so the map opens centered on it at zoom 15.
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(point).zoom(15f).build());
		baiduMap.setMapStatus(msu);

	}

	private void initViews() {
		((TextView) findViewById(R.id.toolbar_title_tv)).setText("查看地图");
		mapView = (MapView) findViewById(R.id.activity_map_mapView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwarded so the map view releases its resources together with the activity.
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		mapView.onResume();

		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	protected void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());

		super.onPause();
		mapView.onPause();
	}

	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());

		super.onStart();

		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
