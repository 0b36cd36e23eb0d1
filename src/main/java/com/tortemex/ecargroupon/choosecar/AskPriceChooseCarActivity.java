/*
 * Lets the user pick one car from the grouped list the launching intent passes under "list". There
 * is one tab per group, labelled with its engine text, and a list of that group's cars. Selecting
 * a tab stores its index in selectedTab and refreshes the adapter, which reads the group at
 * selectedTab. Tapping a car returns that CarBean as "bean" with RESULT_OK and finishes; the back
 * button finishes without setting a result.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.EngineSerialCarBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class AskPriceChooseCarActivity extends BaseActivity {

    /**
     * Index into engineSerialCars for the visible tab. It starts at 0, so the first group shows
     * before any tab event.
     */
    private int selectedTab = 0;

    private List<EngineSerialCarBean> engineSerialCars = new ArrayList<>();

    private TabLayout tabLayout;
    private ListView carListView;

    private CarAdapter carAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_price_choose_car);

        // initViews must come before bindListeners, which attaches listeners to tabLayout and
        // carListView.
        initViews();
        bindListeners();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {

        // The extra must be present: the loop below reads its size right away.
        engineSerialCars = (List<EngineSerialCarBean>) getIntent().getSerializableExtra("list");

        for(int i=0; i<engineSerialCars.size(); i++) {
            // Adding the first tab to an empty TabLayout selects it and fires the listener before
            // carAdapter exists, which is why the listener checks it for null.
            tabLayout.addTab(tabLayout.newTab().setText(engineSerialCars.get(i).getEngine()));
        }

        carAdapter = new CarAdapter();
        carListView.setAdapter(carAdapter);

    }

    private void bindListeners() {

        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AskPriceChooseCarActivity.class);
                finish();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();

                if(carAdapter != null) {
                    carAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, AskPriceChooseCarActivity.class);
                Intent i = new Intent();
                // This ListView has no header, so position indexes the current group's list
                // directly. Example: on tab 1, the third row returns
                // engineSerialCars.get(1).getList().get(2).
                i.putExtra("bean", (Serializable)engineSerialCars.get(selectedTab).getList().get(position));
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    private void initViews() {
        ((TextView)findViewById(R.id.toolbar_title_tv)).setText("询底价");

        tabLayout = (TabLayout) findViewById(R.id.activity_ask_price_choose_car_tablayout);
        carListView = (ListView) findViewById(R.id.activity_ask_price_choose_car_listview);

    }

    private class CarAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows the selected group, so it changes when a tab change calls
            // notifyDataSetChanged.
            return engineSerialCars.get(selectedTab).getList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CarViewHolder holder;

            if(convertView == null) {
                holder = new CarViewHolder();
                convertView = LayoutInflater.from(AskPriceChooseCarActivity.this).inflate(R.layout.item_choose_car_two_list, null);

                holder.engineView = (TextView) convertView.findViewById(R.id.item_choose_car_two_list_engine);
                holder.nameView = (TextView)convertView.findViewById(R.id.item_choose_car_two_list_title);
                holder.priceView = (TextView)convertView.findViewById(R.id.item_choose_car_two_list_price);

                convertView.setTag(holder);
            } else {
                holder = (CarViewHolder)convertView.getTag();
            }

            // Each bind reads the group at selectedTab, so recycled rows show the new group's cars
            // after a tab switch.
            holder.nameView.setText(engineSerialCars.get(selectedTab).getList().get(position).getCarName());
            holder.engineView.setText(engineSerialCars.get(selectedTab).getList().get(position).getEngine());
            holder.priceView.setText(engineSerialCars.get(selectedTab).getList().get(position).getGuidePrice());
            return convertView;
        }

        private class CarViewHolder {
            private TextView nameView;
            private TextView engineView;
            private TextView priceView;
        }
    }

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
