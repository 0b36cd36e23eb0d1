/*
 * Shows a city picker: a grid of hot cities sits as the list's header view above a list of cities
 * grouped under letter sections, with a letter side bar for jumping between sections. onCreate
 * builds the views first, then reads the type extra and requests the city data. The success
 * callback parses the JSON into the shared lists hotCars, cityGroups and letters, then refreshes
 * both adapters and the side bar. Tapping a city in the grid or the list returns its code and name
 * to the caller as extras with RESULT_OK and finishes the screen.
 */
package com.tortemex.ecargroupon.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.NoScrollGridView;
import com.tortemex.ecargroupon.View.PinnedHeaderListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.anim.wavesidebar.WaveSideBarView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.ChooseCarBean;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市选择列表
 */
@Instrumented
public class CityActivity extends BaseActivity {

    /**
     * Hot cities shown in the header grid; each CarBean carries the city code in its serial id and
     * the city name in its car name.
     */
    private List<CarBean> hotCars = new ArrayList<>();
    /**
     * One entry per letter section, in server order; group and child positions from the list index
     * into this list and each entry's own list.
     */
    private List<ChooseCarBean> cityGroups = new ArrayList<>();
    /**
     * Section letters for the side bar, appended as each group is parsed.
     */
    private List<String> letters = new ArrayList<String>();
    private NoScrollGridView headGridView;
    private PinnedHeaderListView cityListView;
    private CityListAdapter sectionAdapter;
    private HotCityAdapter hotAdapter;
    private String cityType;//获取城市列表的类型
    private WaveSideBarView letterSideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole creation, including issuing the data
        // request.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        // initViews must run first, because initData sets the adapter on cityListView and the
        // request callback uses hotAdapter and letterSideBar, all of which are created there.
        initViews();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {
        // A missing or empty type extra falls back to "1", so the request always sends a non-empty
        // type.
        if(TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            cityType = "1";
        } else {
            cityType = getIntent().getStringExtra("type");
        }
        sectionAdapter = new CityListAdapter();
        cityListView.setAdapter(sectionAdapter);

        loadCities();
    }

    private void initViews() {
        // The dialog stays up until loadCities gets a success, status error or network error
        // callback, and each of the three dismisses it.
        ProgressDialog.show(this);
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText("选择城市");
        letterSideBar = (WaveSideBarView) findViewById(R.id.city_letter);
        cityListView = (PinnedHeaderListView) findViewById(R.id.city_listview);

        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CityActivity.class);
                finish();
            }
        });

        //加入到ListView中充当HeaderView
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_choose_city_gridview, null);

        headGridView = (NoScrollGridView) rootView.findViewById(R.id.headGridView);
        // Grid positions map straight into hotCars because the grid's adapter counts and renders
        // hotCars.
        headGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, CityActivity.class);
                // The caller reads the pick from the "code" and "city" extras; the list's child
                // click below uses the same keys.
                Intent intent1 = new Intent();
                intent1.putExtra("code",hotCars.get(position).getSerialId());
                intent1.putExtra("city", hotCars.get(position).getCarName());
                setResult(RESULT_OK, intent1);
                finish();
            }
        });
        hotAdapter = new HotCityAdapter(); //HeaderView数据源
        headGridView.setAdapter(hotAdapter); //设置Adapter

        //设置header
        cityListView.setPinHeaders(true);
        cityListView.setHead(true);
        cityListView.addHeaderView(rootView);
        // Plain item clicks do nothing; only child rows, given by group and child position, return
        // a result.
        cityListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onChildItemClick(AdapterView<?> parent, View view, int groupPostion, int childPosition, long id) {
                Intent intent = new Intent();
                // The group and child positions index cityGroups and its inner list the same way
                // CityListAdapter renders them.
                intent.putExtra("code", cityGroups.get(groupPostion).getList().get(childPosition).getSerialId());
                intent.putExtra("city", cityGroups.get(groupPostion).getList().get(childPosition).getCarName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // i is the first visible position, and position 0 is the hot-city header, so the
                // side bar is hidden while that header is at the top and shown once it scrolls
                // off.
                if (i <= 0) {
                    letterSideBar.setVisibility(View.GONE);
                } else {
                    letterSideBar.setVisibility(View.VISIBLE);
                }
            }
        });
        letterSideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // A linear search finds the first group whose letter matches; a letter with no
                // group leaves the list where it is.
                for (int i = 0; i < cityGroups.size(); i++) {
                    if (cityGroups.get(i).getText().equals(letter)) {
                        scrollToSection(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 滚动ListView到指定分组位置
     */
    private void scrollToSection(int section) {
        // Builds the list position of the chosen section from the child counts of all earlier
        // groups, plus one for each earlier group, plus one for the header view added in
        // initViews. For section 2 with earlier groups of 3 and 5 cities, sum is 8 and the
        // selection is 8 + 2 + 1 = 11; section 0 selects 1.
        int sum = 0;
        for (int i = 0; i < section; i++) {
            List<CarBean> carBeen = cityGroups.get(i).getList();
            sum += carBeen.size();
        }
        cityListView.setSelection(sum + section + 1);
    }

    private void loadCities() {
        // The only parameter is the type chosen in initData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", cityType);
        requestHelper.request(this, 25,
                params, true, new RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Parsing must fill the lists before the adapters are notified, or the
                        // grid and list would redraw from the still-empty data.
                        parseCities(json);
                        hotAdapter.notifyDataSetChanged();
                        // The side bar gets its letters only after parsing has appended them.
                        letterSideBar.setLetters(letters);
                        sectionAdapter.notifyDataSetChanged();
                        ProgressDialog.dismiss();
                    }

                    @Override
                    public void onStatusError(String status) {
                        // On either failure the lists stay empty and only the dialog is closed.
                        ProgressDialog.dismiss();
                    }

                    @Override
                    public void onError() {
                        ProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Appends to hotCars, cityGroups and letters without clearing them first. Any exception,
     * including a missing data object, is caught and printed, so whatever was added before the
     * failure is kept and later shown.
     */
    private void parseCities(String json) {
        try {
            JSONObject root = JSONObjectInstrumentation.init(json);
            JSONObject data = root.getJSONObject("data");
            //解析横行格子数据
            JSONArray hotlist = data.optJSONArray("hotlist");
            // optJSONArray returns null when "hotlist" is absent; the hot-city loop is then skipped
            // and the city list below is still parsed.
            for (int i = 0; hotlist != null && i < hotlist.length(); i++) {
                JSONObject hotCityObj = hotlist.getJSONObject(i);
                CarBean car = new CarBean();
                // A missing code or name key becomes an empty string through optString.
                car.setSerialId(hotCityObj.optString("code"));
                car.setCarName(hotCityObj.optString("name"));
                hotCars.add(car);
            }

            //解析列表数据
            JSONArray citylist = data.optJSONArray("citylist");
            for (int i = 0; i < citylist.length(); i++) {
                ChooseCarBean carBean = new ChooseCarBean();
                // The group's "first" value becomes both its section title and its side bar
                // letter.
                carBean.setText(citylist.getJSONObject(i).optString("first"));
                letters.add(citylist.getJSONObject(i).optString("first"));
                JSONArray list = citylist.getJSONObject(i).getJSONArray("list");
                List<CarBean> cars = new ArrayList<>();
                for (int j = 0; j < list.length(); j++) {
                    CarBean car = new CarBean();
                    JSONObject itemObj = list.getJSONObject(j);
                    car.setSerialId(itemObj.optString("code"));
                    car.setCarName(itemObj.optString("name"));
                    cars.add(car);
                }
                carBean.setList(cars);
                cityGroups.add(carBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds the header grid straight from hotCars; each item id is its position.
     */
    private class HotCityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hotCars.size();
        }

        @Override
        public Object getItem(int position) {
            return hotCars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotCityHolder holder;
            // A recycled cell keeps its TextView in the tag, so inflation and lookup happen only
            // for new cells.
            if (convertView == null) {
                holder = new HotCityHolder();
                convertView = LayoutInflater.from(CityActivity.this).inflate(R.layout.item_choose_city_gridview, null);
                holder.cityNameView = (TextView) convertView.findViewById(R.id.item_head_gridView_text);
                convertView.setTag(holder);
            } else {
                holder = (HotCityHolder) convertView.getTag();
            }

            holder.cityNameView.setText(hotCars.get(position).getCarName());
            return convertView;
        }

        private class HotCityHolder {
            TextView cityNameView;
        }
    }

    /**
     * Sections are the cityGroups entries and children are their city lists; section titles come
     * from each group's text and rows show city names, both read directly from cityGroups.
     */
    private class CityListAdapter extends SectionedListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getGroupCount() {
            return cityGroups.size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            return cityGroups.get(groupPosition).getList().size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            // Same holder reuse as in the grid adapter: only a new row is inflated and looked up.
            ItemHolder itemHolder;
            if (convertView == null) {
                itemHolder = new ItemHolder();
                convertView = LayoutInflater.from(CityActivity.this).inflate(R.layout.item_city_listview, null);
                itemHolder.itemText = (TextView) convertView.findViewById(R.id.ItemItemText);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }

            itemHolder.itemText.setText(cityGroups.get(groupPosition).getList().get(childPosition).getCarName());
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            SectionHolder sectionHolder;
            if (convertView == null) {
                sectionHolder = new SectionHolder();
                convertView = LayoutInflater.from(CityActivity.this).inflate(R.layout.item_fragment_choose_car_car_list_section, null);
                sectionHolder.sectionTitle = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_section_text);
                convertView.setTag(sectionHolder);
            } else {
                sectionHolder = (SectionHolder) convertView.getTag();
            }

            sectionHolder.sectionTitle.setText(cityGroups.get(groupPosition).getText());
            return convertView;
        }

        private class SectionHolder {
            private TextView sectionTitle;
        }

        private class ItemHolder {
            private TextView itemText;
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Re-applies the header flag set in initViews each time the screen comes back to the
        // foreground.
        cityListView.setHead(true);
        ActivityInfo.endResumeTrace(getClass().getName());
    }


    @Override
    public void finish() {
        // Recording happens after super.finish, so it runs for the back button and for both result
        // paths.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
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
