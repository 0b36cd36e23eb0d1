/*
 * Builds the home screen: a pull-to-refresh list of group-buy deals, topped by a looping banner
 * row when the server returns focus items. onCreateView finds the views, attaches the static
 * listener classes, then initData shows a progress dialog, starts optional location and requests
 * page 1. Network callbacks store results in fields and post numbered messages to HomeHandler,
 * which changes grouponList and focusList on the main thread and refreshes HomeListAdapter. The
 * page, adIndex and messageState fields are shared by the listeners, callbacks, handler and
 * adapter, and focusList is static, so every instance of this fragment reads and clears the same
 * list.
 */
package com.tortemex.ecargroupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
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
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.adapter.FragmentAdapter;
import com.tortemex.ecargroupon.fastjson.model.FocusJson;
import com.tortemex.ecargroupon.fastjson.model.GroupOnJson;
import com.tortemex.ecargroupon.fastjson.model.HomeJson;
import com.tortemex.ecargroupon.fastjson.model.PreferentialJson;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.persondetail.MessageBoxActivity;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonUtil;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.signup.GroupOnDetails;
import com.tortemex.ecargroupon.xlistview.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements OnGetGeoCoderResultListener {
	/**
	 * Static, so it is shared by all HomeFragment instances and read directly by the static
	 * listener classes; initData replaces it with a new empty list each time the view is created.
	 */
	public static List<FocusJson> focusList;
	LocationClient locationClient;
	private Button leftButton;
	
	private TextView titleView;
	private XListView listView;
	
	private HomeListAdapter adapter;
	private FragmentAdapter pagerAdapter;
	List<GroupOnJson> grouponList;
	HomeHandler handler;
	HomeJson homeJson;
	private ImageView rightImageView;
	private String currentCity;
	private RelativeLayout.LayoutParams imageLayoutParams;
	/**
	 * Banner page currently shown; 1 is the first real item, because switchAdPage treats pages 0
	 * and size+1 as wrap-around copies.
	 */
	int adIndex = 1;
	private LocationReceiver locationListener = new LocationReceiver();
	GeoCoder geoCoder = null;
	/**
	 * initViews must run first, because bindListeners and initData dereference the view fields it
	 * sets.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		initViews(view);
		bindListeners();
		initData();
		return view;
	}
	private void initViews(View v) {
		leftButton = (Button) v.findViewById(R.id.home_left_btn);
		titleView = (TextView) v.findViewById(R.id.home_title_tv);
		listView = (XListView) v.findViewById(R.id.home_listview);
		rightImageView = (ImageView) v.findViewById(R.id.home_right_imgv);
	}
	private void bindListeners() {
		leftButton.setOnClickListener(new LeftClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setXListViewListener(new ListRefreshListener(this));
		rightImageView.setOnClickListener(new RightClickListener(this));
	}
    private void initData() {
    	titleView.setText("凤凰好车");
    	String city = CommonUtil.getStoredCity(getActivity());
    	// Falls back to the fixed default city text when nothing is stored; onActivityResult later
    	// compares this label with the city the picker returns.
    	leftButton.setText(city==null?"北京市":city);
    	grouponList = new ArrayList<GroupOnJson>();
    	focusList = new ArrayList<FocusJson>();
    	handler = new HomeHandler();
    	// One LayoutParams object, reused by every deal image, keeps a 750:350 ratio; a 1080 px
    	// wide screen gives 1080*350/750 = 504 px high.
    	imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getDisplayMetrics(getActivity()).widthPixels * 350 / 750);
		pagerAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager());
		adapter = new HomeListAdapter();
		listView.setAdapter(adapter);
		// Pull-up loading stays off until a page returns at least one deal.
		listView.setPullLoadEnable(false);
		startLocation();
		ProgressDialog.show(getActivity());
    	loadHomeList();
    }
	private void finishLoad() {
		// Both indicators are stopped because the same response path serves pull-down refresh and
		// pull-up load.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.formatClockTime(System.currentTimeMillis()));
	}
	private void startLocation() {
		// Location runs only when CommonUtil allows it, so locationClient and geoCoder stay null
		// otherwise, which onDestroy allows for.
		if(CommonUtil.shouldLocate(getActivity())) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(this);
			locationClient = new LocationClient(getActivity());
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
	        option.setOpenGps(true);
	        option.setCoorType("bd09ll");
	        // Asks for a fix every 1000 ms; the receiver stops the client after the first non-null
	        // fix, so normally one reverse geocode is issued.
	        option.setScanSpan(1000);
	        locationClient.setLocOption(option);
	        locationClient.start();
		}
	}
    
    /**
     * Next page to request: reset to 1 by refresh or a city change, incremented by load-more and
     * rolled back by LoadHomeCallback on failure.
     */
    int page = 1;
    private boolean hasMore = true;
    /**
     * Drives the right-hand icon in HomeHandler case 1: 0 shows the letter icon, any other value
     * the personal icon.
     */
    int messageState = 1;
	final void loadHomeList() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The city parameter is sent only when CommonUtil returns one.
		params.put("p", String.valueOf(page));
		String city = CommonUtil.getCity(getActivity());
		if(city != null) {
			params.put("city", city);
		}
		// The response comes back through LoadHomeCallback, which forwards it to handler.
		HttpRequest.send(getActivity(), ApiUrls.HOME, params, handler, true,  new LoadHomeCallback(this));
	}
	
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null) {
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				// Turns the coordinate into an address; the answer arrives in
				// onGetReverseGeoCodeResult on this fragment.
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
				locationClient.stop();
			}
		}
		public void handleLocation(BDLocation location) {
			
		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result, an error code or a missing city all show the same failure toast and leave
		// the stored city alone.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
		} else {
			String city = result.getAddressDetail().city;
			if (city != null) {
				currentCity = city;
				String cityStored = CommonUtil.getStoredCity(getActivity());
				// With no stored city the picker opens at once; a stored city that differs from
				// the located one asks first; an equal one does nothing.
				if(cityStored == null) {
					openCitySelect();
				} else if(!cityStored.equals(city)){
					showSwitchCityDialog();
				}
			} else {
				Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
			} 
		}
	}
	@Override
	public void onDestroy() {
		// Both may be null when startLocation skipped locating.
		if(locationClient != null) {
			locationClient.stop();
		}
		if(geoCoder != null) {
			geoCoder.destroy();
		}
		super.onDestroy();
	}
	private void bindAdHolder(AdHolder holder) {
		// Dots are rebuilt on every bind, one per focus item with the first selected; a single
		// item shows no dots.
		holder.dotLayout.removeAllViews();
		if(focusList.size() == 1) {
			holder.dotLayout.setVisibility(View.GONE);
		} else {
			holder.dotLayout.setVisibility(View.VISIBLE);
			for(int i=0;i<focusList.size();i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setImageResource(R.drawable.viewpager_circle_selector);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 20, 10, 20);
				imageView.setLayoutParams(params);
				if(i == 0) {
					imageView.setSelected(true);
				}
				holder.dotLayout.addView(imageView);
			}
		}
		// Fills the adapter that getView has just attached, then jumps without animation to
		// adIndex so the banner stays on the same item.
		pagerAdapter.setData(focusList);
		pagerAdapter.notifyDataSetChanged();
		if(focusList.size() > 0) {
			switchAdPage(holder.pager, holder.dotLayout);
		}
		// The listener keeps adIndex and the dots in step with swipes and wraps at the ends.
		holder.pager.setOnPageChangeListener(new PageChangeListener(this, holder));
	}
	private void switchAdPage(ViewPager pager, LinearLayout ll) {
		// Maps the two copy positions to real ones: with 3 items, index 0 becomes 3 and index 4
		// becomes 1; the dot is one less than the page, so page 1 lights dot 0.
		if(adIndex == 0) {
			adIndex = focusList.size();
		} else if(adIndex == focusList.size()+1) {
			adIndex = 1;
		}
		pager.setCurrentItem(adIndex, false);
		selectDot(ll, adIndex - 1);
	}
	private void selectDot(LinearLayout linearLayout, int currentIndex) {
		// Exactly one dot ends up selected; an index outside the children clears them all.
		for(int i=0;i<linearLayout.getChildCount();i++) {
			if(i == currentIndex) {
				((ImageView) linearLayout.getChildAt(i)).setSelected(true);
			} else {
				((ImageView) linearLayout.getChildAt(i)).setSelected(false);
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 counts as a city choice; data must then be non-null and carry CITY.
		if(resultCode == 100) {
			String city = data.getStringExtra("CITY");
			// Reloads only when the chosen city differs from the button label; case 2 empties the
			// lists first so old deals are not shown while page 1 loads.
			if(!leftButton.getText().toString().equals(city)) {
				handler.sendEmptyMessage(2);
				leftButton.setText(city);
				page = 1;
				ProgressDialog.show(getActivity());
				loadHomeList();
			}
		}
	}

	final void openCitySelect() {
		Intent intent = new Intent(getActivity(), GroupOnPositionActivity.class);
		// Request code 0; onActivityResult checks only the result code.
		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_no_state);
	}
	private void showSwitchCityDialog() {
		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("定位当前在"+currentCity+"，是否切换？")
		.setPositiveButton("切换", new SwitchCityPositiveListener(this)).setNegativeButton("取消", new SwitchCityNegativeListener(this)).show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the icon follows logins or logouts made on other screens.
		if(UserSession.isLoggedIn(getActivity())) {
			loadUnreadCount();
		}  else {
			// A logged-out user always gets the personal icon.
			messageState = 1;
			handler.sendEmptyMessage(1);
		}
		
	}
	private void loadUnreadCount() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(getActivity()));
		HttpRequest.send(getActivity(), ApiUrls.UNREAD_MESSAGE, params, handler, true, new UnreadCallback(this));
	}
	/**
	 * Created in initData on the UI thread, so its default constructor binds it to that looper and
	 * all list changes happen there.
	 */
	class HomeHandler extends Handler {
		private HomeHandler() {
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0://加载首页数据成功
				// A first page replaces everything and resets the banner to its first real item;
				// later pages append.
				if(page == 1) {
					ProgressDialog.dismiss();
					grouponList.clear();
					focusList.clear();
					adIndex = 1;
				}
				for(int i=0;i<homeJson.getList().size();i++) {
					grouponList.add(homeJson.getList().get(i));
				}
				for(int i=0;i<homeJson.getFocus().size();i++) {
						focusList.add(homeJson.getFocus().get(i));
					}
				// An empty page marks the end: pull-up is disabled and hasMore false makes the
				// last row show its bottom image. The end toast is skipped on page 1 and when the
				// fragment has no activity.
				if(homeJson.getList().size() > 0) {
					listView.setPullLoadEnable(true);
					hasMore = true;
				} else {
					listView.setPullLoadEnable(false);
					hasMore = false;
					if(page != 1) {
						if(getActivity() != null)
						Toast.makeText(getActivity(), "已经到底了", Toast.LENGTH_SHORT).show();
					}
				}
				adapter.notifyDataSetChanged();
				finishLoad();
				break;
			// Failure codes are forwarded unchanged by LoadHomeCallback; msg.obj is shown as a
			// toast, and any exception from that is swallowed so the indicators still stop.
			case -101:
			case -102:
				ProgressDialog.dismiss();
				if(getActivity() != null) {
					try {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
					} catch(Exception e) {
						
					}
				}
				finishLoad();
				break;
			case 1://设置右侧图标
				if(messageState == 0) {
					rightImageView.setImageResource(R.drawable.home_btn_letter);
				} else {
					rightImageView.setImageResource(R.drawable.home_icon_personal_white);
				}
				break;
			// Posted before reloading for a new city.
			case 2://切换城市，清空列表
				grouponList.clear();
				focusList.clear();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	private class HomeListAdapter extends BaseAdapter {
		private static final int TYPE_AD = 0;
		private static final int TYPE_GROUP = 1;
		private LayoutInflater inflater = null;
		private HomeListAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}
		@Override
		public int getCount() {
			// The banner takes one extra row only when focus items exist: 10 deals and 3 focus
			// items give 11 rows, 10 deals and none give 10.
			return focusList.size() > 0 ? grouponList.size() +1 : grouponList.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getViewTypeCount() {
			// Two view types let ListView recycle banner and deal rows separately, keeping the tag
			// casts in getView valid.
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			if(focusList.size() > 0 && position == 0) {
				return TYPE_AD;
			}
			return TYPE_GROUP;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemViewType = getItemViewType(position);
			
			if (itemViewType == TYPE_AD) {
				AdHolder viewHolder;
				if (convertView == null) {
					viewHolder = new AdHolder();
					convertView = inflater.inflate(R.layout.home_item_ad, null);
					viewHolder.pager = (ViewPager) convertView.findViewById(R.id.home_item_ad_viewpager);
					viewHolder.dotLayout = (LinearLayout) convertView.findViewById(R.id.home_item_ad_viewpager_linear);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.getDisplayMetrics(getActivity()).widthPixels * 300 / 750);
					viewHolder.pager.setLayoutParams(lp);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (AdHolder) convertView.getTag();
				}
				// Each bind of the banner row replaces the shared pagerAdapter with a new one on
				// the recycled pager, so bindAdHolder fills the adapter the pager actually shows.
				pagerAdapter = null;
				pagerAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager());
				viewHolder.pager.setAdapter(pagerAdapter);
				bindAdHolder(viewHolder);
			} else if (itemViewType == TYPE_GROUP) {
				GroupItemHolder viewHolder;
				int truePosition = position;
				// Skips the banner row: with focus items, row 1 maps to grouponList index 0.
				if(focusList.size() > 0) {
					truePosition = position - 1;
				}
				if(convertView == null) {
					viewHolder = new GroupItemHolder();
					convertView = inflater.inflate(R.layout.home_item_group1, null);
					viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.home_item_group1_imgv);
					viewHolder.title = (TextView) convertView.findViewById(R.id.home_item_group1_title_tv);
					viewHolder.timeView = (TextView) convertView.findViewById(R.id.home_item_group1_time_tv);
					viewHolder.preferentialLayout = (LinearLayout) convertView.findViewById(R.id.home_item_group1_preferential_linear);
					viewHolder.preferentialText = (TextView) convertView.findViewById(R.id.home_item_group1_preferential_tv);
					viewHolder.bottomImage = (ImageView) convertView.findViewById(R.id.home_item_group1_bottom_imgv);
					viewHolder.discountText = (TextView) convertView.findViewById(R.id.home_item_group1_discount_tv);
					viewHolder.maskImage = (ImageView) convertView.findViewById(R.id.home_item_group1_mask_imgv);
					viewHolder.image.setLayoutParams(imageLayoutParams);
					// 102 of 255 is about 40% opacity, applied once when the row is inflated.
					viewHolder.preferentialLayout.getBackground().setAlpha(102);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (GroupItemHolder) convertView.getTag();
				}
				GroupOnJson groupOnJson = grouponList.get(truePosition);
				viewHolder.image.setDefaultImageResId(R.drawable.home_image_bg);
				viewHolder.image.setImageUrl(groupOnJson.getIcon(), ImageUtil.getImageLoader(getActivity()));
				viewHolder.title.setText(groupOnJson.getGrouponname());
				List<PreferentialJson> preferential = groupOnJson.getPreferential();
				if(preferential != null && preferential.size() > 0) {
					viewHolder.preferentialLayout.setVisibility(View.VISIBLE);
					viewHolder.preferentialText.setText("购车即送  "+preferential.get(0).getContent());
				} else {
					viewHolder.preferentialLayout.setVisibility(View.INVISIBLE);
					viewHolder.preferentialText.setText("");
				}
				// finished must parse as an integer: 0 shows a countdown from endDate, parsed as a
				// long, and hides the mask; any other value clears the time and shows the mask. A
				// non-numeric value makes the parse throw out of getView.
				if(Integer.parseInt(groupOnJson.getFinished()) == 0) {
					viewHolder.timeView.setText(DateUtil.formatCountdown(Long.parseLong(groupOnJson.getEndDate())));
					viewHolder.maskImage.setVisibility(View.GONE);
				} else {
					viewHolder.timeView.setText("");
					viewHolder.maskImage.setVisibility(View.VISIBLE);
				}
				String dis = groupOnJson.getDiscountrate();
				if(dis != null) {
					// Converts the rate to tenths: "0.85" passes through float to about 8.50000023
					// after multiplying by ten, and half-up rounding to one decimal gives 8.5.
					BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(dis));
					BigDecimal tenBigDecimal = new BigDecimal(10);
					BigDecimal multiply = bigDecimal.multiply(tenBigDecimal);
					BigDecimal scale = multiply.setScale(1, BigDecimal.ROUND_HALF_UP);
					viewHolder.discountText.setText(String.valueOf(scale)+"折起");
				}
				// The bottom image appears only on the last deal after an empty page has set
				// hasMore false; it is hidden otherwise because rows are recycled.
				if(truePosition == grouponList.size() - 1 && !hasMore) {//加载全部后显示，否则隐藏
					viewHolder.bottomImage.setVisibility(View.VISIBLE);
				} else {
					viewHolder.bottomImage.setVisibility(View.GONE);
				}
			} else {
				convertView = null;
			}
			return convertView;
		}
	}
	
	/**
	 * Cached views of the banner row, stored as the row tag.
	 */
	class AdHolder {
		ViewPager pager;
		LinearLayout dotLayout;
		private AdHolder() {
		}
	}
	/**
	 * Cached views of a deal row, stored as the row tag so recycling skips findViewById.
	 */
	private class GroupItemHolder {
		NetworkImageView image;
		TextView title, timeView;
		LinearLayout preferentialLayout;
		TextView preferentialText;
		ImageView bottomImage, maskImage;
		TextView discountText;
	}

	/** 城市按钮：打开城市选择 */
	static class LeftClickListener implements View.OnClickListener {
		/**
		 * The static listener classes hold the fragment explicitly and call back into its
		 * package-private members.
		 */
		private final HomeFragment fragment;

		LeftClickListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.openCitySelect();
		}
	}

	/** 右上角：登录后进消息盒子，未登录先登录 */
	static class RightClickListener implements View.OnClickListener {
		private final HomeFragment fragment;

		RightClickListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The destination is chosen at click time, so a login made since the last resume
			// counts.
			Class<?> target = UserSession.isLoggedIn(fragment.getActivity()) ? MessageBoxActivity.class : LoginActivity.class;
			fragment.startActivity(new Intent(fragment.getActivity(), target));
		}
	}

	/** 团购条目：打开团购详情。列表第 0 行是刷新头，有轮播图时第 1 行是轮播 */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final HomeFragment fragment;

		ItemClickListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts the refresh header and, if present, the banner row: with focus items,
			// position 2 is deal 0, and positions 0 and 1 fall outside the range and are ignored.
			int index = position - 1 - (focusList.size() > 0 ? 1 : 0);
			if (index >= 0 && index < fragment.grouponList.size()) {
				Intent intent = new Intent(fragment.getActivity(), GroupOnDetails.class);
				intent.putExtra("GROUPONID", fragment.grouponList.get(index).getGrouponid());
				fragment.startActivity(intent);
			}
		}
	}

	/** 下拉刷新从第 1 页重新加载，上拉加载下一页 */
	static class ListRefreshListener implements XListView.IXListViewListener {
		private final HomeFragment fragment;

		ListRefreshListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			// Refresh restarts at page 1, which HomeHandler treats as a full replacement.
			fragment.page = 1;
			fragment.loadHomeList();
		}

		@Override
		public void onLoadMore() {
			// page is raised before the request; LoadHomeCallback lowers it on failure so the next
			// pull retries the same page.
			fragment.page++;
			fragment.loadHomeList();
		}
	}

	/** 首页数据：成功时交给 Handler 的 0，失败原样转给 Handler */
	static class LoadHomeCallback implements ICallback {
		private final HomeFragment fragment;

		LoadHomeCallback(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResult(Message message) {
			// homeJson is stored before the message is retagged as 0, because HomeHandler reads
			// homeJson, not msg.obj. A failure on page 1 leaves page at 1.
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				fragment.homeJson = (HomeJson) message.obj;
				message.what = 0;
			} else if (fragment.page > 1) {
				fragment.page--;
			}
			fragment.handler.sendMessage(message);
		}
	}

	/** 未读消息：0 为有未读，Handler 的 1 换右上角图标 */
	static class UnreadCallback implements ICallback {
		private final HomeFragment fragment;

		UnreadCallback(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResult(Message message) {
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				// obj is cast to Integer; failed requests leave messageState and the icon
				// unchanged.
				fragment.messageState = (Integer) message.obj;
				fragment.handler.sendEmptyMessage(1);
			}
		}
	}

	/** 定位城市与保存的不同：切换时打开城市选择 */
	static class SwitchCityPositiveListener implements DialogInterface.OnClickListener {
		private final HomeFragment fragment;

		SwitchCityPositiveListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			fragment.openCitySelect();
		}
	}

	static class SwitchCityNegativeListener implements DialogInterface.OnClickListener {
		private final HomeFragment fragment;

		SwitchCityNegativeListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 轮播翻页：跟着换圆点；停在首尾的副本页时跳回对应的真实页 */
	static class PageChangeListener implements ViewPager.OnPageChangeListener {
		private final HomeFragment fragment;
		private final AdHolder holder;

		PageChangeListener(HomeFragment fragment, AdHolder holder) {
			this.fragment = fragment;
			this.holder = holder;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// adIndex follows every selection, copy pages included, so switchAdPage can recognise
			// 0 and size+1 once scrolling stops; dots change only for real pages 1 to size.
			fragment.adIndex = position;
			if (position >= 1 && position <= focusList.size()) {
				fragment.selectDot(holder.dotLayout, position - 1);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Wrapping waits for the idle state so the jump does not cut into a swipe, and is
			// skipped when there is a single item.
			if (state == ViewPager.SCROLL_STATE_IDLE && focusList.size() > 1) {
				fragment.switchAdPage(holder.pager, holder.dotLayout);
			}
		}
	}
}
