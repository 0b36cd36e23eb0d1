/*
 * Lets the user pick a car brand, then one of its serials, and in compare mode a single car type,
 * and hands the pick back to the caller as a "bean" extra with RESULT_OK. Brands are fetched once
 * at start, grouped by their "firstpy" letter, and shown in a pinned-header list that a letter
 * side bar can jump through. Tapping a brand requests its serials, which fill a second list; a
 * finger drag on the brand list hides that second list again. The boolean extra "brand" makes a
 * brand tap return at once, and a non-empty "fromCompare" extra makes a serial tap expand an
 * inline car-type menu instead of returning. The handlers share the section lists, the letter
 * list, the selected indices and shownBrand.
 */
package com.tortemex.ecargroupon.choosecar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.PinnedHeaderListView;
import com.tortemex.ecargroupon.View.ScrollPinnedHeaderListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.anim.wavesidebar.WaveSideBarView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.ChooseCarBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ChooseBrandCarActivity extends BaseActivity {
	private WaveSideBarView letterSideBar;
	private PinnedHeaderListView brandListView;
	private ScrollPinnedHeaderListView carListView;

	private TextView headTitleView;
	private ImageView headLogoView;

	private BrandListAdapter brandAdapter;
	private CarListAdapter carAdapter;

	/**
	 * One ChooseCarBean per initial letter, each holding that letter's brand CarBeans; parseBrands
	 * clears and refills it.
	 */
	private List<ChooseCarBean> brandSections = new ArrayList<>();
	/**
	 * One section per entry of the serial response's "data" array, titled by its "corpname"; it
	 * holds the serials of the brand in shownBrand.
	 */
	private List<ChooseCarBean> carSections = new ArrayList<>();
	/**
	 * Car types of the expanded serial; only loadCarTypes fills it, and that call happens only in
	 * compare mode.
	 */
	private List<CarBean> carTypes = new ArrayList<>();
	/**
	 * Side bar letters, added in step with brandSections, so letter i is the title of section i.
	 */
	private List<String> letters = new ArrayList<>();

	/**
	 * Index of the tapped brand inside brandSections.get(selectedBrandSection).getList(); -1 until
	 * the first brand tap.
	 */
	private int selectedBrandPos = -1;
	private int selectedBrandSection = -1;
	/**
	 * The serial whose car-type menu is expanded in compare mode. The pair -1/-1 means none, and
	 * CarListAdapter builds the menu only in the row matching both values.
	 */
	private int selectedSerialPos = -1;
	private int selectedSerialSection = -1;
	/**
	 * Set only when a serial request succeeds, so it always matches the header shown above the
	 * serial list.
	 */
	private CarBean shownBrand;

	/**
	 * True when the "fromCompare" extra holds any non-empty string; a serial tap then expands car
	 * types instead of returning.
	 */
	private boolean fromCompare = false;
	private boolean brandOnlyMode = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before bindListeners because the listeners are attached to views that
		// initViews looks up. initAdapters runs last because it reads the intent extras and starts
		// the brand request.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_brand_car);
		initViews();
		bindListeners();
		initAdapters();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initAdapters() {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("fromCompare"))) {
			fromCompare = true;
		}
		brandOnlyMode = getIntent().getBooleanExtra("brand", false);
		carListView.setBack(true);
		carListView.setPinHeaders(true);
		carListView.setHead(true);
		brandListView.setHead(false);
		brandListView.setPinHeaders(true);

		brandAdapter = new BrandListAdapter();
		carAdapter = new CarListAdapter();

		// Adapters are attached before loadBrands so the notifyDataSetChanged in its callback
		// reaches them.
		brandListView.setAdapter(brandAdapter);
		carListView.setAdapter(carAdapter);

		loadBrands();
	}

	private void bindListeners() {
		findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ChooseBrandCarActivity.class);
				finish();
			}
		});
		brandListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onChildItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				// In brand-only mode the tapped brand CarBean itself is returned and no serial
				// request is made.
				if (brandOnlyMode) {
					Intent i = new Intent();
					i.putExtra("bean", (Serializable) brandSections.get(section).getList().get(position));
					setResult(Activity.RESULT_OK, i);
					finish();
				} else {
					// A serial request is skipped only when the same brand is tapped while the
					// serial list is still open. After a drag has hidden the list, tapping the
					// same brand shows it and reloads.
					if (selectedBrandPos != position || selectedBrandSection != section || !carListView.isHeaderShown()) {
						Analytics.onEvent(ChooseBrandCarActivity.this, brandSections.get(section).getList().get(position).getBrandId(), brandSections.get(section).getList().get(position).getBrandName());
						carListView.show();
						selectedBrandPos = position;
						selectedBrandSection = section;
						// The serial selection is cleared because its indices pointed into the
						// previous brand's carSections.
						selectedSerialPos = -1;
						selectedSerialSection = -1;
						loadSerialList(brandSections.get(section).getList().get(position).getBrandId(), brandSections.get(section).getList().get(position).getBrandName(), brandSections.get(section).getList().get(position).getBrandLogo());
					}
				}
			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

			}
		});
		brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the touch-scroll state hides the serial list, so a finger drag closes it.
				// The jump done through the side bar uses setSelection and doesn't go through this
				// listener state.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					carListView.hide();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		letterSideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnLetterChangeListener() {
			@Override
			public void onLetterChange(String letter) {
				// The first section whose title equals the letter wins. A letter with no section
				// does nothing.
				for (int i = 0; i < brandSections.size(); i++) {
					if (brandSections.get(i).getText().equals(letter)) {
						scrollToBrandSection(i);
						break;
					}
				}
			}
		});
		carListView.setOnItemClickListener(new ScrollPinnedHeaderListView.PinnedItemClickListener() {
			@Override
			public void onChildItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				// The event is logged on every serial tap, including a tap that only collapses the
				// menu.
				Analytics.onEvent(ChooseBrandCarActivity.this, carSections.get(section).getList().get(position).getSerialId(), carSections.get(section).getList().get(position).getSerialName());
				if (fromCompare) {
					// A second tap on the expanded serial collapses it: the indices go back to -1,
					// and the redraw makes getChildView empty that row's menu.
					if (selectedSerialPos == position && selectedSerialSection == section) {
						selectedSerialPos = -1;
						selectedSerialSection = -1;
						carAdapter.notifyDataSetChanged();
					} else {
						// The selection is stored before the types arrive. The menu is drawn only
						// when loadCarTypes' callback calls notifyDataSetChanged.
						selectedSerialPos = position;
						selectedSerialSection = section;
						loadCarTypes(carSections.get(section).getList().get(position).getSerialId());
					}
				} else {
					// The serial item parsed from the serial request carries no brand fields, so
					// the currently selected brand's id, name, logo, count and sale text are
					// copied onto it before it is returned. shownBrand is the brand whose serials
					// are currently shown.
					carSections.get(section).getList().get(position).setBrandId(shownBrand.getBrandId());
					carSections.get(section).getList().get(position).setBrandName(shownBrand.getBrandName());
					carSections.get(section).getList().get(position).setBrandLogo(shownBrand.getBrandLogo());
					carSections.get(section).getList().get(position).setPvCount(shownBrand.getPvCount());
					carSections.get(section).getList().get(position).setSale(shownBrand.getSale());
					Intent i = new Intent();
					// The returned bean is the same object held in carSections, carrying the brand
					// fields just copied onto it.
					i.putExtra("bean", (Serializable) carSections.get(section).getList().get(position));
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.toolbar_title_tv);
		title.setText("选择车系");
		letterSideBar = (WaveSideBarView) findViewById(R.id.activity_choose_brand_car_blade);
		brandListView = (PinnedHeaderListView) findViewById(R.id.activity_choose_brand_car_brand_list);
		carListView = (ScrollPinnedHeaderListView) findViewById(R.id.activity_choose_brand_car_car_type_list);

		// The header is inflated without a parent and added as a list header, so it sits above the
		// serial sections and shows the selected brand's name and logo.
		View head = LayoutInflater.from(this).inflate(R.layout.item_head_fragment_choose_car_car_list, null);
		headLogoView = (ImageView) head.findViewById(R.id.item_head_fragment_choose_car_car_list_logo);
		headTitleView = (TextView) head.findViewById(R.id.item_head_fragment_choose_car_car_list_text);
		// The header click only records the click trail and does nothing else.
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ChooseBrandCarActivity.class);
			}
		});
		carListView.addHeaderView(head);
	}

	/**
	 * Maps a section index to a flat list row by counting each earlier section's children plus one
	 * header row per earlier section. Example: sections of 3 and 2 brands, section 2 gives pos 5,
	 * and setSelection(5 + 2) lands on row 7.
	 */
	private void scrollToBrandSection(int section) {
		int pos = 0;
		for (int i = 0; i < section; i++) {
			pos += brandSections.get(i).getList().size();
		}
		brandListView.setSelection(pos + section);
	}

	private void loadBrands() {
		Map<String, String> map = new HashMap<>();
		map.put("hotchoice", "0");
		// Request 9 with hotchoice "0". On success the parse runs first, then the side bar gets
		// the refilled letters, then the list redraws. On status error or failure nothing changes.
		requestHelper.request(this, 9, map, false, new RequestHelper.ResultCallback() {
			@Override
			public void onSuccess(String data) {
				parseBrands(data);
				letterSideBar.setLetters(letters);
				brandAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStatusError(String status) {
			}

			@Override
			public void onError() {
			}
		});
	}

	private void parseBrands(String data) {
		// Both lists are cleared together so they stay index-aligned. A missing "data" or
		// "brandLists" makes optJSONObject/optJSONArray return null, and the resulting exception
		// is caught, leaving whatever sections were parsed before it.
		brandSections.clear();
		letters.clear();
		try {
			JSONObject root = JSONObjectInstrumentation.init(data);
			JSONArray array = root.optJSONObject("data").optJSONArray("brandLists");
			for (int i = 0; i < array.length(); i++) {
				JSONObject ob = array.optJSONObject(i);
				// optString yields "" for a missing key, so a section without "firstpy" gets an
				// empty title and letter.
				letters.add(ob.optString("firstpy"));
				ChooseCarBean bean = new ChooseCarBean();
				bean.setText(ob.optString("firstpy"));
				List<CarBean> list = new ArrayList<>();
				JSONArray arr = ob.optJSONArray("brandlist");
				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = arr.optJSONObject(j);
					CarBean c = new CarBean();
					c.setBrandId(o.optString("brandid"));
					c.setBrandName(o.optString("brandname"));
					c.setBrandLogo(o.optString("brandlogo"));
					c.setPvCount(o.optString("icount"));
					c.setSale(o.optString("superscript"));
					list.add(c);
				}
				bean.setList(list);
				brandSections.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadSerialList(String brandId, final String brandName, final String brandLogo) {
		Map<String, String> map = new HashMap<>();
		map.put("brandid", brandId);
		// Reads the brand from the selected indices, so the caller must set selectedBrandSection
		// and selectedBrandPos first, as the brand tap handler does. The brand is captured now and
		// published as shownBrand only on success.
		final CarBean brand = brandSections.get(selectedBrandSection).getList().get(selectedBrandPos);
		requestHelper.request(this, 10, map, false, new RequestHelper.ResultCallback() {
			@Override
			public void onSuccess(String data) {
				parseSerials(data);
				shownBrand = brand;
				headTitleView.setText(brandName);
				ImageLoader.loadImage(ChooseBrandCarActivity.this, brandLogo, headLogoView);
				carAdapter.notifyDataSetChanged();
				// Returns the serial list to its top so a newly loaded brand isn't shown scrolled
				// to the old position.
				carListView.setSelection(0);
			}

			@Override
			public void onStatusError(String status) {
			}

			@Override
			public void onError() {
			}
		});
	}

	private void parseSerials(String data) {
		try {
			// Clearing happens before parsing, so a response without a "data" array leaves
			// carSections empty after the caught exception.
			carSections.clear();
			JSONArray array = JSONObjectInstrumentation.init(data).optJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject ob = array.optJSONObject(i);
				ChooseCarBean bean = new ChooseCarBean();
				bean.setText(ob.optString("corpname"));
				List<CarBean> list = new ArrayList<>();
				JSONArray arr = ob.optJSONArray("seriallist");
				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = arr.optJSONObject(j);
					CarBean c = new CarBean();
					c.setSerialId(o.optString("serialid"));
					c.setSerialName(o.optString("serialname"));
					c.setSerialLogo(o.optString("seriallogo"));
					c.setZhName(o.optString("zhname"));
					c.setPvCount(o.optString("icount"));
					c.setGuidePrice(o.optString("guideprice"));
					list.add(c);
				}
				bean.setList(list);
				carSections.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadCarTypes(String serialId) {
		Map<String, String> map = new HashMap<>();
		map.put("serialid", serialId);
		// Request 21 with the serial id. On success the adapter redraws so the selected row builds
		// its menu from the new carTypes.
		requestHelper.request(this, 21, map, false, new RequestHelper.ResultCallback() {
			@Override
			public void onSuccess(String data) {
				parseCarTypes(data);
				carAdapter.notifyDataSetChanged();
				// An empty type list still redraws the row with no entries and then shows a toast.
				if (carTypes.size() == 0) {
					ToastUtil.showToast(ChooseBrandCarActivity.this, "此车系暂无车型！");
				}
			}

			@Override
			public void onStatusError(String status) {
			}

			@Override
			public void onError() {
			}
		});
	}

	private void parseCarTypes(String data) {
		try {
			// Each entry yields only a car name and id; the compare name is added later in the
			// menu's click handler.
			carTypes.clear();
			JSONArray array = JSONObjectInstrumentation.init(data).optJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject ob = array.optJSONObject(i);
				CarBean carBean = new CarBean();
				carBean.setCarName(ob.optString("carname"));
				carBean.setCarId(ob.optString("carid"));
				carTypes.add(carBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws brandSections directly by section and position. getChild and getChildId return
	 * placeholder values because the row views don't use them.
	 */
	private class BrandListAdapter extends SectionedListAdapter {

		@Override
		public Object getChild(int section, int position) {
			return null;
		}

		@Override
		public long getChildId(int section, int position) {
			return 0;
		}

		@Override
		public int getGroupCount() {
			return brandSections.size();
		}

		@Override
		public int getChildCount(int section) {
			return brandSections.get(section).getList().size();
		}

		@Override
		public View getChildView(int section, int position, View convertView, ViewGroup parent) {
			BrandItemHolder holder = null;
			// Rows are reused through the holder stored as the view tag. A view without a tag is
			// replaced by a freshly inflated one.
			if (convertView != null && convertView.getTag() != null) {
				holder = (BrandItemHolder) convertView.getTag();
			} else {
				holder = new BrandItemHolder();
				convertView = LayoutInflater.from(ChooseBrandCarActivity.this).inflate(R.layout.item_fragment_choose_car_brand_list_item, null);
				holder.logo = (ImageView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_logo);
				holder.count = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_count);
				holder.sale = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_sale);
				holder.title = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_title);
				convertView.setTag(holder);
			}
			ImageLoader.loadImage(ChooseBrandCarActivity.this, brandSections.get(section).getList().get(position).getBrandLogo(), holder.logo);
			// The pv count is shown with a one-character suffix, so an empty count shows only the
			// suffix.
			holder.count.setText(brandSections.get(section).getList().get(position).getPvCount() + "人");
			// The sale badge is hidden when empty and set back to visible otherwise, because a
			// reused row may carry the previous brand's visibility.
			if (TextUtils.isEmpty(brandSections.get(section).getList().get(position).getSale())) {
				holder.sale.setVisibility(View.GONE);
			} else {
				holder.sale.setVisibility(View.VISIBLE);
				holder.sale.setText(brandSections.get(section).getList().get(position).getSale());
			}
			holder.title.setText(brandSections.get(section).getList().get(position).getBrandName());
			return convertView;
		}

		@Override
		public View getGroupView(int section, View convertView, ViewGroup parent) {
			BrandSectionHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (BrandSectionHolder) convertView.getTag();
			} else {
				holder = new BrandSectionHolder();
				convertView = LayoutInflater.from(ChooseBrandCarActivity.this).inflate(R.layout.item_fragment_choose_car_brand_list_section, null);
				holder.title = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_section_text);
				convertView.setTag(holder);
			}
			holder.title.setText(brandSections.get(section).getText());
			return convertView;
		}

		private class BrandSectionHolder {
			private TextView title;
		}

		private class BrandItemHolder {
			private ImageView logo;
			private TextView title;
			private TextView count;
			private TextView sale;
		}
	}

	/**
	 * Draws carSections, and in the row matching the selected serial also draws the inline
	 * car-type menu.
	 */
	private class CarListAdapter extends SectionedListAdapter {
		@Override
		public Object getChild(int section, int position) {
			return null;
		}

		@Override
		public long getChildId(int section, int position) {
			return 0;
		}

		@Override
		public int getGroupCount() {
			return carSections.size();
		}

		@Override
		public int getChildCount(int section) {
			return carSections.get(section).getList().size();
		}

		@Override
		public View getChildView(final int section, final int position, View convertView, ViewGroup parent) {
			CarItemHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (CarItemHolder) convertView.getTag();
			} else {
				holder = new CarItemHolder();
				convertView = LayoutInflater.from(ChooseBrandCarActivity.this).inflate(R.layout.item_fragment_choose_car_car_list_item, null);
				holder.logo = (ImageView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_logo);
				holder.title = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_title);
				holder.count = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_count);
				holder.price = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_price);
				holder.carLayout = (LinearLayout) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_car_layout);
				convertView.setTag(holder);
			}
			ImageLoader.loadImage(ChooseBrandCarActivity.this, carSections.get(section).getList().get(position).getSerialLogo(), holder.logo);
			holder.title.setText(carSections.get(section).getList().get(position).getSerialName());
			holder.count.setText(carSections.get(section).getList().get(position).getPvCount() + "人");
			// An empty price is written as "" so a reused row doesn't keep another serial's price.
			if (!TextUtils.isEmpty(carSections.get(section).getList().get(position).getGuidePrice())) {
				holder.price.setText(carSections.get(section).getList().get(position).getGuidePrice());
			} else {
				holder.price.setText("");
			}
			// Rows other than the selected one are emptied because a recycled view may still hold
			// a menu built for a different row.
			if (selectedSerialPos == position && selectedSerialSection == section) {
				// The serial name is passed as carName and later prefixed to each type's compare
				// name.
				fillCarTypeMenu(holder.carLayout, carSections.get(section).getList().get(position).getSerialName());
			} else {
				holder.carLayout.removeAllViews();
			}
			return convertView;
		}

		@Override
		public View getGroupView(int section, View convertView, ViewGroup parent) {
			CarSectionHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (CarSectionHolder) convertView.getTag();
			} else {
				holder = new CarSectionHolder();
				convertView = LayoutInflater.from(ChooseBrandCarActivity.this).inflate(R.layout.item_fragment_choose_car_car_list_section, null);
				holder.title = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_section_text);
				convertView.setTag(holder);
			}
			holder.title.setText(carSections.get(section).getText());
			return convertView;
		}

		private class CarSectionHolder {
			private TextView title;
		}

		private class CarItemHolder {
			private ImageView logo;
			private TextView title;
			private TextView count;
			private TextView price;
			private LinearLayout carLayout;
		}
	}

	/**
	 * Rebuilds the menu from scratch, adding a divider, the type's text view and another divider
	 * for each type. Two types therefore give six children, with two dividers between neighbours.
	 */
	private void fillCarTypeMenu(LinearLayout layout, final String carName) {
		layout.removeAllViews();
		for (int i = 0; i < carTypes.size(); i++) {
			TextView tv = createCarTypeView();
			final int j = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, ChooseBrandCarActivity.class);
					// When AppUtils.isCompareBlocked reports the car id as blocked, a toast is
					// shown and the screen stays open.
					if (AppUtils.isCompareBlocked(ChooseBrandCarActivity.this, carTypes.get(j).getCarId(), false)) {
						ToastUtil.showToast(ChooseBrandCarActivity.this, "请勿重复添加");
					} else {
						CarBean bean = carTypes.get(j);
						// The compare name joins the serial name and the car name with one space;
						// serial "A" and car "B" give "A B".
						bean.setCompareName(carName + " " + bean.getCarName());
						Intent i = new Intent();
						i.putExtra("bean", bean);
						setResult(Activity.RESULT_OK, i);
						finish();
					}
				}
			});
			tv.setText(carTypes.get(i).getCarName());
			layout.addView(createDivider());
			layout.addView(tv);
			layout.addView(createDivider());
		}
	}

	private TextView createCarTypeView() {
		TextView detailTV = new TextView(this);
		// Fixed row: full width, 43dp tall, 10dp left padding, vertically centred grey 13sp text.
		detailTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(this, 43.0F)));
		detailTV.setPadding(AppUtils.dp2px(this, 10.0F), 0, 0, 0);
		detailTV.setGravity(Gravity.CENTER_VERTICAL);
		detailTV.setTextColor(Color.parseColor("#666666"));
		detailTV.setTextSize(13);
		return detailTV;
	}

	private View createDivider() {
		View divider = new View(this);
		// One pixel tall and full width, with a 10dp left margin so it lines up with the text
		// padding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(AppUtils.dp2px(this, 10.0F), 0, 0, 0);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(Color.parseColor("#eeeeee"));
		return divider;
	}

	@Override
	public void finish() {
		// Every exit path goes through finish: back, a brand or serial result, or a car-type pick.
		// That makes it the single place where the finish trace is recorded.
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		// The resume trace opens before super.onResume and closes after it, so the trace spans the
		// framework's resume work.
		ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		// The stop trace is recorded after super.onStop has run.
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
