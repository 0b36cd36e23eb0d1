/*
 * Shows discount offers for one car series in one city as a paged, sortable list, with an
 * ask-price form that takes over when the list comes back empty. onCreate binds views, wires
 * listeners and calls initData, which picks the city and starts the first load. loadCarSales sends
 * the serial, city, sort and page, and parseCarSales either replaces or appends to carSales
 * depending on needRefresh. Pickers started for result change the series, city or chosen car and
 * return through onActivityResult, which resets paging and reloads where the list is affected.
 * When no offers return, loadEngineSerials fills engineSerials so the form can preset a car and
 * submitAskPrice can fall back to it.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.CarSaleBean;
import com.tortemex.ecargroupon.beans.choosecar.EngineSerialCarBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆优惠界面
 */
@Instrumented
public class CarSaleActivity extends BaseActivity {

	private ListView sortListView;

	private ListView carListView;

	private TextView sortText;

	private ImageView sortArrow;

	/**
	 * Overlay behind the sort drop-down; tapping it closes the list, and initData dims its
	 * background.
	 */
	private RelativeLayout selectCarView;

	private TextView cityText;

	private TextView carNameText;

	private SortAdapter sortAdapter;

	private CarAdapter carAdapter;

	/**
	 * Sort labels shown in the drop-down; their order fixes the sort value sent to the server,
	 * which is the index plus one.
	 */
	private List<String> sortItems = new ArrayList<String>();

	/**
	 * Offer rows backing CarAdapter; a page-1 load replaces them and later pages are appended.
	 */
	private List<CarSaleBean> carSales = new ArrayList<CarSaleBean>();

	/**
	 * Zero-based index of the chosen sort; SortAdapter also reads it to place the check icon.
	 */
	private int sortIndex = 0;

	private MyRefreshView refreshView;

	private View emptyView;

	/**
	 * City code sent with both the offer list and the ask-price request; the empty-list branch and
	 * the ask form's city picker also overwrite it.
	 */
	private String cityCode;

	private String serialId;

	private String brandId;

	/**
	 * Car chosen for the ask form; when empty, submitAskPrice falls back to the first car of the
	 * first engine group. It is reset to null whenever a new series is picked.
	 */
	private String carId;

	/**
	 * One-based page sent to the server; onLoadMore raises it first and the error callbacks lower
	 * it again, never below 1.
	 */
	private int page = 1;

	private int activeColor = Color.parseColor("#ff6c00");

	private int inactiveColor = Color.parseColor("#666666");

	/**
	 * Set by parseCarSales from the size of each response and passed to
	 * refreshView.setMyLoadComplete after each successful load.
	 */
	private boolean hasMore = true;

	/**
	 * When true, the next parsed response replaces carSales instead of being appended; every path
	 * that resets page to 1 sets it, and a successful load clears it.
	 */
	private boolean needRefresh = true;

	private String cityName;

	private ImageView carLogo;

	private TextView askCity;

	private TextView askCarName;

	private EditText nameEdit;

	private EditText phoneEdit;

	private Button askButton;

	private LinearLayout allLookLayout;

	private RelativeLayout selectCarLayout;

	/**
	 * Guide price of the chosen car for the ask request; submitAskPrice strips the 万 unit from it
	 * in place.
	 */
	private String guidePrice;

	/**
	 * Stays true until an engine-group request succeeds; while true, the car picker in the ask
	 * form does nothing and submitAskPrice cannot fall back to a default car.
	 */
	private boolean noEngineData = true;

	/**
	 * Model-year groups from request 23, each group holding its own CarBean list.
	 */
	private List<EngineSerialCarBean> engineSerials = new ArrayList<EngineSerialCarBean>();

	private RelativeLayout cityLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The agent's start and end trace calls bracket the whole setup, so the traced span covers
		// view binding, listeners and the first request.
		com.welvilio.agent.android.harvest.ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_sale);
		initViews();
		bindListeners();
		// initData runs after initViews and bindListeners because it writes to the bound views and
		// starts a request whose callback uses them.
		initData();
		com.welvilio.agent.android.harvest.ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initData() {
		brandId = getIntent().getStringExtra("brandId");
		serialId = getIntent().getStringExtra("serialId");
		carNameText.setText(getIntent().getStringExtra("name"));
		// An alpha of 153 out of 255 leaves the overlay about 60% opaque.
		selectCarView.getBackground().setAlpha(153);
		sortItems.add("按时间排序");
		sortItems.add("按价格排序");
		sortItems.add("按降幅排序");
		// Prefers the city saved from car selection; if its code is empty, it falls back to the
		// app's current city.
		CityBean bean = AppUtils.getChooseCarCity();
		if (TextUtils.isEmpty(bean.getCode())) {
			cityName = AppUtils.getCity(this).getName();
			cityCode = AppUtils.getCity(this).getCode();
		} else {
			cityName = bean.getName();
			cityCode = bean.getCode();
		}
		updateCityText();
		sortAdapter = new SortAdapter();

		sortListView.setAdapter(sortAdapter);
		carAdapter = new CarAdapter();
		carListView.setAdapter(carAdapter);

		// First page load; page is 1 and needRefresh is true from the field defaults.
		loadCarSales();
	}

	/**
	 * Wires every click and refresh handler; the request codes 99, 98, 100 and 101 started here
	 * are matched in onActivityResult.
	 */
	private void bindListeners() {
		findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				finish();
			}
		});

		findViewById(R.id.activity_car_sale_select_car_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				Intent intent = new Intent(CarSaleActivity.this, ChooseBrandCarActivity.class);
				// Request code 99 returns a CarBean that replaces the series and triggers a
				// reload.
				startActivityForResult(intent, 99);

			}
		});

		cityText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				Intent intent = new Intent(CarSaleActivity.this, CityActivity.class);
				// Only this city picker gets type "1"; the ask form's picker under request 101
				// sends no type.
				intent.putExtra("type", "1");
				startActivityForResult(intent, 98);
			}
		});

		findViewById(R.id.activity_car_sale_select_sort_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				// The same view toggles the drop-down, and the text colour and arrow icon follow
				// whether the list is open.
				if (sortListView.isShown()) {
					sortText.setTextColor(inactiveColor);
					sortArrow.setBackgroundResource(R.drawable.drop_down);
					hideSortList(sortListView);
				} else {
					sortText.setTextColor(activeColor);
					sortArrow.setBackgroundResource(R.drawable.shouqi);
					showSortList(sortListView);
				}
			}
		});

		refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1 and sets needRefresh so the response replaces
				// the list rather than appending to it.
				page = 1;
				needRefresh = true;
				loadCarSales();
			}

			@Override
			public void onLoadMore() {
				// page is advanced before the request and is rolled back if the request fails.
				page++;
				loadCarSales();
			}
		});

		selectCarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				// Tapping the dim overlay closes the drop-down when it is open.
				if (sortListView.isShown()) {
					sortText.setTextColor(inactiveColor);
					sortArrow.setBackgroundResource(R.drawable.drop_down);
					hideSortList(sortListView);
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, CarSaleActivity.class);
				// Picking the current sort only closes the list; picking another one reloads from
				// page 1.
				if (sortIndex == position) {
					sortText.setTextColor(inactiveColor);
					sortArrow.setBackgroundResource(R.drawable.drop_down);
					hideSortList(sortListView);
				} else {
					sortIndex = position;
					sortAdapter.notifyDataSetChanged();
					sortText.setTextColor(inactiveColor);
					sortText.setText(sortItems.get(position));
					sortArrow.setBackgroundResource(R.drawable.drop_down);
					hideSortList(sortListView);
					page = 1;
					needRefresh = true;
					loadCarSales();
				}
			}
		});

		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, CarSaleActivity.class);
				Intent intent = new Intent(CarSaleActivity.this, WebViewActivity.class);
				// Positions map straight into carSales, so the list and carSales must stay in
				// step.
				intent.putExtra("URL", carSales.get(position).getNewsUrl());
				intent.putExtra("TITLE", "优惠详情");
				startActivity(intent);
			}
		});

		selectCarLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				// The car picker opens only after engine groups have loaded, and it receives the
				// whole list as a Serializable extra.
				if (!noEngineData) {
					Intent intent = new Intent(CarSaleActivity.this, AskPriceChooseCarActivity.class);
					intent.putExtra("list", (Serializable) engineSerials);
					startActivityForResult(intent, 100);
				}
			}
		});

		askButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				// validateAskForm returns true when the form is invalid, so the request goes out
				// only when it returns false.
				if (!validateAskForm()) {
					submitAskPrice();
				}
			}
		});

		cityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
				Intent intent = new Intent(CarSaleActivity.this, CityActivity.class);
				startActivityForResult(intent, 101);
			}
		});
	}

	/**
	 * Looks up the views once and shows the toolbar city text; it must run before bindListeners
	 * and initData, which dereference these fields.
	 */
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.toolbar_title_tv);
		title.setText("优惠");
		emptyView = findViewById(R.id.activity_car_sale_empty);
		sortListView = (ListView) findViewById(R.id.activity_car_sale_select_sort_listview);
		carListView = (ListView) findViewById(R.id.activity_car_sale_listview);
		sortText = (TextView) findViewById(R.id.activity_car_sale_select_sort_text);
		carNameText = (TextView) findViewById(R.id.activity_car_sale_select_car_text);
		sortArrow = (ImageView) findViewById(R.id.activity_car_sale_select_sort_img);
		selectCarView = (RelativeLayout) findViewById(R.id.activity_car_sale_select_view);
		refreshView = (MyRefreshView) findViewById(R.id.activity_car_sale_refreshview);
		cityText = (TextView) findViewById(R.id.toolbar_right_tv);
		cityText.setVisibility(View.VISIBLE);
		carLogo = (ImageView) findViewById(R.id.head_activity_ask_price_logo);
		askCity = (TextView) findViewById(R.id.head_activity_ask_price_city);
		askCarName = (TextView) findViewById(R.id.head_activity_ask_price_name);
		nameEdit = (EditText) findViewById(R.id.head_activity_ask_price_name_edit);
		phoneEdit = (EditText) findViewById(R.id.head_activity_ask_price_phone_edit);
		askButton = (Button) findViewById(R.id.head_activity_ask_price_btn);
		allLookLayout = (LinearLayout) findViewById(R.id.head_activity_ask_price_alllook_linear);
		selectCarLayout = (RelativeLayout) findViewById(R.id.head_activity_ask_price_select_car);
		cityLayout = (RelativeLayout) findViewById(R.id.head_activity_ask_price_city_view);
	}

	private void updateCityText() {
		// Shortens names longer than 4 characters and writes the short form back into cityName;
		// for example, a 6-character name becomes its first 4 characters plus "...", 7 characters
		// in all.
		if (cityName.length() > 4) {
			cityName = cityName.substring(0, 4) + "...";
		}
		cityText.setText(cityName);
	}

	private void showSortList(final ListView listView) {
		// Shows the dim overlay and the list, then slides the list down over 200 ms from one
		// list-height above its place to its resting position.
		selectCarView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		TranslateAnimation ta = new TranslateAnimation(0, 0, -listView.getMeasuredHeight(), 0);
		ta.setDuration(200);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listView.setVisibility(View.VISIBLE);
			}
		});
		listView.setAnimation(ta);
		listView.startAnimation(ta);
	}

	private void hideSortList(final ListView listView) {
		// Slides the list up by its own height; hiding waits for onAnimationEnd so the motion is
		// seen before the list and overlay become GONE.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -listView.getMeasuredHeight());
		ta.setDuration(200);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listView.setVisibility(View.GONE);
				selectCarView.setVisibility(View.GONE);
			}
		});
		listView.setAnimation(ta);
		listView.startAnimation(ta);
	}

	private void loadCarSales() {
		// Builds the query: sort is sortIndex plus one, so the third label sends "3", and page is
		// sent as text.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("serialid", serialId);
		paramsMap.put("cityid", cityCode);
		paramsMap.put("sort", (sortIndex + 1) + "");
		paramsMap.put("page", page + "");

		// Request id 18; the callback runs parseCarSales before notifying the adapter so the list
		// draws the new rows.
		requestHelper.request(this, 18, paramsMap, true, new RequestHelper.ResultCallback() {

			@Override
			public void onSuccess(String json) {
				parseCarSales(json);
				// Cleared after a successful parse so that later load-more pages append.
				needRefresh = false;
				carAdapter.notifyDataSetChanged();
				// With no offers, the empty view and the ask form replace the list area: the city
				// is resolved again the same way as in initData, overwriting cityCode, and engine
				// groups are loaded to preset a car.
				if (carSales.size() <= 0) {
					carListView.setEmptyView(emptyView);
					allLookLayout.setVisibility(View.GONE);
					askButton.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
					if (TextUtils.isEmpty(AppUtils.getChooseCarCity().getCode())) {
						cityCode = AppUtils.getCity(CarSaleActivity.this).getCode();
						askCity.setText(AppUtils.getCity(CarSaleActivity.this).getName());
					} else {
						cityCode = AppUtils.getChooseCarCity().getCode();
						askCity.setText(AppUtils.getChooseCarCity().getName());
					}
					loadEngineSerials();
				} else {
					refreshView.setVisibility(View.VISIBLE);
				}
				// hasMore was set by parseCarSales for this response.
				refreshView.setMyLoadComplete(hasMore);
				refreshView.stopLoading();
			}

			@Override
			public void onStatusError(String errMessage) {
				refreshView.stopLoading();
				// Undoes the increment made by onLoadMore so a retry asks for the same page; page
				// 1 is left as is.
				if (page > 1) page--;
			}

			@Override
			public void onError() {
				refreshView.stopLoading();
				if (page > 1) page--;
			}
		});
	}

	/**
	 * Clears carSales first only when needRefresh is set, then maps each newslist entry to a
	 * CarSaleBean; any exception, such as a missing data object, is printed and leaves the rows
	 * read so far in place.
	 */
	private void parseCarSales(String json) {
		try {
			if (needRefresh) {
				carSales.clear();
			}
			JSONObject jsonObject = JSONObjectInstrumentation.init(json);
			JSONArray array = jsonObject.optJSONObject("data").optJSONArray("newslist");
			if (array.length() < 20) {
				hasMore = true;
			} else {
				hasMore = false;
			}

			for (int i = 0; i < array.length(); i++) {
				JSONObject json1 = array.optJSONObject(i);
				CarSaleBean bean = new CarSaleBean();
				bean.setNewsId(json1.optString("newsid"));
				// Both the title and the car name read the carName key.
				bean.setNewsTitle(json1.optString("carName"));
				bean.setCarId(json1.optString("carid"));
				bean.setCarName(json1.optString("carName"));
				bean.setDealerName(json1.optString("dealerName"));
				bean.setUrl(json1.optString("img"));
				bean.setPhone(json1.optString("telPhone"));
				bean.setNewsUrl(json1.optString("newsUrl"));
				bean.setPrice(json1.optString("price"));
				bean.setGuidePrice(json1.optString("guidePrice"));
				bean.setDownPrice(json1.optString("downPrice"));
				carSales.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws one offer row per carSales entry; getItem returns null and getItemId returns 0, so
	 * callers index carSales by position directly.
	 */
	private class CarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return carSales.size();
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
		public View getView(final int position, View convetView, ViewGroup parent) {

			CarHolder holder;
			// Reuses a recycled row when it carries a CarHolder tag; otherwise it inflates a new
			// row and caches its child views in a holder.
			if (convetView != null && convetView.getTag() != null) {
				holder = (CarHolder) convetView.getTag();
			} else {
				convetView = LayoutInflater.from(CarSaleActivity.this).inflate(R.layout.item_activity_car_sale_listview,
						null);
				holder = new CarHolder();
				holder.carImage = (ImageView) convetView.findViewById(R.id.item_activity_car_sale_listview_img);
				holder.dealerText = (TextView) convetView.findViewById(R.id.item_activity_car_sale_listview_dealer);
				holder.downPriceText = (TextView) convetView
						.findViewById(R.id.item_activity_car_sale_listview_down_price);
				holder.guidePriceText = (TextView) convetView
						.findViewById(R.id.item_activity_car_sale_listview_guide_price);
				holder.phoneText = (TextView) convetView.findViewById(R.id.item_activity_car_sale_listview_phone);
				holder.priceText = (TextView) convetView.findViewById(R.id.item_activity_car_sale_listview_price);
				holder.titleText = (TextView) convetView.findViewById(R.id.item_activity_car_sale_listview_title);
				holder.askPriceText = (TextView) convetView.findViewById(R.id.item_activity_car_sale_listview_ask_price);
				holder.phoneLayout = (LinearLayout) convetView
						.findViewById(R.id.item_activity_car_sale_listview_phone_view);
				// The strike-through flag lives on the TextView's paint, so it is set once per
				// inflated row and stays through recycling.
				holder.guidePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				convetView.setTag(holder);
			}
			// Listeners are rebound on every call because a recycled row may now stand for a
			// different position.
			holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
					Intent intent = new Intent(CarSaleActivity.this, PhoneActivity.class);
					intent.putExtra("phone", carSales.get(position).getPhone());
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			});
			holder.askPriceText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, CarSaleActivity.class);
					// Opens the single-car ask screen with this row's car and the screen's current
					// series and brand.
					Intent intent = new Intent(CarSaleActivity.this, AskPriceActivity.class);
					intent.putExtra("name", carSales.get(position).getCarName());
					intent.putExtra("url", carSales.get(position).getUrl());
					intent.putExtra("serialId", serialId);
					intent.putExtra("carId", carSales.get(position).getCarId());
					intent.putExtra("brandId", brandId);
					intent.putExtra("guidePrice", carSales.get(position).getGuidePrice());
					startActivity(intent);
				}
			});

			ImageLoader.loadImage(CarSaleActivity.this, carSales.get(position).getUrl(), holder.carImage);
			holder.dealerText.setText(carSales.get(position).getDealerName());
			holder.downPriceText.setText(carSales.get(position).getDownPrice());
			holder.guidePriceText.setText(carSales.get(position).getGuidePrice());
			holder.priceText.setText(carSales.get(position).getPrice());
			holder.phoneText.setText(carSales.get(position).getPhone());
			holder.titleText.setText(carSales.get(position).getNewsTitle());
			return convetView;
		}

		private class CarHolder {
			private ImageView carImage;
			private TextView dealerText;
			private TextView phoneText;
			private TextView priceText;
			private TextView guidePriceText;
			private TextView downPriceText;
			private TextView titleText;
			private TextView askPriceText;
			private LinearLayout phoneLayout;
		}
	}

	/**
	 * Draws the sort labels and marks the one at sortIndex with a check icon; calling
	 * notifyDataSetChanged after changing sortIndex moves the mark.
	 */
	private class SortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sortItems.size();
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
		public View getView(int position, View convetView, ViewGroup parent) {

			SortHolder holder;
			if (convetView != null && convetView.getTag() != null) {
				holder = (SortHolder) convetView.getTag();
			} else {
				holder = new SortHolder();
				convetView = LayoutInflater.from(CarSaleActivity.this).inflate(
						R.layout.item_activity_pic_car_listview_item, null);
				holder.titleText = (TextView) convetView.findViewById(R.id.item_activity_pic_car_listview_text);
				holder.checkIcon = (ImageView) convetView.findViewById(R.id.item_activity_pic_car_listview_img);
				convetView.setTag(holder);
			}

			// Visibility is set in both branches because a recycled row may still show the old
			// check.
			if (sortIndex == position) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkIcon.setVisibility(View.GONE);
			}
			holder.titleText.setText(sortItems.get(position));
			return convetView;
		}

		private class SortHolder {
			private TextView titleText;
			private ImageView checkIcon;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so cancelled pickers leave state unchanged; codes 99 and 98
		// change the list query and reload from page 1, while 100 and 101 change only the ask
		// form.
		if (resultCode == RESULT_OK) {
			if (requestCode == 99) {
				CarBean bean = (CarBean) data.getSerializableExtra("bean");
				serialId = bean.getSerialId();
				brandId = bean.getBrandId();
				carNameText.setText(bean.getSerialName());
				// A new series invalidates any car chosen for the ask form.
				carId = null;
				page = 1;
				needRefresh = true;
				loadCarSales();
			} else if (requestCode == 98) {
				cityCode = data.getStringExtra("code");
				cityName = data.getStringExtra("city");
				// cityName goes through updateCityText, which may shorten it.
				updateCityText();
				page = 1;
				needRefresh = true;
				loadCarSales();
			} else if (requestCode == 100) {
				// Fills the ask form from the chosen car; the offer list is not reloaded.
				CarBean bean = (CarBean) data.getSerializableExtra("bean");
				serialId = bean.getSerialId();
				carId = bean.getCarId();
				brandId = bean.getBrandId();
				guidePrice = bean.getGuidePrice();
				ImageLoader.loadImage(CarSaleActivity.this, bean.getCarLogo(), carLogo);
				askCarName.setText(bean.getCarName());
			} else if (requestCode == 101) {
				cityCode = data.getStringExtra("code");
				// Sets the ask form's city without touching the toolbar city text.
				askCity.setText(data.getStringExtra("city"));
			}
		}
	}

	/**
	 * Requests the model-year groups of the current series (request 23); failures are ignored and
	 * leave noEngineData true.
	 */
	private void loadEngineSerials() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("serialid", serialId);
		requestHelper.request(this, 23, paramsMap, true, new RequestHelper.ResultCallback() {

			@Override
			public void onSuccess(String json) {
				parseEngineSerials(json);
				noEngineData = false;
				// Presets the ask form with the first car of the first group unless a car is
				// already chosen, for example after request 100 returned.
				if (TextUtils.isEmpty(carId) && engineSerials.size() > 0) {
					ImageLoader.loadImage(CarSaleActivity.this, engineSerials.get(0).getList().get(0).getCarLogo(),
							carLogo);
					askCarName.setText(engineSerials.get(0).getList().get(0).getCarName());
					carId = engineSerials.get(0).getList().get(0).getCarId();
					brandId = engineSerials.get(0).getList().get(0).getBrandId();
					guidePrice = engineSerials.get(0).getList().get(0).getGuidePrice();
				}
			}

			@Override
			public void onStatusError(String paramString) {
			}

			@Override
			public void onError() {
			}
		});
	}

	/**
	 * Replaces the groups in engineSerials with those parsed from this response. A parse error
	 * stops the loop, keeping the groups read so far.
	 */
	private void parseEngineSerials(String json) {
		try {
			engineSerials.clear();
			JSONObject jsonObject = JSONObjectInstrumentation.init(json);
			JSONArray dataArray = jsonObject.optJSONArray("data");
			// Each data entry becomes one group named by yearModel, and its carList entries become
			// CarBeans.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json1 = dataArray.optJSONObject(i);
				EngineSerialCarBean bean = new EngineSerialCarBean();
				bean.setEngine(json1.optString("yearModel"));
				List<CarBean> list = new ArrayList<CarBean>();
				JSONArray carArray = json1.optJSONArray("carList");
				for (int j = 0; j < carArray.length(); j++) {
					JSONObject json2 = carArray.optJSONObject(j);
					CarBean carBean = new CarBean();
					carBean.setCarId(json2.optString("carId"));
					carBean.setSerialId(json2.optString("serialId"));
					carBean.setCarName(json2.optString("carName"));
					carBean.setCarLogo(json2.optString("img"));
					carBean.setEngine(json2.optString("engine"));
					carBean.setGuidePrice(json2.optString("guidePrice"));
					carBean.setSellStatus(json2.optString("sellStatus"));
					carBean.setBrandId(json2.optString("brandId"));
					list.add(carBean);
				}
				bean.setList(list);
				engineSerials.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true and shows a toast when the form fails a check; both fields are trimmed before
	 * testing, and the phone goes through AppUtils.isPhoneNumber.
	 */
	private boolean validateAskForm() {
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())
				|| TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			ToastUtil.showToast(this, "姓名或手机号不能为空");
			return true;
		}

		if (!AppUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
			ToastUtil.showToast(this, "手机号不合法");
			return true;
		}
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			ToastUtil.showToast(this, "姓名为空");
			return true;
		}
		return false;
	}

	private void submitAskPrice() {
		if (guidePrice != null) {
			// Strips the unit in place; for example, "12.5万" becomes "12.5".
			guidePrice = guidePrice.replaceAll("万", "");
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cityid", cityCode);
		paramsMap.put("name", nameEdit.getText().toString().trim());
		paramsMap.put("phone", phoneEdit.getText().toString().trim());
		//carId为空时，默认询价车型为第一个车型
		if (TextUtils.isEmpty(carId)) {
			// With no chosen car and no loaded groups, nothing is sent and no message is shown.
			if (engineSerials.size() > 0 && !noEngineData) {
				paramsMap.put("carid", engineSerials.get(0).getList().get(0).getCarId());
			} else {
				return;
			}
		} else {
			paramsMap.put("carid", carId);
		}

		paramsMap.put("brandId", brandId);
		paramsMap.put("serialId", serialId);
		paramsMap.put("guidePrice", guidePrice);
		// Request id 22; the reply's data.status picks the toast: 0 for success, 1 for a repeat
		// request on the same car within a day, 2 for the daily limit; other values show nothing.
		requestHelper.request(this, 22, paramsMap, true, new RequestHelper.ResultCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = JSONObjectInstrumentation.init(result);
					String status = jsonObject.optJSONObject("data").optString("status");
					if (status.equals("0")) {
						ToastUtil.showToast(CarSaleActivity.this, "询价成功,稍后会有实时报价信息发送到您的手机上,请耐心等候!");
					} else if (status.equals("1")) {
						ToastUtil.showToast(CarSaleActivity.this, "询价失败，同款车型每天只能询价一次,请勿重复询价");
					} else if (status.equals("2")) {
						ToastUtil.showToast(CarSaleActivity.this, "询价失败，已达日询价次数上线");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStatusError(String paramString) {

			}

			@Override
			public void onError() {

			}
		});
	}

	@Override
	public void finish() {
		// Reports the finish to the agent after the base class has marked the activity as
		// finishing.
		super.finish();
		com.welvilio.agent.android.harvest.ActivityInfo.finishActivity(getClass().getName());
	}

	// 暂停相关的埋点
	@Override
	public void onPause() {
		com.welvilio.agent.android.harvest.ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	// 恢复相关的埋点
	@Override
	public void onResume() {
		com.welvilio.agent.android.harvest.ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		com.welvilio.agent.android.harvest.ActivityInfo.endResumeTrace(getClass().getName());
	}
	
	@Override
	public void onStart() {
		// The start and stop hooks report to the agent around the base lifecycle calls, as the
		// pause and resume hooks do.
		com.welvilio.agent.android.harvest.ActivityInfo.onStartTrace(getClass().getSimpleName());
	  	super.onStart();
	  	com.welvilio.agent.android.harvest.ActivityInfo.endStartTrace(getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		com.welvilio.agent.android.harvest.ActivityInfo.stopActivity();
	}
}
