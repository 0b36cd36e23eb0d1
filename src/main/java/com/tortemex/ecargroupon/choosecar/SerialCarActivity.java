/*
 * Shows one car series: its header (picture, guide price, follow state, city, groupon), tabs for
 * model years, and a pinned-header list of cars grouped by engine for the selected year. onCreate
 * finds the views, binds the listeners, picks a city, then asks the server for the series by the
 * intent's serialId and that city code. A successful reply is parsed into yearCarList and sets
 * dataLoaded, which unlocks the header taps, and then the groupon request runs. The tab listener
 * and the list adapter share selectedYearIndex. The compare selection is kept in storage through
 * AppUtils and read back into compareList on every resume and after each change.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.PinnedHeaderListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.EngineSerialCarBean;
import com.tortemex.ecargroupon.beans.choosecar.YearSerialCarBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.beans.my.HistoryBeans;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.FlyAnimator;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.sharelibrary.ShareEcarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车系页
 */
@Instrumented
public class SerialCarActivity extends BaseActivity {

    /**
     * Only CITY_REQUEST_CODE is handled in onActivityResult; a login result reaches it too but
     * falls through the switch.
     */
    private static final int CITY_REQUEST_CODE = 99;
    private static final int LOGIN_ACCTIVITY_REQUEST_CODE = 100;
    // 头视图
    private TextView groupNameText;
    /**
     * Header views live in the inflated list header, not in the activity layout, and are looked up
     * in findViews.
     */
    private TextView groupSaleText;
    private TextView carNameText;
    private TextView priceText;
    private TextView cityText;
    private TextView picCountText;
    private ImageView carImage;
    private ImageView attentionImage;
    private LinearLayout cityView;
    private LinearLayout attentionView;
    private RelativeLayout titleView;
    private View emptyView;
    private TabLayout tabLayout;
    // 车辆列表
    private PinnedHeaderListView listView;
    // PK
    private RelativeLayout pkView;
    private TextView pkText;
    private ImageView pkImage;
    private ImageView pkAnimateImage;
    // 顶部导航
    private ImageView rightImage;
    private TextView titleText;
    private RelativeLayout rootLayout;

    // 车系名
    private String serialName;
    // 分享信息
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    // 车系图片
    private String picUrl;
    private String guidePrice;
    // 品牌id
    private String brandId;
    // 团购信息
    private String grouponId;
    private String grouponName;
    private String grouponType;
    private String superscript;
    private String cityCode;
    // 当前年份索引
    private int selectedYearIndex = 0;
    /**
     * Mirrors the server's like flag after parsing and is flipped only when a follow or unfollow
     * request succeeds, so it matches the icon shown.
     */
    private boolean attentionOn = false;
    /**
     * Set true only after the series request succeeds. Until then the share, groupon, picture,
     * praise, config and dealer taps do nothing, and a city change does not reload the groupon.
     */
    private boolean dataLoaded = false;
    /**
     * Created in setupContent during onCreate, so it is non-null by the time onResume calls
     * notifyDataSetChanged.
     */
    private CarListAdapter adapter;
    // PK车辆信息
    private List<CarBean> compareList = new ArrayList<>();
    // 全车型列表
    private List<YearSerialCarBean> yearCarList = new ArrayList<>();
    // 全车型id
    private List<String> carIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ActivityInfo start and end calls bracket the whole creation so the trace covers view
        // setup and the first request.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_car);

        // Order matters: bindClickListeners uses the fields findViews fills, and setupContent
        // needs the list and header views. Because findViews runs first, the header is added
        // before the adapter is set.
        findViews();
        bindClickListeners();
        setupContent();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * 内容加载、填充
     */
    private void setupContent() {
        // Shows the toolbar's right image, whose container opens the share screen.
        rightImage.setVisibility(View.VISIBLE);
        // 图片高度设置
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView
                .getLayoutParams();
        // Integer arithmetic makes the header picture two thirds of the screen width; for example,
        // a width of 1080 px gives 1080 * 2 / 3 = 720 px.
        params.height = AppUtils.getDisplayMetrics(this).widthPixels * 2 / 3;
        titleView.setLayoutParams(params);
        // 设置半透明度
        cityView.getBackground().setAlpha(127);

        // 初始化城市
        initCity();
        // 设置加载数据控件
        listView.setHead(true);
        // The adapter is set before any data arrives; its counts are 0 while yearCarList is empty,
        // so the list starts with just the header.
        adapter = new CarListAdapter();
        listView.setAdapter(adapter);
        // 加载数据
        loadSerialInfo();
    }

    /**
     * 点击事件绑定
     */
    private void bindClickListeners() {
        // 顶部导航返回控制
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each listener reports the click to CrashTrail before doing its own work.
                CrashTrail.getInstance().onClickEventEnter(arg0, SerialCarActivity.class);
                SerialCarActivity.this.finish();
            }
        });
        // 顶部导航分享控制
        findViewById(R.id.toolbar_right_rela).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                // The share fields are filled by parseSerialInfo, so sharing waits for dataLoaded;
                // a field missing from the reply is shared as whatever optString returned.
                if (dataLoaded) {
                    AppUtils.vibrate(SerialCarActivity.this, 100L);

                    Intent shareIntent = new Intent(SerialCarActivity.this, ShareEcarActivity.class);
                    shareIntent.putExtra("TITLE", shareTitle);
                    shareIntent.putExtra("URL", shareUrl);
                    shareIntent.putExtra("PIC", picUrl);
                    shareIntent.putExtra("CONTENT", shareContent);
                    startActivity(shareIntent);
                    overridePendingTransition(0, 0);
                }
            }
        });
        // 头部团购控制
        findViewById(R.id.head_activity_serial_car_group_sign).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                        if (dataLoaded) {
                            Intent signIntent = null;

                            // grouponType is only set once loadGroupon returns a groupon. Any
                            // value other than "1", "2" or "3" leaves signIntent null, and the
                            // tap then does nothing.
                            if (grouponType.equals("1")) {
                                signIntent = new Intent(SerialCarActivity.this,
                                        ZhekouSignUpActivity.class);
                            } else if (grouponType.equals("2")) {
                                signIntent = new Intent(SerialCarActivity.this,
                                        BijiaSignUpActivity.class);
                            } else if (grouponType.equals("3")) {
                                signIntent = new Intent(SerialCarActivity.this,
                                        CuxiaoSignUpActivity.class);
                            }
                            if (signIntent == null) {
                                return;
                            }

                            // The groupon id comes from the first entry of the last successful
                            // groupon reply.
                            signIntent.putExtra("GROUPONID", grouponId);
                            startActivity(signIntent);
                        }
                    }
                });
        // 头部图片控制
        findViewById(R.id.head_activity_serial_car_pic_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                        if (dataLoaded) {
                            skipToPic();
                        }
                    }
                });
        // 头部标题视图控制
        findViewById(R.id.head_activity_serial_car_title_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                        if (dataLoaded) {
                            skipToPic();
                        }
                    }
                });
        // 头部口碑控制
        findViewById(R.id.head_activity_serial_car_praise_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                        if (dataLoaded) {
                            // 口碑统计
                            Analytics.onEvent(SerialCarActivity.this, "choose_praise",
                                    StatConstants.NAMES.get("choose_praise"));

                            Intent praiseIntent = new Intent(SerialCarActivity.this,
                                    PraiseActivity.class);
                            // Passes the displayed series name, which is the brand name and series
                            // name joined as built in parseSerialInfo.
                            praiseIntent.putExtra("brand", carNameText.getText());
                            praiseIntent.putExtra("serialId",
                                    getIntent().getStringExtra("serialId"));
                            startActivity(praiseIntent);
                        }
                    }
                });
        // 头部配置控制
        findViewById(R.id.head_activity_serial_car_config_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                        if (dataLoaded) {
                            Intent configIntent = new Intent(SerialCarActivity.this,
                                    ConfigActivity.class);
                            // The list holds every car id from every year, not only the selected
                            // tab; the cast is needed for the Serializable putExtra overload.
                            configIntent.putExtra("carId", (Serializable) carIds);
                            startActivity(configIntent);
                        }
                    }
                });
        // 头部车行控制
        findViewById(R.id.head_activity_serial_car_car_sale_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                        if (dataLoaded) {
                            Intent carSaleIntent = new Intent(SerialCarActivity.this,
                                    CarSaleActivity.class);
                            carSaleIntent.putExtra("serialId",
                                    getIntent().getStringExtra("serialId"));
                            carSaleIntent.putExtra("name", serialName);
                            startActivity(carSaleIntent);
                        }
                    }
                });
        // 元素点击控制
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, int childPosition, long id) {
                // position is the engine group within the selected year and childPosition the car
                // inside it, the same path the adapter uses to draw the row.
                Intent carIntent = new Intent(SerialCarActivity.this, CarActivity.class);
                carIntent.putExtra("carId", yearCarList.get(selectedYearIndex).getList()
                        .get(position).getList().get(childPosition).getCarId());
                carIntent.putExtra("serialId", getIntent().getStringExtra("serialId"));
                carIntent.putExtra("brandId", brandId);
                carIntent.putExtra("compareName", yearCarList.get(selectedYearIndex).getList()
                        .get(position).getList().get(childPosition).getCompareName());
                startActivity(carIntent);
            }
            
            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
            	
            }
        });
        // PK跳转控制
        pkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                // pkView and pkImage both open the compare screen; refreshCompareCount shows
                // exactly one of them at a time.
                Intent carAddIntent = new Intent(SerialCarActivity.this, CompareAddActivity.class);
                startActivity(carAddIntent);
            }
        });
        pkImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                Intent carAddIntent = new Intent(SerialCarActivity.this, CompareAddActivity.class);
                startActivity(carAddIntent);
            }
        });
        // 关注控制
        attentionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                // 判断是否登陆
                if (!UserSession.isLoggedIn(SerialCarActivity.this)) {
                    Intent loginIntent = new Intent(SerialCarActivity.this, LoginActivity.class);
                    startActivityForResult(loginIntent, LOGIN_ACCTIVITY_REQUEST_CODE);
                } else {
                    // 关注统计
                    if (attentionOn == false) {
                        Analytics.onEvent(SerialCarActivity.this, "choose_attention",
                                StatConstants.NAMES.get("choose_attention"));
                    }
                    toggleAttention();
                }
            }
        });
        // 城市控制
        cityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, SerialCarActivity.class);
                Intent cityIntent = new Intent(SerialCarActivity.this, CityActivity.class);
                startActivityForResult(cityIntent, CITY_REQUEST_CODE);
            }
        });
        // 年代TAB点击更改数据控制
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the index changes; the adapter recomputes group and child counts from the
                // newly selected year.
                selectedYearIndex = tab.getPosition();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 组件查找
     */
    private void findViews() {
        // These toolbar, root, list and compare views are in the activity layout, so they are
        // looked up on the activity.
        rightImage = (ImageView) findViewById(R.id.toolbar_right_imgv);
        titleText = (TextView) findViewById(R.id.toolbar_title_tv);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_serial_car_layout);

        listView = (PinnedHeaderListView) findViewById(R.id.activity_serial_car_listview);
        // The header layout is inflated without a parent and found by id here; it is attached to
        // the list only at the end of this method.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_activity_serial_car, null);
        emptyView = headView.findViewById(R.id.head_activity_serial_car_empty);
        groupNameText = (TextView) headView.findViewById(R.id.head_activity_serial_car_group_name);
        groupSaleText = (TextView) headView.findViewById(R.id.head_activity_serial_car_group_sale);
        carNameText = (TextView) headView.findViewById(R.id.head_activity_serial_car_name);
        priceText = (TextView) headView.findViewById(R.id.head_activity_serial_car_price);
        cityText = (TextView) headView.findViewById(R.id.head_activity_serial_car_city);
        picCountText = (TextView) headView.findViewById(R.id.head_activity_serial_car_pic_count);
        carImage = (ImageView) headView.findViewById(R.id.head_activity_serial_car_img);
        attentionImage = (ImageView) headView
                .findViewById(R.id.head_activity_serial_car_attention_img);
        cityView = (LinearLayout) headView.findViewById(R.id.head_activity_serial_car_city_view);
        attentionView = (LinearLayout) headView
                .findViewById(R.id.head_activity_serial_car_attention_view);
        titleView = (RelativeLayout) headView.findViewById(R.id.head_activity_serial_car_title_view);
        tabLayout = (TabLayout) headView.findViewById(R.id.head_activity_serial_car_tablayout);

        pkView = (RelativeLayout) findViewById(R.id.activity_serial_car_pk_view);
        pkText = (TextView) findViewById(R.id.activity_serial_car_pk_tv);
        pkImage = (ImageView) findViewById(R.id.activity_serial_car_pk);
        // pkAnimateImage is the fly-animation target used when pkImage is hidden, that is while
        // pkView shows a count.
        pkAnimateImage = (ImageView) findViewById(R.id.activity_serial_car_pk_animate_img);

        listView.addHeaderView(headView);
    }

    /**
     * 初始化城市
     */
    private void initCity() {
        // Prefers the city saved for this screen; if its code is empty, both name and code fall
        // back to AppUtils.getCity, so the shown name and the sent code always come from the same
        // source.
        CityBean cityBean = AppUtils.getChooseCarCity();
        if (TextUtils.isEmpty(cityBean.getCode())) {
            cityText.setText(AppUtils.getCity(this).getName());
            cityCode = AppUtils.getCity(this).getCode();
        } else {
            cityText.setText(cityBean.getName());
            cityCode = cityBean.getCode();
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // Refreshing the count and the rows here picks up compare changes made on other screens,
        // because each row's plus or minus icon is recomputed from AppUtils.isCompareBlocked.
        listView.setHead(true);
        refreshCompareCount();
        adapter.notifyDataSetChanged();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the city result is handled. The new code is saved through AppUtils and sent from
        // now on; the groupon is hidden and, once the series has loaded, asked for again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CITY_REQUEST_CODE:
                    // The choice is saved, so initCity picks it up the next time this screen is
                    // created.
                    AppUtils.saveChooseCarCity(data.getStringExtra("city"), data.getStringExtra("code"));
                    cityText.setText(data.getStringExtra("city"));
                    cityCode = data.getStringExtra("code");
                    findViewById(R.id.head_activity_serial_car_group_view).setVisibility(View.GONE);
                    if (dataLoaded) {
                        loadGroupon();
                    }
                    break;
            }
        }
    }

    /**
     * 跳转图片页
     */
    private void skipToPic() {
        // Both the picture and the title taps in the header lead here.
        Intent picIntent = new Intent(SerialCarActivity.this, PicActivity.class);
        picIntent.putExtra("serialId", getIntent().getStringExtra("serialId"));
        startActivity(picIntent);
    }

    /**
     * 关注/取消关注车系
     */
    private void toggleAttention() {
        // The vibration fires on every tap, before the request and whatever its outcome.
        AppUtils.vibrate(SerialCarActivity.this, 100L);

        Map<String, String> params = new HashMap<String, String>();
        // type "2" is sent while following is on, so the request cancels it; "1" asks to follow.
        params.put("serials", getIntent().getStringExtra("serialId"));
        if (attentionOn == true) {
            params.put("type", "2");
        } else {
            params.put("type", "1");
        }
        requestHelper.request(SerialCarActivity.this, 19, params, true,
                new RequestHelper.ResultCallback() {

                    @Override
                    public void onSuccess(String response) {
                        // Only a successful reply flips the flag and the icon; on a status error
                        // or network error both stay as they were.
                        attentionOn = !attentionOn;
                        if (attentionOn == true) {
                            attentionImage.setBackgroundResource(R.drawable.guanzhu);
                        } else {
                            attentionImage.setBackgroundResource(R.drawable.guanzhu_1);
                        }
                    }


                    @Override
                    public void onStatusError(String msg) {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * 加载团购信息
     */
    private void loadGroupon() {
        // brandId is set by parseSerialInfo, so this request is only built after the series reply
        // has been parsed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("serialid", getIntent().getStringExtra("serialId"));
        params.put("brandid", brandId);
        params.put("sort", "1");
        params.put("cityid", cityCode);
        requestHelper.request(SerialCarActivity.this, 2, params, true, new RequestHelper.ResultCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseJson = JSONObjectInstrumentation.init(response);
                    // If "data" or "grouponlist" is missing, an optJSON call returns null, the
                    // next call throws, the catch swallows it, and the groupon row keeps its
                    // current visibility.
                    JSONArray grouponJsonArray = responseJson.optJSONObject("data").optJSONArray(
                            "grouponlist");
                    // Only the first groupon in the list is used; an empty list leaves the row and
                    // the stored groupon fields unchanged.
                    if (grouponJsonArray.length() > 0) {
                        JSONObject grouponJson = grouponJsonArray.optJSONObject(0);
                        grouponName = grouponJson.optString("grouponname");
                        grouponType = grouponJson.optString("groupontype");
                        superscript = grouponJson.optString("superscript");
                        grouponId = grouponJson.optString("grouponid");

                        // The row is made visible before its texts are set; the texts come from
                        // optString and may be empty.
                        findViewById(R.id.head_activity_serial_car_group_view).setVisibility(
                                View.VISIBLE);
                        groupNameText.setText(grouponName);
                        groupSaleText.setText(superscript);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onStatusError(String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 加载数据
     */
    private void loadSerialInfo() {
        // Sent once from setupContent. The series id comes from the launching intent, and the city
        // code from initCity.
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("serialid", getIntent().getStringExtra("serialId"));
        headParams.put("cityid", cityCode);
        requestHelper.request(SerialCarActivity.this, 11, headParams, true,
                new RequestHelper.ResultCallback() {

                    @Override
                    public void onSuccess(String response) {
                        // Parsing must come first: it sets serialName, picUrl and guidePrice,
                        // which the title, name label and saveHistory read next.
                        parseSerialInfo(response);
                        titleText.setText(serialName);
                        carNameText.setText(serialName);
                        // 保存历史
                        saveHistory();
                        adapter.notifyDataSetChanged();
                        // The empty view sits in the list header and is toggled here; on failure
                        // it is instead handed to the list as its empty view.
                        if (yearCarList.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // dataLoaded is set before loadGroupon, so a city change made after this
                        // point reloads the groupon.
                        dataLoaded = true;
                        loadGroupon();
                    }

                    @Override
                    public void onStatusError(String msg) {
                        // Nothing is shown if a previous load already filled yearCarList; only a
                        // first failed load shows the empty view.
                        if (yearCarList.size() <= 0) {
                            listView.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    public void onError() {
                        if (yearCarList.size() <= 0) {
                            listView.setEmptyView(emptyView);
                        }
                    }
                });
    }

    /**
     * 解析数据
     * 
     * @param response 接口返回的JSON
     */
    private void parseSerialInfo(String response) {
        try {
            // Any exception stops parsing where it happens: fields, tabs and beans set up to that
            // point stay, and the rest are skipped.
            JSONObject responseJson = JSONObjectInstrumentation.init(response);
            JSONObject data = responseJson.optJSONObject("data");
            picUrl = data.optString("serialpic");
            ImageLoader.loadImage(SerialCarActivity.this, picUrl, carImage);
            guidePrice = data.optString("guideprice");
            priceText.setText(guidePrice);
            brandId = data.optString("brandid");
            // Brand name and series name are joined without a space; for example, "A" and "B3"
            // give "AB3". The same value later prefixes every car's compare name.
            serialName = data.optString("brandname") + data.optString("serialname");
            shareTitle = data.optString("shareTitle");
            shareUrl = data.optString("shareUrl");
            shareContent = data.optString("shareContent");
            // The count is inserted into the label text; for example, a piccount of "24" gives
            // "点击查看24张图".
            picCountText.setText("点击查看" + data.optString("piccount") + "张图");
            // Only the exact string "1" counts as followed; anything else, including a missing
            // field, shows the unfollowed icon.
            if (data.optString("like").equals("1")) {
                attentionOn = true;
                attentionImage.setBackgroundResource(R.drawable.guanzhu);
            } else {
                attentionOn = false;
                attentionImage.setBackgroundResource(R.drawable.guanzhu_1);
            }

            // The reply nests three levels: carList holds years (yearModel, yearList), each year
            // holds engine groups (powerDescription, powerList), and each group holds cars.
            JSONArray yearArray = data.optJSONArray("carList");
            for (int i = 0; i < yearArray.length(); i++) {
                JSONObject year = yearArray.optJSONObject(i);
                // A tab is added for each year in array order, which keeps tab positions aligned
                // with indexes in yearCarList.
                tabLayout.addTab(tabLayout.newTab().setText(year.optString("yearModel")));

                YearSerialCarBean yearBean = new YearSerialCarBean();
                yearBean.setYear(year.optString("yearModel"));
                List<EngineSerialCarBean> engineList = new ArrayList<EngineSerialCarBean>();

                JSONArray engineArray = year.optJSONArray("yearList");
                for (int j = 0; j < engineArray.length(); j++) {
                    JSONObject engine = engineArray.optJSONObject(j);
                    EngineSerialCarBean engineBean = new EngineSerialCarBean();
                    List<CarBean> carlist = new ArrayList<CarBean>();

                    engineBean.setEngine(engine.optString("powerDescription"));
                    JSONArray carArray = engine.optJSONArray("powerList");
                    for (int k = 0; k < carArray.length(); k++) {
                        JSONObject car = carArray.optJSONObject(k);
                        CarBean carBean = new CarBean();

                        carBean.setCarId(car.optString("carid"));
                        carBean.setCarName(car.optString("carname"));
                        // The car's gear field is stored as its engine text, which the row shows
                        // in engineText.
                        carBean.setEngine(car.optString("gear"));
                        carBean.setGuidePrice(car.optString("guidePrice"));
                        carBean.setPrice(car.optString("marketPrice"));
                        carBean.setLowPrice(car.optString("minPrice"));
                        carBean.setHighPrice(car.optString("maxPrice"));
                        // For example, a serialName of "AB3" and a carname of "X" give the compare
                        // name "AB3 X".
                        carBean.setCompareName(serialName + " " + car.optString("carname"));
                        // Ids from every year are collected here in parse order for the config
                        // screen.
                        carIds.add(car.optString("carid"));
                        carlist.add(carBean);
                    }

                    // The group is added before its car list is set; the list holds the same bean
                    // object, so the order makes no difference.
                    engineList.add(engineBean);
                    engineBean.setList(carlist);
                }

                yearBean.setList(engineList);
                yearCarList.add(yearBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新比较车辆个数
     */
    private void refreshCompareCount() {
        // Replaces the in-memory list with the saved one, so after a save this reloads exactly
        // what was stored.
        compareList = AppUtils.getCompareCars();
        if (compareList.size() > 0) {
            pkView.setVisibility(View.VISIBLE);
            pkImage.setVisibility(View.GONE);
            // The badge shows the count as text; for example, three saved cars show "3".
            pkText.setText("" + compareList.size());
        } else {
            pkView.setVisibility(View.GONE);
            pkImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存历史
     */
    private void saveHistory() {
        // Records this series in the browsing history as type 1, using the picture, name and guide
        // price just parsed.
        HistoryBeans.HistoryBean bean = new HistoryBeans.HistoryBean();
        bean.setType(1);
        bean.setLogo(picUrl);
        bean.setSerialid(getIntent().getStringExtra("serialId"));
        bean.setSerialname(serialName);
        bean.setGuideprice(guidePrice);//设置指导价格
        AppUtils.saveHistory(SerialCarActivity.this, bean);
    }

    @Override
    public void finish() {
        // The trace is told of the finish after the activity has been marked finished.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }
    
    
    

    @Override
	public void onPause() {
    	// Trace hooks wrap each lifecycle callback on the same pattern as onCreate and onResume.
    	ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(this.getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}

	/**
     * 车系车辆列表Adapter
     */
    private class CarListAdapter extends SectionedListAdapter {

        /**
         * Groups are the engine groups of the selected year; with no data the count is 0 and
         * selectedYearIndex is never read.
         */
        @Override
        public int getGroupCount() {
            return yearCarList.size() == 0 ? 0 : yearCarList.get(selectedYearIndex).getList()
                    .size();
        }

        @Override
        public int getChildCount(int i) {
            // Children of group i are that engine group's cars within the selected year.
            return yearCarList.size() == 0 ? 0 : yearCarList.get(selectedYearIndex).getList()
                    .get(i).getList().size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Rows read their car straight from yearCarList with the same indexes, so this lookup
            // is not used by this adapter's own code.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, View view, ViewGroup parent) {
        	// A view is reused only when it carries an ItemHolder tag; otherwise a new row is
        	// inflated and its views are cached in a holder.
        	ItemHolder holder = null;
            if (null == view || null == view.getTag()) {
            	holder = new ItemHolder();
                view = LayoutInflater.from(SerialCarActivity.this).inflate(
                        R.layout.item_activity_serial_car_listview_item, null);
                holder.compareLayout = (RelativeLayout) view
                        .findViewById(R.id.item_activity_serial_car_listview_item_compare);
                holder.guidePriceText = (TextView) view.findViewById(R.id.item_activity_serial_car_listview_item_guide_price);
                holder.itemTitleText = (TextView) view
                        .findViewById(R.id.item_activity_serial_car_listview_item_title);
                holder.engineText = (TextView) view.findViewById(R.id.item_activity_serial_car_listview_item_engine);
                holder.askPriceText = (TextView) view.findViewById(R.id.item_activity_serial_car_listview_item_ask_price);
                holder.priceText = (TextView) view.findViewById(R.id.item_activity_serial_car_listview_item_price);
                holder.highPriceText = (TextView) view
                        .findViewById(R.id.item_activity_serial_car_listview_item_high_price);
                holder.lowPriceText = (TextView) view.findViewById(R.id.item_activity_serial_car_listview_item_low_price);
                holder.guidePriceValueText = (TextView) view
                        .findViewById(R.id.item_activity_serial_car_listview_item_guideprice);
                holder.calculateLayout = (LinearLayout) view
                        .findViewById(R.id.item_activity_serial_car_listview_item_calculate);
                holder.compareImage = (ImageView) view.findViewById(R.id.item_activity_serial_car_listview_item_compare_img);
                view.setTag(holder);
            }else{
            	holder = (ItemHolder)view.getTag();
            }
            
            // Guide price is written to two separate views of the row.
            holder.itemTitleText.setText(yearCarList.get(selectedYearIndex).getList()
                    .get(groupPosition).getList().get(childPosition).getCarName());
            holder.guidePriceText.setText(yearCarList.get(selectedYearIndex).getList()
                    .get(groupPosition).getList().get(childPosition).getGuidePrice());
            holder.guidePriceValueText.setText(yearCarList.get(selectedYearIndex).getList()
                    .get(groupPosition).getList().get(childPosition).getGuidePrice());
            // A missing low price, meaning an empty string or the literal text "null" produced by
            // null + "", shows 暂无; the high price below follows the same rule.
            if (TextUtils.isEmpty(yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                    .getList().get(childPosition).getLowPrice())
                    || yearCarList.get(selectedYearIndex).getList().get(groupPosition).getList()
                            .get(childPosition).getLowPrice().equals(null + "")) {
            	holder.lowPriceText.setText("暂无");
            } else {
            	holder.lowPriceText.setText(yearCarList.get(selectedYearIndex).getList()
                        .get(groupPosition).getList().get(childPosition).getLowPrice());
            }
            if (TextUtils.isEmpty(yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                    .getList().get(childPosition).getHighPrice())
                    || yearCarList.get(selectedYearIndex).getList().get(groupPosition).getList()
                            .get(childPosition).getHighPrice().equals(null + "")) {
            	holder.highPriceText.setText("暂无");
            } else {
            	holder.highPriceText.setText(yearCarList.get(selectedYearIndex).getList()
                        .get(groupPosition).getList().get(childPosition).getHighPrice());
            }
            // The icon is chosen from storage, not from compareList, so it stays right after other
            // screens change the selection.
            if (AppUtils.isCompareBlocked(
                    SerialCarActivity.this,
                    yearCarList.get(selectedYearIndex).getList().get(groupPosition).getList()
                            .get(childPosition).getCarId(), false)) {
            	holder.compareImage.setBackgroundResource(R.drawable.jian);
            } else {
            	holder.compareImage.setBackgroundResource(R.drawable.jia);
            }

            // The holder is copied to a final local so the click and animation callbacks can
            // update this row's icon.
            final ItemHolder finalHolder = holder;
            holder.compareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                    AppUtils.vibrate(SerialCarActivity.this, 100L);
                    // When the car already counts as compared, this tap removes it: the first
                    // entry with the same car id is dropped, the list is saved, then the count is
                    // reloaded.
                    if (AppUtils.isCompareBlocked(
                            SerialCarActivity.this,
                            yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                                    .getList().get(childPosition).getCarId(), false)) {
                        for (int i = 0; i < compareList.size(); i++) {
                            if (compareList
                                    .get(i)
                                    .getCarId()
                                    .equals(yearCarList.get(selectedYearIndex).getList()
                                            .get(groupPosition).getList().get(childPosition)
                                            .getCarId())) {
                                compareList.remove(i);
                                break;
                            }
                        }
                        AppUtils.saveCompareCars(compareList);
                        refreshCompareCount();
                        finalHolder.compareImage.setBackgroundResource(R.drawable.jia);
                        notifyDataSetChanged();
                    } else {
                    	// Otherwise the series picture flies from this row's icon to whichever
                    	// compare target is on screen, and the car is added only when the
                    	// animation finishes.
                    	FlyAnimator animator = new FlyAnimator(SerialCarActivity.this, rootLayout);
                        ImageView targetImage = pkImage.isShown() ? pkImage : pkAnimateImage;
                        animator.startFlyAnimation(picUrl, finalHolder.compareImage, targetImage, 
                                new FlyAnimator.AnimationEndListener() {

                                    @Override
                                    public void onFinished() {
                                        // The check is repeated with true at the end of the
                                        // animation, and the car is added and saved only if it is
                                        // still not blocked.
                                        if (!AppUtils.isCompareBlocked(
                                        		SerialCarActivity.this,
                                                yearCarList.get(selectedYearIndex).getList()
                                                .get(groupPosition).getList().get(childPosition)
                                                .getCarId(), true)) {
                                        	compareList
                                                    .add(yearCarList.get(selectedYearIndex)
                                                            .getList().get(groupPosition).getList()
                                                            .get(childPosition));
                                            AppUtils.saveCompareCars(compareList);
                                            refreshCompareCount();
                                            finalHolder.compareImage.setBackgroundResource(R.drawable.jian);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });

                        
                    }
                }
            });
            holder.askPriceText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                    // The price inquiry screen receives this car's id, name and guide price along
                    // with the series picture and the brand id.
                    Intent askIntent = new Intent(SerialCarActivity.this, AskPriceActivity.class);
                    askIntent.putExtra("serialId", getIntent().getStringExtra("serialId"));
                    askIntent
                            .putExtra(
                                    "carId",
                                    yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                                            .getList().get(childPosition).getCarId());
                    askIntent.putExtra(
                            "name",
                            yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                                    .getList().get(childPosition).getCarName());
                    askIntent.putExtra("url", picUrl);
                    askIntent.putExtra(
                            "guidePrice",
                            yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                                    .getList().get(childPosition).getGuidePrice());
                    askIntent.putExtra("brandId", brandId);
                    startActivity(askIntent);
                }
            });
            holder.calculateLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, SerialCarActivity.class);
                    Intent intent = new Intent(SerialCarActivity.this, WebViewActivity.class);
                    int price;
                    try {
                        // The guide price has 万 removed and is scaled to yuan, then truncated to
                        // int; for example, "12.5万" gives 12.5 * 10000 = 125000. An empty or
                        // non-numeric price throws and is caught below.
                        price = (int) (Float.parseFloat(yearCarList.get(selectedYearIndex)
                                .getList().get(groupPosition).getList()
                                .get(childPosition).getGuidePrice().replaceAll("万", "")) * 10000);
                    } catch (NumberFormatException e) {
                        // A model with no guide price in 万 has nothing to calculate from.
                        return;
                    }
                    intent.putExtra(
                            "URL",
                            "http://app.example/ecar/index.php?c=calculator&app= 1&price=" + price);
                    intent.putExtra("TITLE", "购车计算器");

                    startActivity(intent);
                }
            });
            // The price view shows the market price parsed from the reply.
            holder.priceText.setText(yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                    .getList().get(childPosition).getPrice());
            holder.engineText.setText(yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                    .getList().get(childPosition).getEngine());
            return view;
        }

        @Override
        public View getGroupView(int groupPosition, View view, ViewGroup parent) {
        	// Section headers use the same tag-based reuse as item rows, caching only the title
        	// view.
        	SectionHolder holder = null;
            if (null == view  || null == view.getTag()) {
            	holder = new SectionHolder();
                view = LayoutInflater.from(SerialCarActivity.this).inflate(
                        R.layout.item_activity_serial_car_listview_section, null);
                holder.sectionText = (TextView) view
                        .findViewById(R.id.item_activity_serial_car_listview_section_text);
                view.setTag(holder);
            }else{
            	holder = (SectionHolder)view.getTag();
            }
            // The pinned section title is the engine description of the group in the selected
            // year.
            holder.sectionText.setText(yearCarList.get(selectedYearIndex).getList().get(groupPosition)
                    .getEngine());
            return view;
        }
        
        /**
         * Caches the section header's text view so reused headers skip the lookup.
         */
        private class SectionHolder{
        	private TextView sectionText;
        }
        
        /**
         * Caches every view of an item row that getChildView writes or attaches a listener to.
         */
        private class ItemHolder{
        	private RelativeLayout compareLayout;
        	private LinearLayout calculateLayout;
        	private ImageView compareImage;
        	private TextView askPriceText;
        	private TextView guidePriceText;
        	private TextView itemTitleText;
        	private TextView engineText;
        	private TextView priceText;
        	private TextView highPriceText;
        	private TextView lowPriceText;
        	private TextView guidePriceValueText;
        }
    }
}
