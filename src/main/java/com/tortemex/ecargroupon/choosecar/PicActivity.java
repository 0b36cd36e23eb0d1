/*
 * Shows a picture gallery screen with three tabs above two drop-down lists that filter by car or
 * by color, and each tab is backed by a fragment created the first time it is shown. Picking an
 * entry in either list stores its id and clears the other id. It then discards every cached
 * fragment and re-shows the current tab, so new fragments are built with the new filters. The two
 * filters exclude each other and the third tab takes neither, so showTab greys out the blocked
 * headers and the header click handlers refuse to open them. Public setters let callers replace
 * either list or relabel a tab.
 */
package com.tortemex.ecargroupon.choosecar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.ColorBean;
import com.tortemex.ecargroupon.choosecar.fragment.GuanTuFragment;
import com.tortemex.ecargroupon.choosecar.fragment.NeiShiFragment;
import com.tortemex.ecargroupon.choosecar.fragment.WaiGuanFragment;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PicActivity extends BaseActivity {

	private TabLayout tabLayout;
	private RelativeLayout selectView;
	private ListView carListView;
	private ListView colorListView;

	private TextView carText;
	private ImageView carImg;
	private TextView colorText;
	private ImageView colorImg;

	private FragmentManager fragmentManager;
	private WaiGuanFragment waiGuanFragment;
	private NeiShiFragment neiShiFragment;
	private GuanTuFragment guanTuFragment;

	private ColorAdapter colorAdapter;
	private CarAdapter carAdapter;

	/**
	 * Set when one drop-down is closed only to open the other, so the close animation's end
	 * callback leaves the dimmed overlay visible; that callback resets it to false after every
	 * close.
	 */
	private boolean keepSelectView = false;
	private int selectedColor = Color.parseColor("#ff6c00");
	private int normalColor = Color.parseColor("#666666");
	private int backgroundColor = Color.parseColor("#f8f8f8");
	private int transparentColor = Color.parseColor("#ffffff");
	private int darkColor = Color.parseColor("#333333");
	private int disabledColor = Color.parseColor("#cccccc");
	/**
	 * Positions of the chosen rows, where 0 is the "all" entry added in initData. carIndex is -1
	 * when the car came from the launching intent, which matches no row and keeps the color header
	 * greyed on the first tab.
	 */
	private int colorIndex = 0;
	private int carIndex = 0;

	private int tabPosition = 0;
	/**
	 * Filter ids handed to newly built fragments; an empty string means no filter, and each list
	 * pick clears the other id.
	 */
	private String colorId = "";
	private String carId = "";

	/**
	 * Row 0 of each list is treated as the "all" entry. The adapters read these fields on every
	 * call, so the setters below can swap the lists wholesale.
	 */
	private List<ColorBean> colorList = new ArrayList<ColorBean>();
	private List<CarBean> carList = new ArrayList<CarBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		fragmentManager = getSupportFragmentManager();
		// initListeners must run before initData: adding the first tab selects it, which fires the
		// tab listener and shows tab 0 with carId already read from the intent.
		initViews();
		initListeners();
		initData();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initData() {
		// A car id in the intent pre-sets the car filter: its name fills the car header, no row is
		// ticked, and the color header is greyed because the color click handler refuses to open
		// while carId is non-empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("carId"))) {
			carId = getIntent().getStringExtra("carId");
			carText.setText(getIntent().getStringExtra("carName"));
			carIndex = -1;
			colorText.setTextColor(disabledColor);
			colorImg.setBackgroundResource(R.drawable.drop_down_hui);
		}
		// Tab order fixes the positions showTab switches on: 0, 1 and 2.
		tabLayout.addTab(tabLayout.newTab().setText("外观"));
		tabLayout.addTab(tabLayout.newTab().setText("内饰"));
		tabLayout.addTab(tabLayout.newTab().setText("官图"));
		// Placeholder rows whose empty ids mean no filter when picked.
		CarBean carBean = new CarBean();
		carBean.setCarName("全部车型");
		carBean.setCarId("");
		carList.add(carBean);
		ColorBean colorBean = new ColorBean();
		colorBean.setColorName("全部颜色");
		colorBean.setColorId("");
		colorList.add(colorBean);
		// 153 of 255 makes the overlay background about 60% opaque.
		selectView.getBackground().setAlpha(153);
		colorAdapter = new ColorAdapter();
		carAdapter = new CarAdapter();
		carListView.setAdapter(carAdapter);
		colorListView.setAdapter(colorAdapter);
	}

	private void initListeners() {
		findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PicActivity.class);
				finish();
			}
		});
		findViewById(R.id.activity_pic_select_car_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PicActivity.class);
				// The car list stays shut while a color filter is chosen or while the third tab,
				// which takes no filters, is showing.
				if (colorIndex > 0 || tabPosition == 2) {
					return;
				}
				// An open color list closes first. keepSelectView stops its close animation from
				// hiding the overlay the car list is about to use.
				if (colorListView.isShown()) {
					colorText.setTextColor(normalColor);
					colorImg.setBackgroundResource(R.drawable.drop_down);
					hideListView(colorListView);
					keepSelectView = true;
				}
				if (carListView.isShown()) {
					carText.setTextColor(normalColor);
					carImg.setBackgroundResource(R.drawable.drop_down);
					hideListView(carListView);
				} else {
					carText.setTextColor(selectedColor);
					carImg.setBackgroundResource(R.drawable.shouqi);
					showListView(carListView);
				}
			}
		});
		findViewById(R.id.activity_pic_select_color_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PicActivity.class);
				// Same rules as the car header, plus any non-empty carId, including one from the
				// intent, blocks the color list.
				if (carIndex > 0 || tabPosition == 2 || !TextUtils.isEmpty(carId)) {
					return;
				}
				if (carListView.isShown()) {
					carText.setTextColor(normalColor);
					carImg.setBackgroundResource(R.drawable.drop_down);
					hideListView(carListView);
					keepSelectView = true;
				}
				if (colorListView.isShown()) {
					colorText.setTextColor(normalColor);
					colorImg.setBackgroundResource(R.drawable.drop_down);
					hideListView(colorListView);
				} else {
					colorText.setTextColor(selectedColor);
					colorImg.setBackgroundResource(R.drawable.shouqi);
					showListView(colorListView);
				}
			}
		});
		colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, PicActivity.class);
				colorText.setTextColor(normalColor);
				colorImg.setBackgroundResource(R.drawable.drop_down);
				// Tapping the already chosen row only closes the list and keeps the current
				// fragments.
				if (position == colorIndex) {
					hideListView(colorListView);
					return;
				}
				// Row 0 restores the generic header prompt rather than showing the "all" entry's
				// name.
				if (position == 0) {
					colorText.setText("按颜色");
				} else {
					colorText.setText(colorList.get(position).getColorName());
				}
				// Example: picking row 2 sets colorIndex to 2, takes that row's id, and clears
				// carId. The fragments are then rebuilt, and because colorIndex > 0, showTab greys
				// the car header.
				colorIndex = position;
				colorId = colorList.get(position).getColorId();
				carId = "";
				colorAdapter.notifyDataSetChanged();
				// clearFragments must come first; otherwise showTab would just re-show cached
				// fragments built with the old ids.
				clearFragments();
				showTab(tabPosition);
				hideListView(colorListView);
			}
		});
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, PicActivity.class);
				carText.setTextColor(normalColor);
				carImg.setBackgroundResource(R.drawable.drop_down);
				if (position == carIndex) {
					hideListView(carListView);
					return;
				}
				if (position == 0) {
					carText.setText("按车型");
				} else {
					carText.setText(carList.get(position).getCarName());
				}
				// Mirrors the color handler: carIndex > 0 afterwards greys the color header, and
				// colorId is cleared so only the car filter reaches the new fragments.
				carIndex = position;
				carId = carList.get(position).getCarId();
				colorId = "";
				carAdapter.notifyDataSetChanged();
				clearFragments();
				showTab(tabPosition);
				hideListView(carListView);
			}
		});
		// Tapping the dimmed area outside the lists closes whichever list is open. keepSelectView
		// is false here, so the overlay hides as well.
		selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PicActivity.class);
				if (colorListView.isShown()) {
					colorText.setTextColor(normalColor);
					colorImg.setBackgroundResource(R.drawable.drop_down);
					hideListView(colorListView);
				}
				if (carListView.isShown()) {
					carText.setTextColor(normalColor);
					carImg.setBackgroundResource(R.drawable.drop_down);
					hideListView(carListView);
				}
			}
		});
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Only selection needs handling, since showTab hides every other fragment itself.
				showTab(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void initViews() {
		((TextView)findViewById(R.id.toolbar_title_tv)).setText("图集");
		tabLayout = (TabLayout)findViewById(R.id.activity_pic_tablayout);
		selectView = (RelativeLayout)findViewById(R.id.activity_pic_select_view);
		carListView = (ListView)findViewById(R.id.activity_pic_select_car_listview);
		colorListView = (ListView)findViewById(R.id.activity_pic_select_color_listview);
		carText = (TextView)findViewById(R.id.activity_pic_select_car_text);
		carImg = (ImageView)findViewById(R.id.activity_pic_select_car_img);
		colorText = (TextView)findViewById(R.id.activity_pic_select_color_text);
		colorImg = (ImageView)findViewById(R.id.activity_pic_select_color_img);
	}

	/**
	 * Records the tab, then in one transaction hides every cached fragment and either shows this
	 * tab's fragment or creates and adds it with the intent's serial id and current filters. It
	 * also restyles both headers: on the first two tabs a header is greyed when the other filter
	 * is set, and on the third both are greyed on a grey background.
	 */
	private void showTab(int position) {
		tabPosition = position;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (position) {
			case 0:
				findViewById(R.id.activity_pic_select_car_view).setBackgroundColor(transparentColor);
				findViewById(R.id.activity_pic_select_color_view).setBackgroundColor(transparentColor);
				// On this tab, carIndex -1 (a car given by the intent) also greys the color
				// header.
				if (carIndex > 0 || carIndex == -1) {
					colorText.setTextColor(disabledColor);
					colorImg.setBackgroundResource(R.drawable.drop_down_hui);
				} else {
					colorText.setTextColor(normalColor);
					colorImg.setBackgroundResource(R.drawable.drop_down);
				}
				if (colorIndex > 0) {
					carText.setTextColor(disabledColor);
					carImg.setBackgroundResource(R.drawable.drop_down_hui);
				} else {
					carText.setTextColor(normalColor);
					carImg.setBackgroundResource(R.drawable.drop_down);
				}
				if (waiGuanFragment == null) {
					waiGuanFragment = WaiGuanFragment.newInstance(getIntent().getStringExtra("serialId"), carId, colorId);
					fragmentTransaction.add(R.id.activity_pic_content, waiGuanFragment);
				} else {
					fragmentTransaction.show(waiGuanFragment);
				}
				break;
			case 1:
				findViewById(R.id.activity_pic_select_car_view).setBackgroundColor(transparentColor);
				findViewById(R.id.activity_pic_select_color_view).setBackgroundColor(transparentColor);
				if (carIndex > 0) {
					colorText.setTextColor(disabledColor);
					colorImg.setBackgroundResource(R.drawable.drop_down_hui);
				} else {
					colorText.setTextColor(normalColor);
					colorImg.setBackgroundResource(R.drawable.drop_down);
				}
				if (colorIndex > 0) {
					carText.setTextColor(disabledColor);
					carImg.setBackgroundResource(R.drawable.drop_down_hui);
				} else {
					carText.setTextColor(normalColor);
					carImg.setBackgroundResource(R.drawable.drop_down);
				}
				if (neiShiFragment == null) {
					neiShiFragment = NeiShiFragment.newInstance(getIntent().getStringExtra("serialId"), carId, colorId);
					fragmentTransaction.add(R.id.activity_pic_content, neiShiFragment);
				} else {
					fragmentTransaction.show(neiShiFragment);
				}
				break;
			case 2:
				findViewById(R.id.activity_pic_select_car_view).setBackgroundColor(backgroundColor);
				findViewById(R.id.activity_pic_select_color_view).setBackgroundColor(backgroundColor);
				carText.setTextColor(disabledColor);
				colorText.setTextColor(disabledColor);
				carImg.setBackgroundResource(R.drawable.drop_down_hui);
				colorImg.setBackgroundResource(R.drawable.drop_down_hui);
				if (guanTuFragment == null) {
					// This fragment gets only the serial id, so filter changes rebuild it without
					// altering its arguments.
					guanTuFragment = GuanTuFragment.newInstance(getIntent().getStringExtra("serialId"));
					fragmentTransaction.add(R.id.activity_pic_content, guanTuFragment);
				} else {
					fragmentTransaction.show(guanTuFragment);
				}
				break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * Removes the cached fragments and clears these references, which forces new instances on
	 * the next showTab.
	 */
	private void clearFragments() {
		// Transactions are applied in commit order, so these removals take effect before the add
		// queued by the showTab call that follows.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (waiGuanFragment != null) {
			fragmentTransaction.remove(waiGuanFragment);
		}
		if (neiShiFragment != null) {
			fragmentTransaction.remove(neiShiFragment);
		}
		if (guanTuFragment != null) {
			fragmentTransaction.remove(guanTuFragment);
		}
		fragmentTransaction.commit();
		waiGuanFragment = null;
		neiShiFragment = null;
		guanTuFragment = null;
	}

	/**
	 * Only queues hides on the caller's transaction; the caller commits it.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (waiGuanFragment != null) {
			fragmentTransaction.hide(waiGuanFragment);
		}
		if (neiShiFragment != null) {
			fragmentTransaction.hide(neiShiFragment);
		}
		if (guanTuFragment != null) {
			fragmentTransaction.hide(guanTuFragment);
		}
	}

	/**
	 * Makes the overlay and list visible at once, then slides the list down into place over 200
	 * ms. The end callback re-applies the same visibility.
	 */
	private void showListView(final ListView listView) {
		selectView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// Starts one measured height above the list's place, e.g. a 400 px list starts at -400 and
		// moves to 0.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -listView.getMeasuredHeight(), 0.0F);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		listView.setAnimation(animation);
		listView.startAnimation(animation);
	}

	/**
	 * Slides the list up by its height over 200 ms and sets it GONE only when the animation ends.
	 * keepSelectView is read at that moment, which is why click handlers may set it just after
	 * calling this.
	 */
	private void hideListView(final ListView listView) {
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -listView.getMeasuredHeight());
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listView.setVisibility(View.GONE);
				if (!keepSelectView) {
					selectView.setVisibility(View.GONE);
				}
				keepSelectView = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		listView.setAnimation(animation);
		listView.startAnimation(animation);
	}

	/**
	 * position must name an existing tab, 0 to 2; getTabAt returns null otherwise and this throws.
	 */
	public void setTabText(int position, String text) {
		tabLayout.getTabAt(position).setText(text);
	}

	/**
	 * The new list needs its own "all" entry at row 0, since the adapter and item handler treat
	 * position 0 specially.
	 */
	public void setColorList(List<ColorBean> colorList) {
		this.colorList = colorList;
		colorAdapter.notifyDataSetChanged();
	}

	/**
	 * Same contract as setColorList: row 0 of the new list is treated as "all" by the item
	 * handler.
	 */
	public void setCarList(List<CarBean> carList) {
		this.carList = carList;
		carAdapter.notifyDataSetChanged();
	}

	/**
	 * Each lifecycle override wraps its superclass call in the activity tracing hooks.
	 */
	@Override
	public void finish() {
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
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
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
		super.onStop();
		ActivityInfo.stopActivity();
	}

	/**
	 * Renders colorList rows with a swatch, name and tick. Clicks are resolved by position alone,
	 * so getItem returns null and getItemId returns 0.
	 */
	private class ColorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return colorList.size();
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
			ColorHolder holder;
			// A recycled row is reused only if it carries a holder from an earlier call; otherwise
			// a new row is inflated and its views are cached in its tag.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ColorHolder();
				convertView = LayoutInflater.from(PicActivity.this).inflate(R.layout.item_activity_pic_color_listview_item, null);
				holder.colorView = (ImageView)convertView.findViewById(R.id.item_activity_pic_color_listview_color);
				holder.selectedIcon = (ImageView)convertView.findViewById(R.id.item_activity_pic_color_listview_img);
				holder.nameText = (TextView)convertView.findViewById(R.id.item_activity_pic_color_listview_name);
				convertView.setTag(holder);
			} else {
				holder = (ColorHolder)convertView.getTag();
			}
			// Row 0, the "all" entry, has no swatch. Other rows parse their color value with
			// Color.parseColor, which throws IllegalArgumentException on a malformed string.
			if (position == 0) {
				holder.colorView.setVisibility(View.GONE);
			} else {
				holder.colorView.setVisibility(View.VISIBLE);
				holder.colorView.setBackgroundColor(Color.parseColor(colorList.get(position).getColorValue()));
			}
			holder.nameText.setText(colorList.get(position).getColorName());
			// Every row must set the tick's visibility, because recycled rows keep whatever state
			// they had before.
			if (position == colorIndex) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ColorHolder {

			private ImageView colorView;
			private ImageView selectedIcon;
			private TextView nameText;
		}
	}

	/**
	 * Same recycling scheme as ColorAdapter, applied to carList with only a name and a tick.
	 * carIndex -1 ticks no row.
	 */
	private class CarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return carList.size();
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
			CarHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				holder = new CarHolder();
				convertView = LayoutInflater.from(PicActivity.this).inflate(R.layout.item_activity_pic_car_listview_item, null);
				holder.nameText = (TextView)convertView.findViewById(R.id.item_activity_pic_car_listview_text);
				holder.selectedIcon = (ImageView)convertView.findViewById(R.id.item_activity_pic_car_listview_img);
				convertView.setTag(holder);
			} else {
				holder = (CarHolder)convertView.getTag();
			}
			// Like the color rows, each row resets its tick, so only the row at carIndex shows it.
			if (carIndex == position) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(View.GONE);
			}
			holder.nameText.setText(carList.get(position).getCarName());
			return convertView;
		}

		private class CarHolder {

			private TextView nameText;
			private ImageView selectedIcon;
		}
	}
}
