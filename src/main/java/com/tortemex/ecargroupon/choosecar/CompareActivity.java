/*
 * Shows a side-by-side table of configuration values for a list of car ids, with a horizontally
 * scrolling header of car tiles and a list with pinned section headers below it. The ids arrive in
 * the "carId" extra, and requestCompareData sends them as one comma-joined parameter. On success,
 * parseCompareJson fills compareData, computeDiffItems derives diffData from it, and message 1
 * rebuilds the header and installs a new adapter. Removing a tile deletes that column from every
 * row and redraws through message 0, while adding a car appends its id and fetches everything
 * again. The header and each list row share the scrollViews list so they scroll together, and
 * carCount, set while parsing, decides how many columns are drawn.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Intent;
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
 * 车型对比详情页
 */
@Instrumented
public class CompareActivity extends BaseActivity {

    // 是否只显示不同项
    private boolean collapsed = false;
    // 滑动头列表
    private List<CHScrollView> scrollViews = new ArrayList<>();
    // 对比数据
    private List<CompareCarBean> compareData = new ArrayList<>();
    // 对比数据中的不同项
    private List<CompareCarBean> diffData = new ArrayList<>();
    // 车型id数组
    private List<String> carIds = new ArrayList<>();
    // listView
    private PinnedHeaderListView listView;
    // 适配器
    private CompareListAdapter adapter;
    // 滑动头
    private CHScrollView headerScroll;
    // 对比车型的数量
    private int carCount;
    // 车型id 的拼接字符串
    private String carIdsParam;

    // 显示/隐藏相同项的按钮图片
    private ImageView showHideImage;
    // 对比车型头部布局
    private LinearLayout compareLayout;

    /**
     * Views are looked up before data is loaded, since initData uses listView, headerScroll and
     * compareLayout at once; the ActivityInfo start and end calls bracket creation as one trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        initViews();
        bindListeners();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The list comes from the "carId" extra, which CompareAddActivity fills with the chosen
        // ids; without it the page starts with an empty id list and still sends a request.
        carIds = (List<String>) getIntent().getSerializableExtra("carId");
        if (carIds == null) {
            carIds = new ArrayList<>();
        }
        // carCount is still 0 here, so this first pass builds only the add tile; car tiles appear
        // once the response has been parsed.
        rebuildLayout();
        listView.setPinHeaders(true);
        listView.setHead(false);
        // The header is handed the shared scrollViews list that rebuildLayout has just reset to
        // contain headerScroll.
        headerScroll.setCHScrollViewList(scrollViews);

        requestCompareData();
    }

    /**
     * 监听绑定
     */
    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CompareActivity.class);
                CompareActivity.this.finish();
            }
        });

        findViewById(R.id.activity_compare_show_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CompareActivity.class);
                // With one car or none there is nothing to compare, so the tap does nothing;
                // otherwise each tap swaps the adapter between diffData and the full compareData
                // and switches the icon to match.
                if (carCount > 1) {
                    if (!collapsed) {
                        collapsed = true;
                        showHideImage.setBackgroundResource(R.drawable.yincang);
                        adapter.setData(diffData);
                        adapter.notifyDataSetChanged();
                    } else {
                        collapsed = false;
                        showHideImage.setBackgroundResource(R.drawable.xianshi);
                        adapter.setData(compareData);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText("车型对比");
        showHideImage = (ImageView) findViewById(R.id.activity_compare_show_hide_img);
        headerScroll = (CHScrollView) findViewById(R.id.activity_compare_scrollview);
        listView = (PinnedHeaderListView) findViewById(R.id.activity_compare_listview);
        compareLayout = (LinearLayout) findViewById(R.id.activity_compare_layout);
    }

    /**
     * 生成车型id的拼接字符串
     */
    private String buildCarIdsParam() {
        // Each id is followed by a comma, so the ids "12" and "34" give "12,34," with a trailing
        // comma.
        carIdsParam = "";
        for (int i = 0; i < carIds.size(); i++) {
            carIdsParam = carIdsParam + carIds.get(i) + ",";
        }
        return carIdsParam;
    }

    /**
     * 根据车型个数重新构建布局
     */
    private void rebuildLayout() {
        // The header is rebuilt from scratch: old tiles are dropped, and scrollViews is reset to
        // hold only headerScroll, which discards row scroll views registered by earlier binds
        // until the rows bind again.
        compareLayout.removeAllViews();
        scrollViews.clear();
        scrollViews.add(headerScroll);
        // Tiles are built for column indexes 0 to carCount - 1 and read from compareData, so
        // carCount must not exceed the number of values in the first group's first two rows.
        for (int i = 0; i < carCount; i++) {
            View view = createHeadView(i);
            compareLayout.addView(view);
            if (i != compareData.size()) {
                compareLayout.addView(createDivider());
            }
        }
        // The add tile always comes last, even when there are no cars.
        compareLayout.addView(createAddView());
    }

    /**
     * 创建添加车型布局
     */
    private View createAddView() {
        View addView = LayoutInflater.from(this).inflate(R.layout.item_activity_compare_head_add_layout, null);
        // 125 by 75 dp, the same size as the car tiles, so the add tile lines up with the 125 dp
        // value cells below.
        addView.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dp2px(this, 125.0F), AppUtils.dp2px(this, 75.0F)));
        ImageView addImg = (ImageView) addView.findViewById(R.id.item_activity_compare_head_add_layout_img);
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CompareActivity.class);
                Intent intent = new Intent(CompareActivity.this, ChooseBrandCarActivity.class);
                intent.putExtra("fromCompare", "1");
                // Request code 99 is the code onActivityResult checks before it reads the chosen
                // car.
                startActivityForResult(intent, 99);
            }
        });
        return addView;
    }

    /**
     * 创建对比项显示的Item布局
     */
    private TextView createValueView() {
        TextView valueShow = new TextView(this);
        // 125 dp wide, like the header tiles, so each value sits under its car's column; 45 dp
        // tall, matching the short divider.
        valueShow.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dp2px(this, 125.0F), AppUtils.dp2px(this, 45.0F)));
        valueShow.setGravity(Gravity.CENTER);
        valueShow.setTextColor(Color.parseColor("#333333"));
        valueShow.setTextSize(12);
        return valueShow;
    }

    /**
     * 创建高度为80dp的分割线
     */
    private View createDivider() {
        View divider = new View(this);
        // A 1 px wide line, 80 dp tall, placed between the 75 dp header tiles.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, AppUtils.dp2px(this, 80.0F));
        divider.setBackgroundColor(Color.parseColor("#cccccc"));
        divider.setLayoutParams(dividerParams);
        return divider;
    }

    /**
     * 创建高度为45dp的分割线
     */
    private View createShortDivider() {
        View shortDivider = new View(this);
        // A 1 px line, 45 dp tall, the same height as a value cell, placed between the cells of a
        // list row.
        shortDivider.setLayoutParams(new LinearLayout.LayoutParams(1, AppUtils.dp2px(this, 45.0F)));
        shortDivider.setBackgroundColor(Color.parseColor("#cccccc"));
        return shortDivider;
    }

    /**
     * 创建对比车型的头部item布局
     *
     * @param position 车型序号
     */
    private View createHeadView(final int position) {
        View headView = LayoutInflater.from(this).inflate(R.layout.item_activity_config_head_layout, null);
        headView.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dp2px(this, 125.0F), AppUtils.dp2px(this, 75.0F)));
        TextView carName = (TextView) headView.findViewById(R.id.item_activity_config_head_layout_title);
        TextView carPrice = (TextView) headView.findViewById(R.id.item_activity_config_head_layout_price);
        ImageView cancelImg = (ImageView) headView.findViewById(R.id.item_activity_config_head_layout_cancel);
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CompareActivity.class);
                // The removal runs on the main thread. Message 0 is then handled at once to redraw
                // the header and the list.
                for (int i = 0; i < compareData.size(); i++) {
                    for (int j = 0; j < compareData.get(i).getList().size(); j++) {
                        // Columns are removed by index from every row's value list, so later
                        // columns shift left by one; the rows held in diffData are the same
                        // objects and lose the column as well.
                        compareData.get(i).getList().get(j).getList().remove(position);
                    }
                }
                // With the id gone, a later add-and-refetch no longer includes this car.
                carIds.remove(position);
                handler.handleMessage(handler.obtainMessage(0));
            }
        });
        // The tile's name is this column's value in the first row of the first group, and the
        // price is the same column's value in the second row, so both rows must exist.
        carName.setText(compareData.get(0).getList().get(0).getList().get(position).getCarName());
        carPrice.setText(compareData.get(0).getList().get(1).getList().get(position).getCarName());
        return headView;
    }

    /**
     * 加入滑动视图，并同步到当前的滚动位置
     */
    public void addScrollView(final CHScrollView scrollView) {
        // A newly bound row copies the scroll offset of the last registered view, posted to the
        // list's message queue rather than applied during binding; for example, with the header at
        // 250 px the row is moved to 250 px.
        if (!scrollViews.isEmpty()) {
            int size = scrollViews.size();
            final int scrollX = scrollViews.get(size - 1).getScrollX();
            if (scrollX != 0) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        // Every bind appends, so a recycled row's scroll view can be in the list more than once
        // until rebuildLayout resets it.
        scrollViews.add(scrollView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 99 are handled: the id of the CarBean in the "bean" extra
        // is appended, and the whole comparison is fetched again, which replaces all columns.
        if (resultCode == RESULT_OK && requestCode == 99) {
            CarBean bean = (CarBean) data.getSerializableExtra("bean");
            carIds.add(bean.getCarId());
            requestCompareData();
        }
    }

    /**
     * 请求对比数据
     */
    private void requestCompareData() {
        Map<String, String> params = new HashMap<>();
        // The comma-joined ids are the only parameter sent.
        params.put("carids", buildCarIdsParam());
        requestHelper.request(this, 17, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(final String json) {
                // Parsing and diffing run on the UI thread. Message 1 is handled right after them.
                parseCompareJson(json);
                computeDiffItems();
                handler.handleMessage(handler.obtainMessage(1));
            }

            // Both error callbacks are empty, so the previous table stays on screen; after a
            // failed refetch, an id just added remains in carIds.
            @Override
            public void onStatusError(String msg) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 解析配置数据
     *
     * @param json 请求成功的数据
     */
    private void parseCompareJson(String json) {
        try {
            // All three lists are cleared first, so a parse that throws part-way leaves an empty
            // or partly filled table rather than the old data.
            compareData.clear();
            diffData.clear();
            scrollViews.clear();
            String title = "";
            // The array is read from data.config; if either key is missing, the following length
            // call throws and the catch below handles it.
            JSONArray configData = JSONObjectInstrumentation.init(json).optJSONObject("data").optJSONArray("config");
            int compareItem = 0;
            for (int i = 0; i < configData.length(); i++) {
                JSONObject configItem = configData.getJSONObject(i);
                List<CompareCar> detailList = new ArrayList<>();
                JSONArray configList = configItem.optJSONArray("ModelExcess");
                // carCount is overwritten for every entry, so it ends as the ModelExcess length of
                // the last entry; every entry is expected to have one value per car.
                carCount = configList.length();
                CompareCar detailBean = new CompareCar();
                detailBean.setName(configItem.optString("Name"));
                List<CarBean> carList = new ArrayList<>();
                for (int j = 0; j < configList.length(); j++) {
                    JSONObject detail = configList.getJSONObject(j);
                    CarBean carBean = new CarBean();
                    // Each value is stored as a CarBean's carName, so a row is a CompareCar whose
                    // list holds one text per car column.
                    carBean.setCarName(detail.optString("Value"));
                    carList.add(carBean);
                }
                detailBean.setList(carList);
                detailList.add(detailBean);
                // Consecutive entries with the same Item join the current group: for Item values
                // A, A, B the result is two groups, A with two rows and B with one. A repeat that
                // is not adjacent starts a new group.
                if (configItem.optString("Item").equals(title)) {
                    compareData.get(compareItem - 1).getList().add(detailBean);
                } else {
                    CompareCarBean carBean = new CompareCarBean();
                    carBean.setText(configItem.optString("Item"));
                    carBean.setList(detailList);
                    compareData.add(carBean);
                    title = configItem.optString("Item");
                    compareItem++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算对比项中的不同项
     */
    private void computeDiffItems() {
        String title = "";
        int group = 0;
        for (int i = 0; i < compareData.size(); i++) {
            // With fewer than two cars no row can differ, so diffData stays empty.
            if (carCount <= 1) {
                break;
            }
            for (int j = 0; j < compareData.get(i).getList().size(); j++) {
                boolean diffFlag = false;
                // A row counts as different as soon as any pair of its values is unequal; for
                // example, 2.0T, 2.0T, 1.5T is flagged at k=0, m=2. A row with a single value, or
                // with all values equal, is left out.
                for (int k = 0; k < compareData.get(i).getList().get(j).getList().size() - 1; k++) {
                    if (diffFlag) {
                        break;
                    }
                    for (int m = k + 1; m < compareData.get(i).getList().get(j).getList().size(); m++) {
                        if (!compareData.get(i).getList().get(j).getList().get(k).getCarName().equals(compareData.get(i).getList().get(j).getList().get(m).getCarName())) {
                            diffFlag = true;
                            break;
                        }
                    }
                }
                if (diffFlag) {
                    // Kept rows keep their section: consecutive kept rows with the same section
                    // text share one diffData group, and the row objects themselves are shared
                    // with compareData, not copied.
                    if (title.equals(compareData.get(i).getText())) {
                        diffData.get(group - 1).getList().add(compareData.get(i).getList().get(j));
                    } else {
                        CompareCarBean carBean = new CompareCarBean();
                        carBean.setText(compareData.get(i).getText());
                        List<CompareCar> list = new ArrayList<>();
                        list.add(compareData.get(i).getList().get(j));
                        carBean.setList(list);
                        diffData.add(carBean);
                        title = compareData.get(i).getText();
                        group++;
                    }
                }
            }
        }
    }

    /**
     * 更新UI
     */
    private Handler handler = new Handler() {
        // The Handler is bound to the looper of the thread that creates the activity, but its
        // handleMessage is called directly in this class, so these cases run at once on the
        // caller's thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Case 0 follows a column removal: carCount drops by one, the view returns to
                    // showing all rows, and the header and list are redrawn from the already
                    // trimmed compareData.
                    carCount--;
                    collapsed = false;
                    showHideImage.setBackgroundResource(R.drawable.xianshi);
                    rebuildLayout();
                    adapter.setData(compareData);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Case 1 follows a fetch; rebuildLayout clears scrollViews again, so the
                    // header ends up registered once, and a fresh adapter replaces any previous
                    // one.
                    scrollViews.add(headerScroll);
                    rebuildLayout();
                    adapter = new CompareListAdapter();
                    adapter.setData(compareData);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };

    /**
     * ListView的Header布局
     */
    private class SectionHolder {
        private TextView sectionText;
    }

    /**
     * ListView的Item布局
     */
    private class ConfigHolder {
        private CHScrollView scrollView;
        private TextView titleText;
        private LinearLayout container;
    }

    /**
     * Sections are CompareCarBean groups and children are their CompareCar rows; setData swaps
     * between compareData and diffData, while the column count always comes from carCount.
     */
    private class CompareListAdapter extends SectionedListAdapter {

        private List<CompareCarBean> data;

        private void setData(List<CompareCarBean> data) {
            this.data = data;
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
            return data.size();
        }

        @Override
        public int getChildCount(int section) {
            return data.get(section).getList().size();
        }

        @Override
        public View getChildView(int section, int position, View convertView, ViewGroup parent) {
            ConfigHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new ConfigHolder();
                convertView = LayoutInflater.from(CompareActivity.this).inflate(R.layout.item_activity_config_listview_item, null);
                holder.scrollView = (CHScrollView) convertView.findViewById(R.id.item_activity_config_listview_item_scrollview);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_activity_config_listview_item_text);
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_activity_config_listview_item_layout);
                convertView.setTag(holder);
            } else {
                holder = (ConfigHolder) convertView.getTag();
            }
            holder.titleText.setText(data.get(section).getList().get(position).getName());
            addScrollView(holder.scrollView);
            holder.container.removeAllViews();
            // One cell per car, taking the i-th value of this row, with short dividers added
            // between cells.
            for (int i = 0; i < carCount; i++) {
                TextView valueShow = createValueView();
                valueShow.setText(data.get(section).getList().get(position).getList().get(i).getCarName());
                holder.container.addView(valueShow);
                if (i != compareData.size() - 1) {
                    holder.container.addView(createShortDivider());
                }
            }
            // An extra empty cell is appended so the row is as wide as the header, which ends with
            // the add tile.
            TextView valueShow = createValueView();
            holder.container.addView(valueShow);
            // The row joins the shared scrollViews list, so scrolling it moves the header and the
            // other rows with it.
            holder.scrollView.setCHScrollViewList(scrollViews);
            return convertView;
        }

        @Override
        public View getGroupView(int section, View convertView, ViewGroup parent) {
            SectionHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new SectionHolder();
                convertView = LayoutInflater.from(CompareActivity.this).inflate(R.layout.item_activity_config_listview_section, null);
                holder.sectionText = (TextView) convertView.findViewById(R.id.item_activity_config_listview_section_text);
                convertView.setTag(holder);
            } else {
                holder = (SectionHolder) convertView.getTag();
            }
            // The section header shows the group's Item text taken from the JSON.
            holder.sectionText.setText(data.get(section).getText());
            return convertView;
        }
    }

    /**
     * The ActivityInfo calls in these lifecycle methods report each transition; finish reports
     * after the system call, and pause reports before it.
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
}
