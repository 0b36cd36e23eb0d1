/*
 * Lists the car series of one brand, grouped under a header per group, and returns the tapped
 * series to the caller as the activity result. The brand id comes from the launching intent, and
 * onCreate binds views and listeners before the adapter attaches and starts the request. The
 * response is parsed into serialGroups, which both the adapter and the item click handler index by
 * section and position. Unlike the brand screen, each series here is its own list row, and the
 * price line is shown or hidden depending on the data.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.PinnedHeaderListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.analytics.Analytics;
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
 * 选择车系列表
 */
@Instrumented
public class ChooseSerialCarActivity extends BaseActivity {

    private SerialAdapter adapter;
    private PinnedHeaderListView carListView;
    /**
     * One entry per group: getText() holds the header text and getList() holds its series. It is
     * rebuilt on every successful response.
     */
    private List<ChooseCarBean> serialGroups = new ArrayList<ChooseCarBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_serial_car);
        initViews();
        initListeners();
        // The list listener is registered before the adapter exists, so the order is safe.
        // loadSerials still has to run last, because its callback calls the adapter.
        initListView();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initListView() {
        carListView.setPinHeaders(true);
        carListView.setHead(false);
        adapter = new SerialAdapter();
        carListView.setAdapter(adapter);
        loadSerials();
    }

    private void initListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ChooseSerialCarActivity.class);
                ChooseSerialCarActivity.this.finish();
            }
        });

        carListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // The section and position come straight from the pinned list's flattened row, so
                // they index serialGroups directly. The series id and name are logged before the
                // bean is returned.
                Analytics.onEvent((Context) ChooseSerialCarActivity.this, serialGroups.get(section).getList().get(position).getSerialId(), serialGroups.get(section).getList().get(position).getSerialName());
                Intent data = new Intent();
                // The chosen CarBean goes back under the key "bean" with RESULT_OK, the same key
                // the brand screen uses.
                data.putExtra("bean", (Serializable) serialGroups.get(section).getList().get(position));
                setResult(RESULT_OK, data);
                ChooseSerialCarActivity.this.finish();
            }

            // Taps on section headers are ignored.
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        titleTv.setText("选择车系");
        carListView = (PinnedHeaderListView) findViewById(R.id.activity_choose_serial_car_list);
    }

    private void loadSerials() {
        Map<String, String> params = new HashMap<String, String>();
        // The intent extra "brandId" is sent as the "brandid" parameter. If the extra is missing,
        // a null value is put into the map. The numeric request id 10 is passed through unchanged.
        params.put("brandid", getIntent().getStringExtra("brandId"));

        requestHelper.request(ChooseSerialCarActivity.this, 10, params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                parseSerials(response);
                // Both error callbacks are empty, so a failed request leaves the list as it was,
                // and it is empty on first load.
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


    private void parseSerials(String string) {
        try {
            // The list is cleared first so a repeated response does not duplicate groups. If an
            // exception is thrown later, the groups parsed before it remain.
            serialGroups.clear();
            JSONObject object = JSONObjectInstrumentation.init(string);
            // Expected shape: data[], where each entry has corpname, used as the header, and a
            // seriallist[] array. A missing array gives null from opt, and the resulting exception
            // is caught below.
            JSONArray array = object.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                ChooseCarBean group = new ChooseCarBean();
                group.setText(item.optString("corpname"));
                List<CarBean> list = new ArrayList<CarBean>();
                JSONArray subArray = item.optJSONArray("seriallist");
                for (int j = 0; j < subArray.length(); j++) {
                    JSONObject subItem = subArray.optJSONObject(j);
                    CarBean carBean = new CarBean();
                    carBean.setSerialId(subItem.optString("serialid"));
                    carBean.setSerialName(subItem.optString("serialname"));
                    carBean.setSerialLogo(subItem.optString("seriallogo"));
                    // The count shown under each series comes from the icount field, stored
                    // through setPvCount.
                    carBean.setPvCount(subItem.optString("icount"));
                    carBean.setZhName(subItem.optString("zhname"));
                    carBean.setGuidePrice(subItem.optString("guideprice"));
                    list.add(carBean);
                }
                group.setList(list);
                serialGroups.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SerialAdapter extends SectionedListAdapter {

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
            return serialGroups.size();
        }

        @Override
        public int getChildCount(int section) {
            // Unlike the brand screen, every series is its own row, so the child count is the size
            // of that group's list. A group with no series shows only its header.
            return serialGroups.get(section).getList().size();
        }

        @Override
        public View getChildView(int section, int position, View convertView, ViewGroup parent) {
            SerialItemHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (SerialItemHolder) convertView.getTag();
            } else {
                holder = new SerialItemHolder();
                convertView = LayoutInflater.from(ChooseSerialCarActivity.this).inflate(R.layout.item_fragment_choose_car_car_list_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_title);
                holder.logoView = (ImageView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_logo);
                holder.countView = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_count);
                holder.priceView = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_item_price);
                convertView.setTag(holder);
            }

            ImageLoader.loadImage(ChooseSerialCarActivity.this, serialGroups.get(section).getList().get(position).getSerialLogo(), holder.logoView);
            holder.titleView.setText(serialGroups.get(section).getList().get(position).getSerialName());
            // The count is shown with the suffix "人" appended, so a value of "120" displays as
            // "120人".
            holder.countView.setText(serialGroups.get(section).getList().get(position).getPvCount() + "人");
            // Visibility is set in both branches because rows are recycled. A row that previously
            // showed a price must hide it when the next series has an empty or null guide price.
            if (!TextUtils.isEmpty(serialGroups.get(section).getList().get(position).getGuidePrice())) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(serialGroups.get(section).getList().get(position).getGuidePrice());
            } else {
                holder.priceView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public View getGroupView(int section, View convertView, ViewGroup parent) {
            SectionHeaderHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (SectionHeaderHolder) convertView.getTag();
            } else {
                holder = new SectionHeaderHolder();
                convertView = LayoutInflater.from(ChooseSerialCarActivity.this).inflate(R.layout.item_fragment_choose_car_car_list_section, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_head_fragment_choose_car_list_section_text);
                convertView.setTag(holder);
            }

            // The header shows the group's corpname text.
            holder.titleView.setText(serialGroups.get(section).getText());
            return convertView;
        }

        private class SectionHeaderHolder {
            private TextView titleView;
        }

        private class SerialItemHolder {
            private ImageView logoView;
            private TextView titleView;
            private TextView countView;
            private TextView priceView;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Finish is reported to tracing after super.finish, so both the back button and the
        // selection path are recorded.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // The lifecycle hooks mirror the brand screen: pause is reported before the superclass
        // call, stop after it, and resume and start wrap the superclass call with begin and end
        // traces.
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
