/*
 * Shows car brands grouped under pinyin initials in a list with pinned section headers, plus a
 * side bar of those initials, and hands the brand the user taps back to the caller as the activity
 * result. onCreate binds views, sets listeners and attaches the adapter, then starts the request.
 * The response is parsed into two parallel lists, brands and letters, which are filled in the same
 * order. The section adapter and the per-section grid adapters both read from brands. Touching a
 * letter scrolls to that section, and tapping a logo finishes the activity with that brand's bean.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.NoScrollGridView;
import com.tortemex.ecargroupon.View.PinnedHeaderListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.anim.wavesidebar.WaveSideBarView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.ChooseCarBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择品牌
 */
@Instrumented
public class ChooseBrandActivity extends BaseActivity {

    /**
     * Its rows are supplied by BrandSectionAdapter, with one header row and one grid row per
     * letter group.
     */
    private PinnedHeaderListView brandListView;
    private WaveSideBarView sideBar;
    private BrandSectionAdapter adapter;
    /**
     * Side bar letters, one per group, in the same order as brands, so index i in both lists is
     * the same section.
     */
    private List<String> letters = new ArrayList<String>();
    /**
     * One entry per initial: getText() holds the initial and getList() holds that initial's
     * brands. It is rebuilt on each successful response.
     */
    private List<ChooseCarBean> brands = new ArrayList<ChooseCarBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole of onCreate, so the setup is measured as
        // part of the activity's creation.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_brand);
        initViews();
        initListeners();
        // This runs last because it sets the adapter and fires the request, and the success
        // callback needs sideBar and adapter to be non-null already.
        initListView();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initListView() {
        brandListView.setPinHeaders(true);
        // The adapter is attached before the request fires, so the list shows zero sections until
        // the response arrives and notifyDataSetChanged runs.
        brandListView.setHead(false);
        adapter = new BrandSectionAdapter();
        brandListView.setAdapter(adapter);
        loadBrands();
    }

    private void initListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ChooseBrandActivity.class);
                ChooseBrandActivity.this.finish();
            }
        });

        sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The loop scans the groups linearly and takes the first one whose initial equals
                // the touched letter, so if an initial appears twice, the earlier group wins. A
                // letter with no matching group does not scroll.
                for (int i = 0; i < brands.size(); i++) {
                    if (brands.get(i).getText().equals(letter)) {
                        scrollToSection(i);
                        break;
                    }
                }

            }
        });

    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        titleTv.setText("选择品牌");
        sideBar = (WaveSideBarView) findViewById(R.id.activity_choose_brand_letter);
        brandListView = (PinnedHeaderListView) findViewById(R.id.activity_choose_brand_listview);
    }

    private void scrollToSection(int section) {
        // Each section takes two flat rows, its header and its single grid row (getChildCount is
        // always 1), so section i starts at row 2*i. For example, section 3 maps to row 6.
        brandListView.setSelection(section * 2);
    }

    private void loadBrands() {
        Map<String, String> params = new HashMap<String, String>();
        // The request asks with hotchoice set to "0". The numeric request id 9 is passed through
        // to requestHelper unchanged.
        params.put("hotchoice", "0");

        requestHelper.request(ChooseBrandActivity.this, 9, params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                parseBrands(response);
                // The side bar gets its letters only after parsing, because parseBrands refills
                // this same list. Both error callbacks are empty, so on failure the list and the
                // side bar keep their previous contents.
                sideBar.setLetters(letters);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStatusError(String code) {

            }

            @Override
            public void onError() {

            }
        });
    }

    private void parseBrands(String string) {
        // Both lists are cleared up front so a repeated response cannot append duplicate sections.
        // If parsing throws midway, the groups built before the error are kept.
        brands.clear();
        letters.clear();
        try {
            JSONObject obj = JSONObjectInstrumentation.init(string);
            // Expected shape: data.brandLists[], where each entry has firstpy and a brandlist[]
            // array. If data or an array is absent, opt returns null, and the resulting exception
            // ends parsing in the catch below.
            JSONArray array = obj.optJSONObject("data").optJSONArray("brandLists");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                letters.add(item.optString("firstpy"));

                ChooseCarBean chooseCarBean = new ChooseCarBean();
                chooseCarBean.setText(item.optString("firstpy"));
                List<CarBean> list = new ArrayList<CarBean>();
                JSONArray subArray = item.optJSONArray("brandlist");
                for (int j = 0; j < subArray.length(); j++) {
                    JSONObject subItem = subArray.optJSONObject(j);
                    CarBean carBean = new CarBean();
                    carBean.setBrandId(subItem.optString("brandid"));
                    carBean.setBrandName(subItem.optString("brandname"));
                    carBean.setBrandLogo(subItem.optString("brandlogo"));
                    carBean.setPvCount(subItem.optString("pvcount"));
                    // The superscript field is stored through setSale.
                    carBean.setSale(subItem.optString("superscript"));
                    list.add(carBean);
                }
                chooseCarBean.setList(list);
                brands.add(chooseCarBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 品牌列表的adapter
     *
     */
    private class BrandSectionAdapter extends SectionedListAdapter {

        /**
         * Each section is a single child row holding a grid of that initial's brands, not one row
         * per brand. Items and ids are never looked up through this adapter.
         */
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
            return brands.size();
        }

        @Override
        public int getChildCount(int section) {
            return 1;
        }

        @Override
        public View getChildView(final int section, int position, View convertView, ViewGroup parent) {
            BrandGridHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (BrandGridHolder) convertView.getTag();
            } else {
                holder = new BrandGridHolder();
                // This layout holds a NoScrollGridView, so the whole brand grid of a section is
                // laid out inside one list row.
                convertView = LayoutInflater.from(ChooseBrandActivity.this).inflate(R.layout.item_activity_choose_brand_listview_item, null);
                holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.item_activity_choose_brand_listview_item_gridview);
                convertView.setTag(holder);
            }
            // The listener and the grid adapter are set again on every bind, because a recycled
            // row may now show a different section. The final section parameter is what the click
            // handler uses to find the brand.
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CrashTrail.getInstance().onItemClickEnter(view, position, ChooseBrandActivity.class);
                    // The tapped brand's id and name are logged as an analytics event before the
                    // result is returned.
                    Analytics.onEvent((Context) ChooseBrandActivity.this, brands.get(section).getList().get(position).getBrandId(), brands.get(section).getList().get(position).getBrandName());
                    Intent data = new Intent();
                    // The selected CarBean goes back under the key "bean" with RESULT_OK, and the
                    // activity then finishes, so the caller receives it in its activity result.
                    data.putExtra("bean", (Serializable) brands.get(section).getList().get(position));
                    setResult(RESULT_OK, data);
                    ChooseBrandActivity.this.finish();
                }
            });
            BrandGridAdapter adapter;
            // A fresh adapter bound to this section index is created on every bind, and it reads
            // brands on each call rather than copying it.
            adapter = new BrandGridAdapter(section);
            holder.gridView.setAdapter(adapter);

            return convertView;
        }

        @Override
        public View getGroupView(int section, View convertView, ViewGroup parent) {
            SectionHeaderHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (SectionHeaderHolder) convertView.getTag();
            } else {
                holder = new SectionHeaderHolder();
                convertView = LayoutInflater.from(ChooseBrandActivity.this).inflate(R.layout.item_fragment_choose_car_brand_list_section, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_brand_list_section_text);
                convertView.setTag(holder);
            }

            // The header text is the group's pinyin initial, the same string that the side bar
            // matches in onLetterChanged.
            holder.titleView.setText(brands.get(section).getText());
            return convertView;
        }

        private class SectionHeaderHolder {
            private TextView titleView;
        }

        private class BrandGridHolder {
            private NoScrollGridView gridView;
        }

    }

    /**
     * Fills one section's grid. brandIndex is the section position in brands, and every call reads
     * through the shared list.
     */
    private class BrandGridAdapter extends BaseAdapter {

        private int brandIndex;

        private BrandGridAdapter(int index) {
            brandIndex = index;
        }

        @Override
        public int getCount() {
            // The grid has as many cells as the section has brands. An empty brandlist yields an
            // empty grid.
            return brands.get(brandIndex).getList().size();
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
            GridItemHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (GridItemHolder) convertView.getTag();
            } else {
                holder = new GridItemHolder();
                convertView = LayoutInflater.from(ChooseBrandActivity.this).inflate(R.layout.item_activity_choose_brand_gridview, null);
                holder.logoView = (ImageView) convertView.findViewById(R.id.item_activity_choose_brand_gridview_img);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_activity_choose_brand_gridview_text);
                convertView.setTag(holder);
            }

            ImageLoader.loadImage(ChooseBrandActivity.this, brands.get(brandIndex).getList().get(position).getBrandLogo(), holder.logoView);
            // Visibility is reset on each bind so that a recycled cell always shows its name.
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(brands.get(brandIndex).getList().get(position).getBrandName());

            return convertView;
        }

        private class GridItemHolder {
            private ImageView logoView;
            private TextView nameView;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Finish is reported to tracing after super.finish, which covers both the back button and
        // the path that returns a result.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        // In onPause the pause is reported before the superclass call, while onStop reports after
        // it, and onResume and onStart wrap the superclass call with start and end traces.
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

}
