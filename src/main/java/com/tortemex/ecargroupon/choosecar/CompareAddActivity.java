/*
 * Lets the user keep a saved list of cars, mark which ones to compare, and open CompareActivity
 * with them. Cars come from AppUtils.getCompareCars, and selectedCars maps a list position to its
 * car. Taps toggle a car's select flag and its map entry, a confirmed long press deletes the car,
 * and the picker result adds one; each deletion and addition is saved back through
 * AppUtils.saveCompareCars. The compare button turns red and acts only when the map holds two or
 * more cars, and it then passes their ids in the "carId" extra before closing this screen.
 */
package com.tortemex.ecargroupon.choosecar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型对比的添加页
 */
@Instrumented
public class CompareAddActivity extends BaseActivity {

    // 车型数组
    private List<CarBean> cars = new ArrayList<>();
    // 已选中的车型map
    private Map<Integer, CarBean> selectedCars = new HashMap<>();

    private ListView carListView;
    private CarListAdapter adapter;
    private TextView commitButton;
    private TextView addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindListeners, since listeners are set on the commitButton,
        // addButton and carListView fields it assigns; initData then uses carListView.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_add);
        initViews();
        bindListeners();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Every loaded car is put into selectedCars under its index, whatever its saved select
        // flag, so the map starts out holding all cars.
        cars = AppUtils.getCompareCars();
        for (int i = 0; i < cars.size(); i++) {
            selectedCars.put(i, cars.get(i));
        }
        adapter = new CarListAdapter();
        carListView.setAdapter(adapter);
    }

    /**
     * listener绑定
     */
    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CompareAddActivity.class);
                CompareAddActivity.this.finish();
            }
        });

        // 对比按钮监听
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CompareAddActivity.class);
                // With fewer than two entries the tap has no effect, which matches the gray button
                // colour.
                if (selectedCars.size() > 1) {
                    List<String> ids = new ArrayList<>();
                    // Ids follow the HashMap's key iteration order, which is not tied to list
                    // order.
                    for (Integer i : selectedCars.keySet()) {
                        ids.add(selectedCars.get(i).getCarId());
                    }
                    Intent intent = new Intent(CompareAddActivity.this, CompareActivity.class);
                    intent.putExtra("carId", (Serializable) ids);
                    startActivity(intent);
                    // This screen closes, so pressing back on the comparison page does not return
                    // here.
                    CompareAddActivity.this.finish();
                }
            }
        });

        // 添加的监听
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CompareAddActivity.class);
                Intent intent = new Intent(CompareAddActivity.this, ChooseBrandCarActivity.class);
                intent.putExtra("fromCompare", "1");
                startActivityForResult(intent, 99);
            }
        });

        // 列表监听
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, CompareAddActivity.class);
                // The current flag decides: a selected car leaves the map, and an unselected one
                // is put in, replacing any entry at that position; the flag is then flipped and
                // the row and button are redrawn.
                if (cars.get(position).isSelect()) {
                    selectedCars.remove(position);
                } else {
                    selectedCars.put(position, cars.get(position));
                }
                cars.get(position).setSelect(!cars.get(position).isSelect());
                adapter.notifyDataSetChanged();
                updateCommitButton();
            }
        });

        carListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog asks for confirmation before deleting; the negative button only
                // dismisses it.
                new AlertDialog.Builder(CompareAddActivity.this).setTitle("是否删除")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The car is removed by position and the shortened list is saved.
                                // selectedCars is keyed by position, so it is rebuilt for the
                                // positions that moved up.
                                cars.remove(position);
                                selectedCars.clear();
                                for (int i = 0; i < cars.size(); i++) {
                                    if (cars.get(i).isSelect()) {
                                        selectedCars.put(i, cars.get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                updateCommitButton();
                                AppUtils.saveCompareCars(cars);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                // The long press is consumed, so lifting the finger does not also tick the row.
                return true;
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText("车型对比");
        carListView = (ListView) findViewById(R.id.activity_compare_add_listview);
        commitButton = (TextView) findViewById(R.id.activity_compare_add_commit);
        // The toolbar's right text view is used as the add button and made visible here.
        addButton = (TextView) findViewById(R.id.toolbar_right_tv);
        addButton.setText("添加车型");
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * 车型item
     */
    private class CarItemHolder {
        private ImageView checkImage;
        private TextView nameText;
    }

    /**
     * 车型列表adapter
     */
    private class CarListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows are driven directly by cars; getItem and getItemId return placeholders, and the
            // click handlers index cars by position instead.
            return cars.size();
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
            CarItemHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new CarItemHolder();
                convertView = LayoutInflater.from(CompareAddActivity.this).inflate(R.layout.item_activity_compare_add_listview, null);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.item_activity_compare_add_listview_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_activity_compare_add_listview_text);
                convertView.setTag(holder);
            } else {
                holder = (CarItemHolder) convertView.getTag();
            }
            holder.nameText.setText(cars.get(position).getCompareName());
            // The check image's selected state mirrors the car's flag, so its drawable can change
            // with that state.
            holder.checkImage.setSelected(cars.get(position).isSelect());
            return convertView;
        }
    }

    /**
     * 页面恢复时刷新对比按钮
     */
    @Override
    protected void onResume() {
        // This runs after onActivityResult when returning from the picker, so the button colour
        // catches up with a car added there.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        updateCommitButton();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * 更新对比按钮
     */
    private void updateCommitButton() {
        // Gray for zero or one selected car and red for two or more, the same threshold the
        // compare button checks.
        if (selectedCars.size() <= 1) {
            commitButton.setBackgroundResource(R.drawable.shape_circle_gray);
        } else {
            commitButton.setBackgroundResource(R.drawable.shape_rect_red);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 99) {
            // The picked car is marked selected, appended, keyed by its new last index, and the
            // list is saved; the list view is refreshed to show it.
            CarBean bean = (CarBean) data.getSerializableExtra("bean");
            bean.setSelect(true);
            cars.add(bean);
            selectedCars.put(cars.size() - 1, bean);
            adapter.notifyDataSetChanged();
            AppUtils.saveCompareCars(cars);
        }
    }

    /**
     * The ActivityInfo calls report each lifecycle transition; finish reports after the system
     * call, and pause reports before it.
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
