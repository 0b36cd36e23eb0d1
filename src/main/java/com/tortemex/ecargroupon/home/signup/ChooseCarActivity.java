/*
 * A two-step car picker: it lists the vehicle series passed in the "list" extra as rows in a
 * scroll view, and tapping a row fills and slides in a second panel with that series' cars.
 * Picking a car returns the series position and the car position with RESULT_OK and closes the
 * screen. The series click handler, the scroll listener and the two slide methods share the fields
 * serialIndex, scrollOffset and scrollY. hideCarList animates back by whatever offset the last
 * series tap stored. The lifecycle overrides report each stage to ActivityInfo around the
 * framework calls.
 */
package com.tortemex.ecargroupon.home.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.DistanceScrollView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ChooseCarActivity extends BaseActivity {

    private RelativeLayout backRela;
    private TextView titleTv;//标题
    private DistanceScrollView scrollView;
    private LinearLayout listOne;
    private LinearLayout listTwo;
    private ListView carListView;
    private ImageView seriesLogo;
    private TextView seriesTitle;
    /**
     * Read once from the intent in initData; each row's position is its index here and becomes the
     * returned serialIndex.
     */
    private List<GroupOnInfoBean.DataBean.SeriallistBean> serialList;
    private CarListAdapter carAdapter;
    /**
     * Cars of the most recently tapped series; the adapter holds this same list reference.
     */
    private List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean> carList;
    /**
     * Measured in dp and recomputed on each series tap; a value of 0 makes both slide methods skip
     * their animation.
     */
    private int scrollOffset;//滑动距离
    /**
     * Position of the last tapped series row, sent back together with the chosen car's position.
     */
    private int serialIndex;
    /**
     * Latest vertical scroll of the series list in pixels, kept by the scroll listener and
     * converted to dp when a row is tapped.
     */
    private int scrollY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        // Views must be found before listeners and data use them, so this order matters.
        initViews();
        initListeners();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backRela = (RelativeLayout) findViewById(R.id.toolbar_back_rela);
        titleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        scrollView = (DistanceScrollView) findViewById(R.id.activity_choose_car_scroll);
        listOne = (LinearLayout) findViewById(R.id.activity_choose_car_list_one);
        listTwo = (LinearLayout) findViewById(R.id.activity_choose_car_list_two);
        carListView = (ListView) findViewById(R.id.activity_choose_car_list_two_listview);
        seriesLogo = (ImageView) findViewById(R.id.activity_choose_car_list_two_img);
        seriesTitle = (TextView) findViewById(R.id.activity_choose_car_list_two_title);
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        backRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ChooseCarActivity.class);
                finish();
            }
        });
        // Tapping this view closes the car panel, with an animation when the last offset was
        // non-zero.
        findViewById(R.id.activity_choose_car_list_remove_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ChooseCarActivity.class);
                hideCarList();
            }
        });
        // The position is an index into the selected series' car list, so the caller needs both
        // indexes to find the car.
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, ChooseCarActivity.class);
                Intent intent = new Intent();
                intent.putExtra("serialIndex",serialIndex);
                intent.putExtra("carIndex",position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        scrollView.setScrollViewListener(new DistanceScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy) {
                // The callback parameter has the same name as the field, so the field is reached
                // through the outer instance.
                ChooseCarActivity.this.scrollY = scrollY;
            }
        });
    }

    /**
     * 初始数据
     */
    private void initData() {
        titleTv.setText(getString(R.string.choose_car));
        // Unchecked cast; the caller must supply a List of series beans under "list", because the
        // loop below calls size() on it.
        serialList = (List<GroupOnInfoBean.DataBean.SeriallistBean>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < serialList.size(); i++) {
            // One row is added per series in list order, which keeps row positions equal to list
            // indexes.
            listOne.addView(createSerialItemView(i));
        }
        // The adapter starts with an empty list, so the car panel shows nothing until a series is
        // tapped.
        carAdapter = new CarListAdapter();
        carListView.setAdapter(carAdapter);
    }

    /**
     * 车系条目
     */
    private View createSerialItemView(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_choose_car_activity_one, null);
        ImageView logoImg = (ImageView) view.findViewById(R.id.item_choose_car_activity_one_img);
        ImageLoader.loadImage(this,serialList.get(position).getSeriallogo(),logoImg);

        TextView titleTv = (TextView) view.findViewById(R.id.item_choose_car_activity_one_title);
        titleTv.setText(serialList.get(position).getSerialname());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ChooseCarActivity.class);
                // The index is stored before the panel is filled so that a later car pick returns
                // the right series.
                serialIndex = position;
                listTwo.setVisibility(View.VISIBLE);
                carList = serialList.get(position).getCarlist();
                // The adapter's list is swapped before notifying, so the ListView redraws with the
                // new series' cars.
                carAdapter.setCars(carList);
                carAdapter.notifyDataSetChanged();
                ImageLoader.loadImage(ChooseCarActivity.this,serialList.get(position).getSeriallogo(),seriesLogo);
                seriesTitle.setText(serialList.get(position).getSerialname());
                // Example: tapping position 2 while scrolled by an amount that converts to 40 dp
                // gives 2*66-40 = 92 dp; tapping position 0 with no scroll gives 0, and no slide
                // runs.
                scrollOffset = position * 66 - AppUtils.px2dp(ChooseCarActivity.this, scrollY);

                slideToCarList();
            }
        });
        return view;
    }

    /**
     * 滑动到车型列表以显示
     */
    private void slideToCarList() {
        // When the offset is 0, the panel was made visible by the caller and simply appears in
        // place.
        if (scrollOffset != 0) {
            // Over 300 ms the car panel moves from offset dp below its layout position up to it,
            // while the series list moves up by the same distance. View animations only move the
            // drawing, not the layout.
            TranslateAnimation animationTwo = new TranslateAnimation(0, 0, AppUtils.dp2px(this, (float) scrollOffset), 0);
            animationTwo.setDuration(300);
            listTwo.startAnimation(animationTwo);
            TranslateAnimation animationOne = new TranslateAnimation(0, 0, 0, 0 - AppUtils.dp2px(this, (float) scrollOffset));
            animationOne.setDuration(300);
            listOne.startAnimation(animationOne);

        }
    }

    /**
     * 影藏车型列表
     */
    private void hideCarList() {
        // When the offset is 0, nothing was slid, so the panel is hidden at once.
        if (scrollOffset == 0) {
            listTwo.setVisibility(View.GONE);
        } else {

            // This reverses slideToCarList: the series list comes back down from -offset while the
            // car panel slides down by +offset.
            TranslateAnimation animationOne = new TranslateAnimation(0, 0, -AppUtils.dp2px(this, (float) scrollOffset), 0);
            animationOne.setDuration(300);
            listOne.startAnimation(animationOne);

            TranslateAnimation animationTwo = new TranslateAnimation(0, 0, 0, AppUtils.dp2px(this, (float) scrollOffset));
            animationTwo.setDuration(300);
            animationTwo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding only when the animation ends keeps the panel visible while it slides
                    // away.
                    listTwo.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            listTwo.startAnimation(animationTwo);

        }
    }

    /**
     * 车型列表适配器
     */
    private class CarListAdapter extends BaseAdapter {
        /**
         * Empty by default, so getCount is 0 until setCars is called; setCars keeps the caller's
         * reference rather than a copy.
         */
        private List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean> carList = new ArrayList<>();

        private void setCars(List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean> carList) {
            this.carList = carList;
        }

        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int position) {
            return carList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarViewHolder holder;
            // A recycled row already has its holder in the tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                holder = new CarViewHolder();
                convertView = LayoutInflater.from(ChooseCarActivity.this).inflate(R.layout.item_choose_car_two_list, null);
                holder.engineTv = (TextView) convertView.findViewById(R.id.item_choose_car_two_list_engine);
                holder.titleTv = (TextView) convertView.findViewById(R.id.item_choose_car_two_list_title);
                holder.priceTv = (TextView) convertView.findViewById(R.id.item_choose_car_two_list_price);
                convertView.setTag(holder);
            } else {
                holder = (CarViewHolder) convertView.getTag();
            }
            // All three texts are set on every call because a recycled row still shows the
            // previous car.
            holder.engineTv.setText(carList.get(position).getInfo());
            holder.titleTv.setText(carList.get(position).getCarname());
            holder.priceTv.setText(carList.get(position).getGuideprice());
            return convertView;
        }

        /**
         * 持有者
         */
        private class CarViewHolder {
            private TextView titleTv;
            private TextView engineTv;
            private TextView priceTv;
        }
    }

    @Override
    public void finish() {
        // Both the back button and a car pick end here, so ActivityInfo hears about every exit
        // path.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Pause is reported before the framework call, stop after it, and resume and start are
     * bracketed by begin and end trace calls.
     */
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
