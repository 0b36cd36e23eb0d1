/*
 * Shows a side-by-side configuration comparison of the cars whose ids arrive in the "carId" intent
 * extra. onCreate looks up views and binds clicks, then requestCompareData sends the joined ids.
 * On success a background thread parses the JSON into compareList, derives filteredList and
 * columnCount, and sends message 1 to the handler, which builds the header row and attaches
 * CompareAdapter on the main thread. The header and every row hold a CHScrollView, and all of them
 * share the scrollViews list. The show/hide button swaps the adapter between the full list and the
 * filtered list.
 */
package com.tortemex.ecargroupon.choosecar;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.CHScrollView;
import com.tortemex.ecargroupon.View.PinnedHeaderListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.CompareCar;
import com.tortemex.ecargroupon.beans.choosecar.CompareCarBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc 车型配置
 */
@Instrumented
public class ConfigActivity extends BaseActivity {
    /**
     * Holds the header cells; refreshHeaders rebuilds its children from columnCount and the first
     * section of compareList.
     */
    private LinearLayout itemsLayout;
    private CHScrollView headerScroll;
    private PinnedHeaderListView listView;
    private CompareAdapter adapter;
    private ImageView showHideImage;
    /**
     * Last string built by buildCarIdsString.
     */
    private String carIds;
    //控制车型数据显隐
    private boolean expanded = false;
    //车辆比较列数
    private int columnCount;
    /**
     * Horizontal scrollers to keep in step: headerScroll first, then each row scroller passed to
     * registerScrollView. Every CHScrollView is handed this same list.
     */
    private List<CHScrollView> scrollViews = new ArrayList<>();
    /**
     * Full grouped result of parseCompareJson, one entry per section. It is written on the
     * background thread and read by the adapter only after message 1 arrives.
     */
    private List<CompareCarBean> compareList = new ArrayList<>();
    /**
     * Same section titles as compareList, but only rows whose column values are not all equal;
     * filled by buildFilteredList.
     */
    private List<CompareCarBean> filteredList = new ArrayList<>();
    //传递进来车辆id
    private List<String> carIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ActivityInfo calls bracket the lifecycle work, and the same pairing repeats in the
        // other lifecycle overrides below.
        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        initViews();
        bindClickListeners();
        // initData must run after initViews because it uses listView, headerScroll and
        // itemsLayout.
        initData();

        ActivityInfo.endTraceActivity(getClass().getName()) ;
    }

    private void initData() {
        // Expects a serializable List<String>. A missing extra leaves carIdList null, and
        // buildCarIdsString would then throw.
        carIdList = (List<String>) getIntent().getSerializableExtra("carId");
        // columnCount is still 0 here, so no header cells are added; the call only resets
        // scrollViews to hold headerScroll alone.
        refreshHeaders();
        listView.setPinHeaders(true);
        headerScroll.setCHScrollViewList(scrollViews);
        requestCompareData();
    }

    private void bindClickListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ConfigActivity.class);
                finish();
            }
        });
        findViewById(R.id.activity_config_show_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ConfigActivity.class);
                // With one column there is nothing to compare, so the toggle does nothing. adapter
                // is only set once data has loaded, so a toggle before that is ignored.
                if (columnCount > 1 && adapter != null) {
                    //控制显示隐藏
                    if (!expanded) {
                        // Expanded mode shows filteredList, the rows whose values differ across
                        // cars.
                        expanded = true;
                        showHideImage.setBackgroundResource(R.drawable.yincang);
                        adapter.setData(filteredList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Collapsing returns to the full compareList.
                        expanded = false;
                        showHideImage.setBackgroundResource(R.drawable.xianshi);
                        adapter.setData(compareList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initViews() {
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText("配置");
        showHideImage = (ImageView) findViewById(R.id.activity_config_show_hide_img);
        headerScroll = (CHScrollView) findViewById(R.id.activity_config_scrollview);
        listView = (PinnedHeaderListView) findViewById(R.id.activity_config_listview);
        itemsLayout = (LinearLayout) findViewById(R.id.activity_config_layout);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        listView.setHead(false);

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Appends a comma after each id, so ["12","34"] gives "12,34," and an empty list gives an
     * empty string.
     */
    private String buildCarIdsString() {
        carIds = "";
        for (int i = 0; i < carIdList.size(); i++) {
            carIds += carIdList.get(i) + ",";
        }
        return carIds;
    }

    /**
     * Clears the old cells and restarts the scroller list with headerScroll alone, so row
     * scrollers registered earlier are dropped until their rows are bound again. It then adds one
     * header cell per column, with a vertical divider after each cell except where the column
     * index equals compareList.size().
     */
    private void refreshHeaders() {
        itemsLayout.removeAllViews();
        scrollViews.clear();
        scrollViews.add(headerScroll);
        for (int i = 0; i < columnCount; i++) {
            View view = createHeaderView(i);
            itemsLayout.addView(view);
            if (i != compareList.size()) {
                itemsLayout.addView(createVerticalDivider());
            }
        }
    }

    /**
     * One value cell for a row, 125dp wide to match the 125dp header cell width so that columns
     * line up.
     */
    private TextView createCell() {
        TextView cell = new TextView(this);
        cell.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dp2px(this, 125f),
                AppUtils.dp2px(this, 45f)));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setTextSize(12);
        return cell;
    }

    /**
     * Divider between header cells, 1px wide and 80dp tall.
     */
    private View createVerticalDivider() {
        View divider = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1,
                AppUtils.dp2px(this, 80f));
        divider.setBackgroundColor(Color.parseColor("#cccccc"));
        divider.setLayoutParams(lp);
        return divider;
    }

    /**
     * Divider between row cells, 45dp tall to match createCell's height.
     */
    private View createShortDivider() {
        View divider = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1,
                AppUtils.dp2px(this, 45f));
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(Color.parseColor("#cccccc"));
        return divider;
    }

    /**
     * The column title comes from row 0 of the first section and the price line from row 1, both
     * at this column index. So compareList needs a first section with at least two rows, and
     * position must be below each row's value count, or the get calls throw. The cancel icon is
     * always hidden here.
     */
    private View createHeaderView(final int position) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_activity_config_head_layout, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dp2px(this, 125f),
                AppUtils.dp2px(this, 75f));
        headerView.setLayoutParams(lp);
        TextView titleText = (TextView) headerView.findViewById(R.id.item_activity_config_head_layout_title);
        TextView priceText = (TextView) headerView.findViewById(R.id.item_activity_config_head_layout_price);
        ImageView cancelImg = (ImageView) headerView.findViewById(R.id.item_activity_config_head_layout_cancel);
        cancelImg.setVisibility(View.GONE);
        titleText.setText(compareList.get(0).getList().get(0).getList().get(position).getCarName());
        priceText.setText(compareList.get(0).getList().get(1).getList().get(position).getCarName());
        return headerView;
    }

    /**
     * Reads the scroll offset of the last registered scroller and, if it is nonzero, applies it to
     * the new one in a Runnable posted to listView. That Runnable runs on a later turn of the main
     * thread's queue rather than during binding. The new scroller is then appended. With an empty
     * list nothing is copied. Example: last scroller at x=250 makes the new row scrollTo(250, 0).
     */
    public void registerScrollView(final CHScrollView scrollView) {
        if (!scrollViews.isEmpty()) {
            final int last = scrollViews.size();
            final int scrollX = scrollViews.get(last - 1).getScrollX();
            if (scrollX != 0) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        scrollViews.add(scrollView);
    }

    private void requestCompareData() {
        Map<String, String> params = new HashMap<>();
        // Sends the trailing-comma id string from buildCarIdsString under the key "carids".
        params.put("carids", buildCarIdsString());
        requestHelper.request(this, 17, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(final String json) {
                // Parsing and filtering run off the main thread; views are only touched after
                // handler message 1 brings control back.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Order matters: buildFilteredList reads the compareList and columnCount
                        // that parseCompareJson has just filled.
                        parseCompareJson(json);
                        buildFilteredList();
                        handler.sendEmptyMessage(1);
                    }
                }.start();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onStatusError(String errorMessage) {

            }
        });
    }

    /**
     * Expects data.config to be an array of entries with Item (section title), Name (row label)
     * and ModelExcess (one Value per car). Consecutive entries with the same Item merge into one
     * section: Items A, A, B give two sections, with two rows in A and one in B. A later,
     * non-consecutive A starts a new section. Any exception stops parsing and keeps whatever was
     * already added.
     */
    private void parseCompareJson(String json) {
        try {
            String preItem = "";
            int position = 0;
            JSONArray configs = JSONObjectInstrumentation.init(json).optJSONObject("data").optJSONArray("config");
            for (int i = 0; i < configs.length(); i++) {
                JSONObject configObject = configs.getJSONObject(i);
                //车型比较数据bean类
                List<CompareCar> items = new ArrayList<>();
                JSONArray modelExcess = configObject.optJSONArray("ModelExcess");
                // columnCount ends up as the ModelExcess length of the last entry, so every entry
                // is taken to list the same number of cars.
                columnCount = modelExcess.length();
                CompareCar compareCar = new CompareCar();
                compareCar.setName(configObject.optString("Name"));
                List<CarBean> cars = new ArrayList<>();
                for (int j = 0; j < modelExcess.length(); j++) {
                    JSONObject modelExcessObject = modelExcess.getJSONObject(j);
                    CarBean carBean = new CarBean();
                    carBean.setCarName(modelExcessObject.optString("Value"));
                    cars.add(carBean);
                }
                compareCar.setList(cars);
                items.add(compareCar);
                // position counts the sections added, so position - 1 is the section created for
                // preItem.
                if (configObject.optString("Item").equals(preItem)) {
                    compareList.get(position - 1).getList().add(compareCar);
                } else {
                    CompareCarBean carBean = new CompareCarBean();
                    carBean.setText(configObject.optString("Item"));
                    carBean.setList(items);
                    compareList.add(carBean);
                    preItem = configObject.optString("Item");
                    position++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each row of compareList whose values are not all equal into filteredList, regrouped
     * under the same section titles. With one column or fewer, nothing is copied.
     */
    private void buildFilteredList() {
        String str = "";
        int position = 0;
        for (int i = 0; i < compareList.size(); i++) {
            //筛选列数大于1的时候才会数据过滤
            if (columnCount > 1) {
                for (int j = 0; j < compareList.get(i).getList().size(); j++) {
                    // Set to true as soon as any two values in the row differ, and once true the
                    // outer loop breaks as well. For values [X, X, Y] the pair (0, 2) differs, so
                    // the row is kept; for [X, X, X] it stays false and the row is dropped.
                    boolean same = false;
                    for (int k = 0; k < compareList.get(i).getList().get(j).getList().size() - 1; k++) {
                        //判断列表中数据是否相同
                        if (same) break;
                        for (int l = k + 1; l < compareList.get(i).getList().get(j).getList().size(); l++) {
                            if (!compareList.get(i).getList().get(j).getList().get(k).getCarName()
                                    .equals(compareList.get(i).getList().get(j).getList().get(l).getCarName())) {
                                same = true;
                                break;
                            }
                        }
                    }

                    if (same) {
                        // str holds the title of the last section added to filteredList and
                        // position holds its count, so further rows of the same section join the
                        // entry at position - 1.
                        if (str.equals(compareList.get(i).getText())) {
                            filteredList.get(position - 1).getList().add(compareList.get(i).getList().get(j));
                        } else {
                            CompareCarBean carBean = new CompareCarBean();
                            carBean.setText(compareList.get(i).getText());
                            List<CompareCar> compareCars = new ArrayList<>();
                            compareCars.add(compareList.get(i).getList().get(j));
                            carBean.setList(compareCars);
                            filteredList.add(carBean);
                            str = compareList.get(i).getText();
                            position++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Drops one column, collapses to the full list and rebuilds the headers; adapter
                // must already exist.
                case 0:
                    columnCount--;
                    expanded = false;
                    showHideImage.setBackgroundResource(R.drawable.xianshi);
                    refreshHeaders();
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    //初始化控件,显示数据
                    scrollViews.add(headerScroll);
                    // columnCount is now set, so this call creates the header cells.
                    refreshHeaders();
                    adapter = new CompareAdapter();
                    // The list starts collapsed, showing every row.
                    adapter.setData(compareList);
                    listView.setAdapter(adapter);
                    break;
            }
        }

    };

    /**
     * View holders stored in convertView tags let recycled rows skip the findViewById lookups.
     */
    private class ItemHolder {
        private LinearLayout layout;
        private CHScrollView scrollView;
        private TextView textView;
    }

    private class SectionHolder {
        private TextView textView;
    }

    /**
     * A section is a CompareCarBean whose title shows in the group view, and its children are the
     * CompareCar rows. setData only swaps the backing list, so callers must call
     * notifyDataSetChanged afterwards.
     */
    private class CompareAdapter extends SectionedListAdapter {
        private List<CompareCarBean> items;

        private void setData(List<CompareCarBean> items) {
            this.items = items;
        }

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
            return items.size();
        }

        @Override
        public int getChildCount(int section) {
            return items.get(section).getList().size();
        }

        @Override
        public View getChildView(int section, int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            // A recycled view without a tag is inflated anew.
            if (convertView == null || convertView.getTag() == null) {
                itemHolder = new ItemHolder();
                convertView = LayoutInflater.from(ConfigActivity.this).inflate(R.layout.item_activity_config_listview_item, null);
                itemHolder.scrollView = (CHScrollView) convertView.findViewById(R.id.item_activity_config_listview_item_scrollview);
                itemHolder.textView = (TextView) convertView.findViewById(R.id.item_activity_config_listview_item_text);
                itemHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_activity_config_listview_item_layout);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            itemHolder.textView.setText(items.get(section).getList().get(position).getName());
            // Aligns this row's scroller to the current offset and adds it to the shared list
            // before the cells are rebuilt.
            registerScrollView(itemHolder.scrollView);
            // Cells are recreated on each bind because columnCount can change between binds.
            itemHolder.layout.removeAllViews();
            for (int i = 0; i < columnCount; i++) {
                TextView cell = createCell();
                cell.setText(items.get(section).getList().get(position).getList().get(i).getCarName());
                itemHolder.layout.addView(cell);
                if (i != compareList.size() - 1) {
                    itemHolder.layout.addView(createShortDivider());
                }
            }
            // Gives this scroller the same shared list that headerScroll holds.
            itemHolder.scrollView.setCHScrollViewList(scrollViews);
            return convertView;
        }

        @Override
        public View getGroupView(int section, View convertView, ViewGroup parent) {
            SectionHolder sectionHolder;
            if (convertView == null || convertView.getTag() == null) {
                sectionHolder = new SectionHolder();
                convertView = LayoutInflater.from(ConfigActivity.this)
                        .inflate(R.layout.item_activity_config_listview_section, null);
                sectionHolder.textView = (TextView) convertView.findViewById(R.id.item_activity_config_listview_section_text);
                convertView.setTag(sectionHolder);
            } else {
                sectionHolder = (SectionHolder) convertView.getTag();
            }
            // The section title is the Item text from the JSON.
            sectionHolder.textView.setText(items.get(section).getText());
            return convertView;
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName()) ;
    }

    @Override
    public void onPause() {

        ActivityInfo.pauseActivity(getClass().getName()) ;

        super.onPause();

    }

    @Override
    public void onStart() {

        ActivityInfo.onStartTrace(getClass().getSimpleName()) ;

        super.onStart();

        ActivityInfo.endStartTrace(getClass().getSimpleName()) ;
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity() ;
    }
}
