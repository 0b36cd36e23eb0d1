/*
 * Drives a car-picking screen: a brand list sectioned by letter, with hot-brand and hot-series
 * grids in its header, and a second sectioned list of one brand's series. Cached hot data is
 * parsed into shared lists at start so the grids and brand list fill at once, then a hot-data
 * request refreshes those lists and the cache. Tapping a brand loads its series into the second
 * list through a brand-id request, and tapping a series opens SerialCarActivity with its serialId.
 * The letter side bar jumps the brand list to a letter section, and the four adapters read
 * straight from the fragment's lists, so each change must be followed by notifyDataSetChanged.
 */
package com.tortemex.ecargroupon.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.PinnedHeaderListView;
import com.tortemex.ecargroupon.View.ScrollPinnedHeaderListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.anim.wavesidebar.WaveSideBarView;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.ChooseCarBean;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that owns all parsed data and the views; the inner adapters hold no data of their own
 * and index these lists directly.
 */
public class ChoooseCarFragment extends BaseFragment {
    private ImageView headLogo;
    private TextView headText;
    private GridView hotBrandGrid;
    private GridView hotCarGrid;
    private WaveSideBarView letterSideBar;
    private PinnedHeaderListView brandListView;
    private ScrollPinnedHeaderListView carTypeListView;
    private LinearLayout noDataView;
    private HotCarAdapter hotCarAdapter;
    private HotBrandAdapter hotBrandAdapter;
    private BrandListAdapter brandAdapter;
    private SerialListAdapter serialAdapter;
    /**
     * Brand sections in response order, one per firstpy letter, each holding that letter's brands;
     * group positions in the brand list and in scrollToGroup index this list.
     */
    private List<ChooseCarBean> brandGroups = new ArrayList<>();
    /**
     * Series sections for the last loaded brand, one per corpname; refilled by parseSeries on
     * every successful brand load.
     */
    private List<ChooseCarBean> serialGroups = new ArrayList<>();
    private List<CarBean> hotBrands = new ArrayList<>();
    private List<CarBean> hotSerials = new ArrayList<>();
    /**
     * Letters in the same order as brandGroups, handed to the side bar after each parse so its
     * entries match the section texts searched in onLetterChange.
     */
    private List<String> letters = new ArrayList<>();
    /**
     * Remembers the last tapped brand row for the repeat-tap check; despite the name it stores the
     * child position, and selectedChild stores the group position. -1 means nothing is selected.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because setListeners and initAdapters dereference the views it
        // looks up.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_car, null);
        initViews(view);
        setListeners(view);
        initAdapters();
        return view;
    }

    private void initAdapters() {
        // Configures both lists before any adapter is attached.
        carTypeListView.setBack(true);
        carTypeListView.setPinHeaders(true);
        brandListView.setPinHeaders(true);
        // Cached JSON is parsed synchronously, so the lists already hold data when the adapters
        // are attached below and no notify is needed for it.
        if (!TextUtils.isEmpty(AppUtils.getCache(getActivity(), "CHOOSE"))) {
            parseHotData(AppUtils.getCache(getActivity(), "CHOOSE"));
            letterSideBar.setLetters(letters);
        } else {
            // The empty-state view appears only when there is no cache and no network; with a
            // network and no cache the list stays empty until loadHotData succeeds.
            if (!AppUtils.isNetworkAvailable((Context) getActivity())) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
        hotBrandAdapter = new HotBrandAdapter();
        hotCarAdapter = new HotCarAdapter();
        hotBrandGrid.setAdapter(hotBrandAdapter);
        hotCarGrid.setAdapter(hotCarAdapter);
        brandAdapter = new BrandListAdapter();
        serialAdapter = new SerialListAdapter();
        brandListView.setAdapter(brandAdapter);
        carTypeListView.setAdapter(serialAdapter);
        // Always refreshes from the network, even when cached data was shown, so the cache is
        // replaced on every successful start.
        loadHotData();
    }

    private void setListeners(View view) {
        hotBrandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics event is sent before the fast-click check, so rapid repeat taps
                // are still counted.
                Analytics.onEvent((Context) getActivity(), hotBrands.get(position).getBrandId(), hotBrands.get(position).getBrandName());
                if (!AppUtils.isFastClick(getActivity())) {
                    // Clearing the selection means the next tap on any brand-list row passes the
                    // repeat check in onChildItemClick.
                    selectedGroup = -1;
                    selectedChild = -1;
                    carTypeListView.show();
                    loadSeries(hotBrands.get(position).getBrandId(), hotBrands.get(position).getBrandName(), hotBrands.get(position).getBrandLogo());
                }
            }
        });
        hotCarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onEvent((Context) getActivity(), hotSerials.get(position).getSerialId(), hotSerials.get(position).getSerialName());
                if (!AppUtils.isFastClick(getActivity())) {
                    // Hot series skip the brand step and open the series screen directly.
                    Intent intent = new Intent(getActivity(), SerialCarActivity.class);
                    intent.putExtra("serialId", hotSerials.get(position).getSerialId());
                    startActivity(intent);
                }
            }
        });
        brandListView.setOnItemClickListener(new PinnedHeaderListView.OnSectionItemClickListener() {
            @Override
            public void onChildItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                // The click is skipped only when the same row is tapped again while the series
                // list header is shown; the stored values are compared crosswise, selectedGroup
                // against childPosition and selectedChild against groupPosition, matching how they
                // are assigned below.
                if (selectedGroup != childPosition || selectedChild != groupPosition || !carTypeListView.isHeaderShown()) {
                    Analytics.onEvent((Context) getActivity(), brandGroups.get(groupPosition).getList().get(childPosition).getBrandId(), brandGroups.get(groupPosition).getList().get(childPosition).getBrandName());
                    if (!AppUtils.isFastClick(getActivity())) {
                        // Show the series list before the request so it appears at once; its
                        // contents change only when loadSeries succeeds, so until then it still
                        // holds the previous brand's series.
                        carTypeListView.show();
                        selectedGroup = childPosition;
                        selectedChild = groupPosition;
                        loadSeries(brandGroups.get(groupPosition).getList().get(childPosition).getBrandId(), brandGroups.get(groupPosition)
                                .getList().get(childPosition).getBrandName(), brandGroups.get(groupPosition).getList().get(childPosition)
                                .getBrandLogo());
                    }
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int groupPosition, long id) {
            }
        });
        brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides the series list; fling and idle states leave
                // it as it is, as do scrolls started by setSelection from the side bar.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    carTypeListView.hide();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        letterSideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String s) {
                // Linear search for the first section whose text equals the touched letter; if
                // none matches, the list does not move.
                for (int i = 0; i < brandGroups.size(); i++) {
                    if (brandGroups.get(i).getText().equals(s)) {
                        scrollToGroup(i);
                        break;
                    }
                }
            }
        });
        carTypeListView.setOnItemClickListener(new ScrollPinnedHeaderListView.PinnedItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onChildItemClick(AdapterView<?> adapterView, View view, int groupPosition, int childPosition, long l) {
                // Unlike the other click handlers there is no fast-click guard here, so each tap
                // starts the series screen.
                Analytics.onEvent((Context) getActivity(), serialGroups.get(groupPosition).getList().get(childPosition).getSerialId(), serialGroups.get
                        (groupPosition).getList().get(childPosition).getSerialName());
                Intent intent = new Intent(getActivity(), SerialCarActivity.class);
                intent.putExtra("serialId", serialGroups.get(groupPosition).getList().get(childPosition).getSerialId());
                startActivity(intent);
            }
        });
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reruns only the hot-data request; the view is hidden again only when
                // that request succeeds.
                loadHotData();
            }
        });
    }


    private void initViews(View view) {
        // The hot-brand and hot-series grids live in a header view inflated separately, so they
        // scroll with the brand list instead of sitting in the fragment layout.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout
                .head_fragment_choose_car_brand_list, null);
        hotBrandGrid = (GridView) headView.findViewById(R
                .id.head_fragment_choose_car_brand_list_hot_brand);
        hotCarGrid = (GridView) headView.findViewById(R
                .id.head_fragment_choose_car_brand_list_hot_car);
        // Header for the series list, showing the chosen brand's logo and name, which loadSeries
        // fills in.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout
                .item_head_fragment_choose_car_car_list, null);
        headLogo = (ImageView) head.findViewById(R.id
                .item_head_fragment_choose_car_car_list_logo);
        headText = (TextView) head.findViewById(R.id
                .item_head_fragment_choose_car_car_list_text);
        noDataView = (LinearLayout) view.findViewById(R.id.fragment_choose_car_no_data);
        letterSideBar = (WaveSideBarView) view.findViewById(R.id.fragment_choose_car_blade);
        brandListView = (PinnedHeaderListView) view.findViewById(R.id.fragment_choose_car_brand_list);
        carTypeListView = (ScrollPinnedHeaderListView) view.findViewById(R.id.fragment_choose_car_car_type_list);
        // Header views are added before initAdapters attaches the adapters.
        carTypeListView.addHeaderView(head);
        brandListView.addHeaderView(headView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, not only on first creation.
        brandListView.setHead(true);
        carTypeListView.setHead(true);
    }

    /**
     * Turns a section index into a flat list position by counting the rows before it. With
     * sections of 3 and 2 brands and groupPosition 2, the loop gives 5, adding 2 section headers
     * gives 7, and the final +1 for the list header view selects position 8.
     */
    private void scrollToGroup(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += brandGroups.get(i).getList().size();
        }
        // one row per preceding section header, plus the list header view
        position += groupPosition;
        brandListView.setSelection(position + 1);
    }

    /**
     * Requests the hot data with hotchoice=1 under request code 9; on success it reparses,
     * refreshes the side bar and three adapters, and overwrites the "CHOOSE" cache read by
     * initAdapters.
     */
    private void loadHotData() {
        Map<String, String> params = new HashMap<>();
        params.put("hotchoice", "1");
        requestHelper.request(getActivity(), 9, params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String string) {
                // The lists are parsed before the adapters are notified, so they redraw against
                // the new contents.
                parseHotData(string);
                letterSideBar.setLetters(letters);
                hotBrandAdapter.notifyDataSetChanged();
                hotCarAdapter.notifyDataSetChanged();
                brandAdapter.notifyDataSetChanged();
                // The raw response string is cached, not the parsed lists, so startup goes through
                // the same parseHotData path.
                AppUtils.saveCache(getActivity(), "CHOOSE", string);
                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStatusError(String errorCode) {

            }
        });
    }

    /**
     * Clears and refills hotBrands, hotSerials, brandGroups and letters from one response of the
     * form data.hotBrands, data.hotSerials and data.brandLists. serialGroups is not touched.
     */
    private void parseHotData(String string) {
        hotBrands.clear();
        hotSerials.clear();
        brandGroups.clear();
        letters.clear();
        try {
            JSONObject object = new JSONObject(string);
            // If "data" or any expected array is absent, the null dereference is caught below, so
            // the lists keep whatever was added before that point and earlier sections are not
            // rolled back.
            object = object.optJSONObject("data");
            JSONArray array = object.optJSONArray("hotBrands");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                CarBean carBean = new CarBean();
                carBean.setBrandId(o.optString("brandid"));
                carBean.setBrandLogo(o.optString("brandlogo"));
                carBean.setBrandName(o.optString("brandname"));
                hotBrands.add(carBean);
            }
            array = object.optJSONArray("hotSerials");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                CarBean carBean = new CarBean();
                carBean.setSerialId(o.optString("serialid"));
                carBean.setSerialName(o.optString("serialname"));
                carBean.setSerialLogo(o.optString("seriallogo"));
                carBean.setBrandId(o.optString("brandid"));
                hotSerials.add(carBean);
            }
            array = object.optJSONArray("brandLists");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // The letter and the section text come from the same firstpy field, which keeps
                // letters and brandGroups in step for the side-bar search.
                letters.add(o.optString("firstpy"));
                ChooseCarBean bean = new ChooseCarBean();
                bean.setText(o.optString("firstpy"));
                List<CarBean> item = new ArrayList<>();
                JSONArray array1 = o.optJSONArray("brandlist");
                for (int j = 0; j < array1.length(); j++) {
                    JSONObject o1 = array1.optJSONObject(j);
                    CarBean carBean = new CarBean();
                    carBean.setBrandId(o1.optString("brandid"));
                    carBean.setBrandName(o1.optString("brandname"));
                    carBean.setBrandLogo(o1.optString("brandlogo"));
                    // icount becomes the count shown with the people suffix in the brand row, and
                    // superscript becomes the optional sale badge.
                    carBean.setPvCount(o1.optString("icount"));
                    carBean.setSale(o1.optString("superscript"));
                    item.add(carBean);
                }
                bean.setList(item);
                brandGroups.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the series of one brand under request code 10 with its brand id; the name and logo are
     * captured so the series header can show them once the response arrives.
     */
    private void loadSeries(String brandId, final String brandName, final String brandLogo) {
        Map<String, String> params = new HashMap<>();
        params.put("brandid", brandId);
        requestHelper.request(getActivity(), 10, params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String string) {
                parseSeries(string);
                // The header is taken from the tapped brand, not from the response.
                headText.setText(brandName);
                ImageLoader.loadImage(ChoooseCarFragment.this, brandLogo, headLogo);
                serialAdapter.notifyDataSetChanged();
                // Jumps back to the top so a new brand's series are not shown at the old scroll
                // offset.
                carTypeListView.setSelection(0);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStatusError(String errorCode) {

            }
        });
    }

    /**
     * Unlike the hot-data response, here "data" is itself the array of manufacturer sections, each
     * with a seriallist.
     */
    private void parseSeries(String string) {
        try {
            // Cleared inside the try, so even a response that fails to parse leaves an empty or
            // partly filled series list.
            serialGroups.clear();
            JSONObject o = new JSONObject(string);
            JSONArray array = o.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o1 = array.optJSONObject(i);
                ChooseCarBean carBean = new ChooseCarBean();
                carBean.setText(o1.optString("corpname"));
                List<CarBean> item = new ArrayList<>();
                JSONArray array1 = o1.optJSONArray("seriallist");
                for (int j = 0; j < array1.length(); j++) {
                    JSONObject o2 = array1.optJSONObject(j);
                    CarBean carBean1 = new CarBean();
                    carBean1.setSerialId(o2.optString("serialid"));
                    carBean1.setSerialName(o2.optString("serialname"));
                    carBean1.setSerialLogo(o2.optString("seriallogo"));
                    carBean1.setPvCount(o2.optString("icount"));
                    carBean1.setGuidePrice(o2.optString("guideprice"));
                    item.add(carBean1);
                }
                carBean.setList(item);
                serialGroups.add(carBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter for the hot brands; getItem and getItemId return placeholders because the click
     * handler reads hotBrands by position instead.
     */
    private class HotBrandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotBrands.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotBrandHolder holder;
            // Views without a holder tag are inflated afresh as well as null ones, so a recycled
            // view is reused only when it carries a HotBrandHolder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new HotBrandHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_head_fragmen_choose_car_brand_list_hot_brand_gridview, null);
                holder.name = (TextView) convertView.findViewById(R.id
                        .item_head_fragment_choose_car_brand_list_hot_brand_gridview_text);
                holder.logo = (ImageView) convertView.findViewById(R.id
                        .item_head_fragment_choose_car_brand_list_hot_brand_gridview_img);
                // Square logo side is (screen width minus 201 dp) divided by 5, using integer
                // division. If dp2px gives 603 for 201 dp on a 1080-pixel-wide screen, each side
                // is (1080 - 603) / 5 = 95 pixels.
                int width = (AppUtils.getDisplayMetrics((Context) getActivity()).widthPixels - AppUtils
                        .dp2px(getActivity(), 201)) / 5;
                // Sized only when the row is first created; recycled rows keep the size set here.
                holder.logo.getLayoutParams().width = width;
                holder.logo.getLayoutParams().height = width;
                convertView.setTag(holder);
            } else {
                holder = (HotBrandHolder) convertView.getTag();
            }
            holder.name.setText(hotBrands.get(position).getBrandName());
            ImageLoader.loadImage(ChoooseCarFragment.this, hotBrands.get(position).getBrandLogo(), holder.logo);
            return convertView;
        }

        private class HotBrandHolder {
            private ImageView logo;
            private TextView name;
        }
    }

    /**
     * Grid adapter for the hot series, built like HotBrandAdapter but reading hotSerials.
     */
    private class HotCarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotSerials.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotCarHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new HotCarHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_head_fragmen_choose_car_brand_list_hot_car_gridview, null);
                holder.name = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_hot_car_gridview_text);
                holder.logo = (ImageView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_hot_car_gridview_img);
                // Only the height is set, to two thirds of a quarter of the width left after 84
                // dp. If dp2px gives 252 for 84 dp on a 1080-pixel-wide screen, width is (1080 -
                // 252) / 4 = 207 and the height 207 * 2 / 3 = 138.
                int width = (AppUtils.getDisplayMetrics((Context) getActivity()).widthPixels - AppUtils.dp2px(getActivity(), 42 * 2)) / 4;
                holder.logo.getLayoutParams().height = width * 2 / 3;
                convertView.setTag(holder);
            } else {
                holder = (HotCarHolder) convertView.getTag();
            }
            holder.name.setText(hotSerials.get(position).getSerialName());
            ImageLoader.loadImage(ChoooseCarFragment.this, hotSerials.get(position).getSerialLogo(), holder.logo);
            return convertView;
        }

        private class HotCarHolder {
            private ImageView logo;
            private TextView name;
        }
    }

    /**
     * Sectioned adapter over brandGroups: one section view per letter and one child row per brand.
     */
    private class BrandListAdapter extends SectionedListAdapter {

        @Override
        public int getGroupCount() {
            return brandGroups.size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            return brandGroups.get(groupPosition).getList().size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            BrandItemHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new BrandItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_fragment_choose_car_brand_list_item, null);
                holder.logo = (ImageView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_logo);
                holder.count = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_count);
                holder.sale = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_sale);
                holder.title = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_item_title);
                convertView.setTag(holder);
            } else {
                holder = (BrandItemHolder) convertView.getTag();
            }
            ImageLoader.loadImage(ChoooseCarFragment.this, brandGroups.get(groupPosition).getList().get(childPosition).getBrandLogo(), holder.logo);
            // The view count from icount is shown with the people suffix appended.
            holder.count.setText(brandGroups.get(groupPosition).getList().get(childPosition).getPvCount() + "人");
            // Visibility is set in both branches because a recycled row may have been hidden for a
            // brand without a sale badge.
            if (TextUtils.isEmpty(brandGroups.get(groupPosition).getList().get(childPosition).getSale())) {
                holder.sale.setVisibility(View.GONE);
            } else {
                holder.sale.setVisibility(View.VISIBLE);
                holder.sale.setText(brandGroups.get(groupPosition).getList().get(childPosition).getSale());
            }
            holder.title.setText(brandGroups.get(groupPosition).getList().get(childPosition).getBrandName());
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            BrandSectionHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new BrandSectionHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_fragment_choose_car_brand_list_section, null);
                holder.text = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_section_text);
                convertView.setTag(holder);
            } else {
                holder = (BrandSectionHolder) convertView.getTag();
            }
            holder.text.setText(brandGroups.get(groupPosition).getText());
            return convertView;
        }

        private class BrandSectionHolder {
            private TextView text;
        }

        private class BrandItemHolder {
            private ImageView logo;
            private TextView count;
            private TextView sale;
            private TextView title;
        }
    }

    /**
     * Sectioned adapter over serialGroups: one section view per manufacturer and one row per
     * series.
     */
    private class SerialListAdapter extends SectionedListAdapter {

        @Override
        public int getGroupCount() {
            return serialGroups.size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            return serialGroups.get(groupPosition).getList().size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            CarItemHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new CarItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_fragment_choose_car_car_list_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_title);
                holder.logo = (ImageView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_logo);
                holder.count = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_count);
                holder.price = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_price);
                convertView.setTag(holder);
            } else {
                holder = (CarItemHolder) convertView.getTag();
            }
            ImageLoader.loadImage(ChoooseCarFragment.this, serialGroups.get(groupPosition).getList().get(childPosition).getSerialLogo(), holder.logo);
            holder.title.setText(serialGroups.get(groupPosition).getList().get(childPosition).getSerialName());
            holder.count.setText(serialGroups.get(groupPosition).getList().get(childPosition).getPvCount() + "人");
            // An empty guide price clears the text so a recycled row does not keep the previous
            // series' price.
            if (!TextUtils.isEmpty(serialGroups.get(groupPosition).getList().get(childPosition).getGuidePrice())) {
                holder.price.setText(serialGroups.get(groupPosition).getList().get(childPosition).getGuidePrice());
            } else {
                holder.price.setText("");
            }
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            SectionHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new SectionHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_fragment_choose_car_car_list_section, null);
                holder.text = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_section_text);
                convertView.setTag(holder);
            } else {
                holder = (SectionHolder) convertView.getTag();
            }
            holder.text.setText(serialGroups.get(groupPosition).getText());
            return convertView;
        }

        private class SectionHolder {
            private TextView text;
        }

        private class CarItemHolder {
            private TextView title;
            private TextView count;
            private TextView price;
            private ImageView logo;
        }
    }
}
