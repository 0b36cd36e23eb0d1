/*
 * Shows one car's detail screen and lets the user add or remove that car from a persisted
 * comparison list. onCreate finds views and attaches listeners before initData, so the tab
 * listener is ready when the tabs are added. initData then sizes the header, picks the city code,
 * sets the add button state, adds three tabs and starts the detail request. A successful detail
 * response fills the fields that the share, picture, ask-price and add handlers need, sets
 * isDetailLoaded and starts the groupon request. onResume and refreshCompareCount re-read the
 * comparison list through AppUtils, so the badge and add button follow the stored list.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.choosecar.fragment.ConfigFragment;
import com.tortemex.ecargroupon.choosecar.fragment.PraiseFragment;
import com.tortemex.ecargroupon.choosecar.fragment.SaleFragment;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.FlyAnimator;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.sharelibrary.ShareEcarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详情页
 */
@Instrumented
public class CarActivity extends BaseActivity {
    private ImageView pkAnimateImageView;
    private ImageView pkImageView;
    private ImageView carImageView;
    private ImageView addImageView;
    private TextView picCountTextView;
    private TextView pkCountTextView;
    private TextView titleTextView;
    private TextView guidePriceTextView;
    private TextView priceTextView;
    private TextView groupNameTextView;
    private TextView groupSaleTextView;

    /**
     * The fragments are created lazily by showTab the first time their tab is chosen, then kept
     * and only hidden or shown.
     */
    private PraiseFragment praiseFragment;
    private SaleFragment saleFragment;
    private ConfigFragment configFragment;

    private FragmentManager fragmentManager;
    private RelativeLayout carTitleView;
    private RelativeLayout comparePkView;
    private RelativeLayout carRootView;
    /**
     * Raw "piccount" string from the detail response; empty or "0" means there are no pictures to
     * open.
     */
    private String picCount;

    /**
     * Starts empty in onCreate and is replaced with the stored list by refreshCompareCount, which
     * onResume calls before the user can tap anything. The add handler edits this list and writes
     * the whole list back through AppUtils.saveCompareCars.
     */
    private List<CarBean> compareList;

    /**
     * Mirrors whether the add button currently shows R.drawable.jian (true) or R.drawable.jia
     * (false); the add handler uses it to choose removal or insertion.
     */
    private boolean isInCompare;
    private String carPicUrl;
    private String carName;
    private String guidePrice;
    private String compareName;
    private String grouponName;
    /**
     * Groupon fields come from the first entry of the groupon list response; grouponType selects
     * the sign-up screen.
     */
    private String grouponType;
    private String grouponSuperscript;
    private String grouponId;
    private TabLayout tabLayout;
    private String cityCode;
    /**
     * Set once the detail response has been handled; the share, add, picture and ask-price
     * handlers ignore taps until then because they read fields filled by parseCarDetail.
     */
    private boolean isDetailLoaded = false;
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String sharePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        compareList = new ArrayList<>();
        setContentView(R.layout.activity_car);
        fragmentManager = getSupportFragmentManager();

        // findViews must run first because setListeners and initData dereference the view fields,
        // and setListeners must precede initData so adding the first tab already triggers showTab.
        findViews();
        setListeners();

        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {
        compareName = getIntent().getStringExtra("compareName");
        // Makes the header two thirds as tall as the screen is wide, for example 1080 pixels wide
        // gives 720 pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) carTitleView.getLayoutParams();
        layoutParams.height = AppUtils.getDisplayMetrics((Context) this).widthPixels * 2 / 3;
        carTitleView.setLayoutParams(layoutParams);
        CityBean bean = AppUtils.getChooseCarCity();
        // A chosen-car city with an empty code falls back to the app's general city, so cityCode
        // is set before either request uses it.
        if (TextUtils.isEmpty(bean.getCode())) {
            cityCode = AppUtils.getCity(this).getCode();
        } else {
            cityCode = bean.getCode();
        }
        String carId = getIntent().getStringExtra("carId");
        // A true result from AppUtils.isCompareBlocked is treated as the car already being in the
        // comparison list.
        if (AppUtils.isCompareBlocked(this, carId, false)) {
            addImageView.setBackgroundResource(R.drawable.jian);
            isInCompare = true;
        } else {
            addImageView.setBackgroundResource(R.drawable.jia);
            isInCompare = false;
        }
        // Tab order fixes the indices showTab switches on: 0 config, 1 praise, 2 sale. TabLayout
        // selects the first tab added to an empty layout, which runs the listener and shows the
        // config fragment.
        tabLayout.addTab(tabLayout.newTab().setText("配置"));
        tabLayout.addTab(tabLayout.newTab().setText("口碑"));
        tabLayout.addTab(tabLayout.newTab().setText("优惠"));
        // Only the detail request starts here; the groupon request is chained from its success
        // callback.
        loadCarDetail();
    }

    private void setListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                finish();
            }
        });
        findViewById(R.id.toolbar_right_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                // The share extras hold the share fields from the detail response, so the share
                // screen opens only after that response.
                if (isDetailLoaded) {
                    AppUtils.vibrate(CarActivity.this, 100L);
                    Intent intent = new Intent(CarActivity.this, ShareEcarActivity.class);
                    intent.putExtra("TITLE", shareTitle);
                    intent.putExtra("URL", shareUrl);
                    intent.putExtra("CONTENT", shareContent);
                    intent.putExtra("PIC", sharePic);
                    CarActivity.this.startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });
        findViewById(R.id.activity_car_group_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                Intent intent = null;
                // Maps groupon type "1", "2" and "3" to the three sign-up screens; any other value
                // leaves intent null and the tap does nothing.
                if (grouponType.equals("1")) {
                    intent = new Intent(CarActivity.this, ZhekouSignUpActivity.class);
                } else if (grouponType.equals("2")) {
                    intent = new Intent(CarActivity.this, BijiaSignUpActivity.class);
                } else if (grouponType.equals("3")) {
                    intent = new Intent(CarActivity.this, CuxiaoSignUpActivity.class);
                }
                if (intent == null) {
                    return;
                }
                // The sign-up screen receives only the groupon id from the first groupon entry.
                intent.putExtra("GROUPONID", grouponId);
                startActivity(intent);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        findViewById(R.id.activity_car_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                if (isDetailLoaded) {
                    AppUtils.vibrate(CarActivity.this, 100L);
                    //移除
                    if (isInCompare) {
                        // Removes only the first entry whose id matches this car, then stops
                        // scanning.
                        for (int i = 0; i < compareList.size(); i++) {
                            if (compareList.get(i).getCarId().equals(getIntent().getStringExtra("carId"))) {
                                compareList.remove(i);
                                break;
                            }
                        }
                        addImageView.setBackgroundResource(R.drawable.jia);
                        isInCompare = false;
                        // The shortened list is saved before refreshCompareCount, because that
                        // method reloads the list from storage and would otherwise restore the
                        // removed car.
                        AppUtils.saveCompareCars(compareList);
                        refreshCompareCount();
                    } else {
                        //增加
                        ImageView flyTarget = pkImageView.isShown() ? pkImageView : pkAnimateImageView;
                        FlyAnimator flyAnimator = new FlyAnimator(CarActivity.this, carRootView);
                        flyAnimator.startFlyAnimation(carPicUrl, addImageView, flyTarget,
                                new FlyAnimator.AnimationEndListener() {
                                    @Override
                                    public void onFinished() {
                                        // The list change happens only when the animation
                                        // finishes, so until then isInCompare and the button stay
                                        // unchanged.
                                        CarBean bean = new CarBean();
                                        bean.setCarId(getIntent().getStringExtra("carId"));
                                        bean.setCompareName(compareName);
                                        compareList.add(bean);
                                        addImageView.setBackgroundResource(R.drawable.jian);
                                        isInCompare = true;
                                        // Saving before refreshCompareCount matters here too,
                                        // since that method re-reads the stored list and shows its
                                        // size.
                                        AppUtils.saveCompareCars(compareList);
                                        refreshCompareCount();
                                    }
                                });
                    }
                }
            }
        });

        carTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                if (isDetailLoaded) {
                    // The same empty or "0" check as parseCarDetail decides between opening the
                    // gallery and showing a toast.
                    if (!TextUtils.isEmpty(picCount) && !picCount.equals("0")) {
                        Intent intent = new Intent(CarActivity.this, PicActivity.class);
                        intent.putExtra("carId", getIntent().getStringExtra("carId"));
                        intent.putExtra("carName", carName);
                        intent.putExtra("serialId", getIntent().getStringExtra("serialId"));
                        startActivity(intent);
                    } else {
                        ToastUtil.show(CarActivity.this, "没有更多图片");
                    }
                }
            }
        });

        findViewById(R.id.activity_car_ask_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                if (isDetailLoaded) {
                    // Ask-price receives the name, picture URL and guide price parsed from the
                    // detail response, together with ids taken from this activity's intent.
                    Intent intent = new Intent(CarActivity.this, AskPriceActivity.class);
                    intent.putExtra("carId", getIntent().getStringExtra("carId"));
                    intent.putExtra("name", carName);
                    intent.putExtra("serialId", getIntent().getStringExtra("serialId"));
                    intent.putExtra("url", carPicUrl);
                    intent.putExtra("brandId", getIntent().getStringExtra("brandId"));
                    intent.putExtra("guidePrice", guidePrice);
                    startActivity(intent);
                }
            }
        });

        pkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                Intent intent = new Intent(CarActivity.this, CompareAddActivity.class);
                startActivity(intent);
            }
        });

        comparePkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CarActivity.class);
                Intent intent = new Intent(CarActivity.this, CompareAddActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces compareList with the stored list. A non-empty list shows the pk view with the
     * count, for example three stored cars show "3", and hides the plain icon. An empty list does
     * the reverse.
     */
    private void refreshCompareCount() {
        compareList = AppUtils.getCompareCars();
        if (compareList.size() > 0) {
            comparePkView.setVisibility(View.VISIBLE);
            pkImageView.setVisibility(View.GONE);
            pkCountTextView.setText(compareList.size() + "");
        } else {
            comparePkView.setVisibility(View.GONE);
            pkImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        String carId = getIntent().getStringExtra("carId");
        // Re-evaluated on every resume, so the add button follows the stored list as it is now
        // rather than as it was when onCreate ran.
        if (AppUtils.isCompareBlocked(this, carId, false)) {
            addImageView.setBackgroundResource(R.drawable.jian);
            isInCompare = true;
        } else {
            addImageView.setBackgroundResource(R.drawable.jia);
            isInCompare = false;
        }
        refreshCompareCount();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Hides every fragment that already exists, then adds the chosen one on first use or shows it
     * again. Each fragment is created once and kept in its field, so switching tabs keeps its
     * state. An index outside 0 to 2 only hides the others.
     */
    private void showTab(int idx) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (idx) {
            case 0:
                if (configFragment == null) {
                    // Fragments are built from the car id in this activity's intent; the sale
                    // fragment also gets the serial id.
                    configFragment = ConfigFragment.newInstance(getIntent().getStringExtra("carId"));
                    transaction.add(R.id.activity_car_content, configFragment);
                } else {
                    transaction.show(configFragment);
                }
                break;
            case 1:
                if (praiseFragment == null) {
                    praiseFragment = PraiseFragment.newInstance(getIntent().getStringExtra("carId"));
                    transaction.add(R.id.activity_car_content, praiseFragment);
                } else {
                    transaction.show(praiseFragment);
                }
                break;
            case 2:
                if (saleFragment == null) {
                    saleFragment = SaleFragment.newInstance(getIntent().getStringExtra("carId"), getIntent().getStringExtra("serialId"));
                    transaction.add(R.id.activity_car_content, saleFragment);
                } else {
                    transaction.show(saleFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Null checks skip fragments whose tabs have never been opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (praiseFragment != null) {
            transaction.hide(praiseFragment);
        }
        if (saleFragment != null) {
            transaction.hide(saleFragment);
        }
        if (configFragment != null) {
            transaction.hide(configFragment);
        }
    }

    private void findViews() {
        titleTextView = (TextView) findViewById(R.id.toolbar_title_tv);
        carTitleView = (RelativeLayout) findViewById(R.id.activity_car_title_view);
        carRootView = (RelativeLayout) findViewById(R.id.activity_car);
        comparePkView = (RelativeLayout) findViewById(R.id.activity_car_pk_view);
        pkAnimateImageView = (ImageView) findViewById(R.id.activity_car_pk_animate_img);

        pkImageView = (ImageView) findViewById(R.id.activity_car_pk);
        carImageView = (ImageView) findViewById(R.id.activity_car_img);
        addImageView = (ImageView) findViewById(R.id.activity_car_add_img);
        pkCountTextView = (TextView) findViewById(R.id.activity_car_pk_tv);
        picCountTextView = (TextView) findViewById(R.id.activity_car_pic_count);
        guidePriceTextView = (TextView) findViewById(R.id.activity_car_guide_price);
        groupNameTextView = (TextView) findViewById(R.id.activity_car_group_name);
        priceTextView = (TextView) findViewById(R.id.activity_car_price);
        groupSaleTextView = (TextView) findViewById(R.id.activity_car_group_sale);
        tabLayout = (TabLayout) findViewById(R.id.activity_car_tablayout);
        // The toolbar's right image is made visible here and used as the share button whose click
        // is handled on the toolbar_right_rela container.
        ImageView shareImage = (ImageView) findViewById(R.id.toolbar_right_imgv);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setBackgroundResource(R.drawable.share);
    }

    /**
     * Requests groupons for this car's serial and brand in cityCode, using request code 2 and sort
     * "1". Only the first entry of data.grouponlist is used.
     */
    private void loadGroupon() {
        Map<String, String> param = new HashMap<>();
        param.put("serialid", getIntent().getStringExtra("serialId"));
        param.put("brandid", getIntent().getStringExtra("brandId"));
        param.put("sort", "1");
        param.put("cityid", cityCode);

        requestHelper.request(this, 2, param, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = JSONObjectInstrumentation.init(result).optJSONObject("data").optJSONArray("grouponlist");
                    // An empty groupon list leaves the groupon view as the layout defines it and
                    // leaves the groupon fields unset.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.optJSONObject(0);
                        grouponName = jsonObject.optString("grouponname");
                        grouponType = jsonObject.optString("groupontype");
                        grouponSuperscript = jsonObject.optString("superscript");
                        grouponId = jsonObject.optString("grouponid");
                        findViewById(R.id.activity_car_group_view).setVisibility(View.VISIBLE);
                        groupNameTextView.setText(grouponName);
                        groupSaleTextView.setText(grouponSuperscript);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusError(String statusCode) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Requests the detail for this car in cityCode with request code 20. The status and network
     * error callbacks do nothing, so after a failure isDetailLoaded stays false and the guarded
     * buttons stay inert.
     */
    private void loadCarDetail() {
        Map<String, String> param = new HashMap<>();
        param.put("carid", getIntent().getStringExtra("carId"));
        param.put("cityid", cityCode);
        requestHelper.request(this, 20, param, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                parseCarDetail(result);
                // Set after parseCarDetail returns even if parsing failed part way, because
                // parseCarDetail catches its own exceptions.
                isDetailLoaded = true;
                // Chaining here means the groupon request is sent only after a successful detail
                // response.
                loadGroupon();
            }

            @Override
            public void onStatusError(String statusCode) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Reads "data" from the response and copies the share fields, picture, picture count, name and
     * prices into fields and views. optString returns "" for any missing key, so absent values
     * show as empty text.
     */
    private void parseCarDetail(String result) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(result).optJSONObject("data");
            shareContent = jsonObject.optString("shareContent");
            shareTitle = jsonObject.optString("shareTitle");
            shareUrl = jsonObject.optString("shareUrl");
            sharePic = jsonObject.optString("shareImg");
            carPicUrl = jsonObject.optString("carpic");
            // Swaps the last five characters of the picture URL for "5.jpg", for example
            // "car_1.jpg" becomes "car_5.jpg". A URL shorter than five characters makes substring
            // throw, and the catch then skips every field below.
            String iconUrl = carPicUrl.substring(0, carPicUrl.length() - 5) + "5.jpg";
            ImageLoader.loadImage(this, iconUrl, carImageView);
            picCount = jsonObject.optString("piccount");
            // The prompt is set only when a count is present and not "0"; otherwise the layout's
            // own text stays.
            if (!TextUtils.isEmpty(picCount) && !picCount.equals("0")) {
                picCountTextView.setText("点击查看" + picCount + "张图");
            }
            // The same "carname" value is shown in the toolbar and stored for the gallery and
            // ask-price extras.
            titleTextView.setText(jsonObject.optString("carname"));
            guidePrice = jsonObject.optString("guideprice");
            priceTextView.setText(jsonObject.optString("marketPrice"));
            guidePriceTextView.setText("指导价：" + guidePrice);
            carName = jsonObject.optString("carname");
        } catch (Exception e) {
            e.printStackTrace();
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
