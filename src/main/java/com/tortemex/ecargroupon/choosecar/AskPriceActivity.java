/*
 * Shows an ask-lowest-price form for one car. A list header holds the car logo, name, city and the
 * name and phone inputs, and the rows below it show promotions for the city. onCreate builds the
 * views and binds the clicks. initData then takes the city from the saved choose-car city or the
 * app city, takes the car from the launching intent, and starts two requests: promotions, which
 * fill grouponList, and the serial's cars, which fill engineSerialCars and select the first car
 * when the intent gave none. The car and city pickers return results that overwrite the car fields
 * or cityId, and submit posts whatever is selected.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.buycar.GrouponListBean;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.EngineSerialCarBean;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The car fields below are set from the intent, from the first loaded car, or from a picker
 * result, and submitPrice reads them all.
 */
@Instrumented
public class AskPriceActivity extends BaseActivity {

    // 车辆ID
    private String carId;
    // 车系ID
    private String serialId;
    // 品牌ID
    private String brandId;
    // 指导价
    private String guidePrice;
    // 城市ID
    private String cityId;
    /**
     * Parsed promotions, appended to by parseGroupons rather than replaced; PromotionAdapter rows
     * and the item click both index into it by the same position.
     */
    private List<GrouponListBean.DataBean.GrouponlistBean> grouponList = new ArrayList<>();
    /**
     * Cars grouped by year model, in server order; the first car of the first group is the
     * fallback selection when the intent carries no carId.
     */
    private List<EngineSerialCarBean> engineSerialCars = new ArrayList<>();
    /**
     * Stays true until the serial-car request succeeds. While it is true, the car picker does not
     * open, and a submit without a carId returns without sending. Only onSuccess clears it.
     */
    private boolean carListPending = true;

    private ListView priceListView;
    private ImageView carLogoView;
    private TextView cityView;
    private TextView carNameView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private PromotionAdapter promotionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls wrap the layout, listener and data setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_price);

        // initViews must run first: it creates priceListView and the header views that
        // bindListeners and initData use.
        initViews();
        bindListeners();

        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {

        // A non-empty code on the choose-car city wins over the app's current city;
        // requestPromotions makes the same choice for its cityid.
        if(TextUtils.isEmpty(AppUtils.getChooseCarCity().getCode())) {
            cityId = AppUtils.getCity(AskPriceActivity.this).getCode();
            cityView.setText(AppUtils.getCity(AskPriceActivity.this).getName());
        } else {
            cityId = AppUtils.getChooseCarCity().getCode();
            cityView.setText(AppUtils.getChooseCarCity().getName());
        }


        // serialId is always read. When carId is empty, the logo, name, brandId and guidePrice
        // stay unset until requestSerialCars selects the first loaded car.
        carId = getIntent().getStringExtra("carId");
        serialId = getIntent().getStringExtra("serialId");
        if(!TextUtils.isEmpty(carId)) {
            ImageLoader.loadImage(this, getIntent().getStringExtra("url"), carLogoView);
            carNameView.setText(getIntent().getStringExtra("name"));
            brandId = getIntent().getStringExtra("brandId");
            guidePrice = getIntent().getStringExtra("guidePrice");
        }


        // The adapter reads grouponList directly, so after a parse it only needs
        // notifyDataSetChanged.
        promotionAdapter = new PromotionAdapter();
        priceListView.setAdapter(promotionAdapter);

        requestPromotions();
        // Sends the serialId read from the intent above, so the intent must be read before this
        // call.
        requestSerialCars();

    }

    private void bindListeners() {

        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AskPriceActivity.class);
                finish();
            }
        });

        findViewById(R.id.head_activity_ask_price_select_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AskPriceActivity.class);
                // Ignored until requestSerialCars has succeeded. The whole grouped list goes as a
                // Serializable extra under "list", the key AskPriceChooseCarActivity reads.
                if(!carListPending) {
                    Intent intent = new Intent(AskPriceActivity.this, AskPriceChooseCarActivity.class);
                    intent.putExtra("list", (Serializable) engineSerialCars);
                    // Request code 99 routes the picked car to the first branch of
                    // onActivityResult.
                    startActivityForResult(intent, 99);
                }
            }
        });

        findViewById(R.id.activity_ask_price_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AskPriceActivity.class);
                // validateInput returns true when a check failed, so submitPrice runs only on
                // false.
                boolean validateError = validateInput();
                if(!validateError) {
                    submitPrice();
                }
            }
        });

        findViewById(R.id.head_activity_ask_price_city_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AskPriceActivity.class);
                Intent intent = new Intent(AskPriceActivity.this, CityActivity.class);
                // Request code 98 routes the picked city to the second branch of onActivityResult.
                startActivityForResult(intent, 98);
            }
        });

        priceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, AskPriceActivity.class);
                Analytics.onEvent((Context) AskPriceActivity.this, "home_promotion_area", StatConstants.NAMES.get("home_promotion_area"));
                Intent intent = null;
                // skip the list header
                position--;
                // Example: the header is ListView position 0, so a tap on it becomes -1 and
                // returns. The first promotion row, position 1, maps to grouponList index 0.
                if (position < 0) {
                    return;
                }
                // Only types 1, 2 and 3 map to a sign-up screen; any other type does nothing.
                switch (grouponList.get(position)
                        .getGroupontype()) {
                    case 1:
                        intent = new Intent(AskPriceActivity.this, ZhekouSignUpActivity.class);
                        break;
                    case 2:
                        intent = new Intent(AskPriceActivity.this, BijiaSignUpActivity.class);
                        break;
                    case 3:
                        intent = new Intent(AskPriceActivity.this, CuxiaoSignUpActivity.class);
                        break;
                    default:
                        return;
                }
                // The header-shifted position from above indexes grouponList here too, so the same
                // promotion's id is passed on.
                intent.putExtra("GROUPONID", grouponList.get(position)
                        .getGrouponid());
                startActivity(intent);
            }
        });
    }

    private void initViews() {

        ((TextView)findViewById(R.id.toolbar_title_tv)).setText("询底价");
        priceListView = (ListView) findViewById(R.id.activity_ask_price_listview);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent so it can be added as a list header, which makes the form
        // scroll together with the promotion rows.
        View headerView = inflater.inflate(R.layout.head_activity_ask_price_listview, null);

        carLogoView = (ImageView) headerView.findViewById(R.id.head_activity_ask_price_logo);
        cityView = (TextView) headerView.findViewById(R.id.head_activity_ask_price_city);
        carNameView = (TextView)headerView.findViewById(R.id.head_activity_ask_price_name);
        nameEdit = (EditText)headerView.findViewById(R.id.head_activity_ask_price_name_edit);
        phoneEdit = (EditText)headerView.findViewById(R.id.head_activity_ask_price_phone_edit);

        // addHeaderView shifts every adapter row down by one, which is why the item click
        // subtracts one.
        priceListView.addHeaderView(headerView);
    }

    /**
     * Returns true on error and shows one toast, for the first failed check only: an empty name or
     * phone first, then the phone format through AppUtils.isPhoneNumber. Both fields are trimmed,
     * so input of only spaces counts as empty.
     */
    private boolean validateInput() {
        boolean error = false;

        if(TextUtils.isEmpty(nameEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            error = true;
            ToastUtil.showToast(AskPriceActivity.this, "姓名或手机号不能为空");
        } else if(!AppUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            ToastUtil.showToast(AskPriceActivity.this, "手机号不合法");
            error = true;
        } else if(TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.showToast(AskPriceActivity.this, "姓名为空");
            error = true;
        }


        return error;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current car and city unchanged.
        if(resultCode == RESULT_OK) {
            if(requestCode == 99) {
                // The picker returns one CarBean under "bean". Its serialId replaces the one from
                // the intent, so a later submit sends the picked car's serial.
                CarBean carBean = (CarBean)data.getSerializableExtra("bean");
                serialId = carBean.getSerialId();
                carId = carBean.getCarId();
                brandId = carBean.getBrandId();
                guidePrice = carBean.getGuidePrice();
                ImageLoader.loadImage(AskPriceActivity.this, carBean.getCarLogo(), carLogoView);
                carNameView.setText(carBean.getCarName());
            } else if(requestCode == 98) {
                // Only cityId and the label change here; the promotions already shown are not
                // requested again.
                cityId = data.getStringExtra("code");
                cityView.setText(data.getStringExtra("city"));
            }
        }
    }

    private void requestSerialCars() {
        Map<String, String> request = new HashMap<String, String>();
        // serialId goes into the map as it is, null included, when the intent lacked it.
        request.put("serialid", serialId);

        requestHelper.request(AskPriceActivity.this, 23, request, true,
                new RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parseSerialCars(result);
                        // Cleared only after parsing has filled engineSerialCars, so the picker
                        // and submit never see the list half built.
                        carListPending = false;

                        // Only when the intent gave no car does the first car of the first year
                        // group become the selection. It fills the same fields that
                        // onActivityResult fills for a picked car.
                        if(TextUtils.isEmpty(carId)) {
                            if(engineSerialCars.size() > 0) {
                                ImageLoader.loadImage(AskPriceActivity.this, engineSerialCars.get(0).getList().get(0).getCarLogo(), carLogoView);
                                carNameView.setText(engineSerialCars.get(0).getList().get(0).getCarName());
                                carId = engineSerialCars.get(0).getList().get(0).getCarId();
                                brandId= engineSerialCars.get(0).getList().get(0).getBrandId();
                                guidePrice = engineSerialCars.get(0).getList().get(0).getGuidePrice();
                            }
                        }
                    }

                    @Override
                    public void onStatusError(String reason) {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Appends one EngineSerialCarBean for each element of "data", holding that element's "carList"
     * entries as CarBeans, with "img" stored as the car logo. Any exception, such as a missing
     * array, is printed and ends parsing, and the groups added before it are kept.
     */
    private void parseSerialCars(String result) {

        try {
            JSONObject root = JSONObjectInstrumentation.init(result);

            JSONArray array = root.optJSONArray("data");

            for(int i=0; i<array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                EngineSerialCarBean engineSerialCarBean = new EngineSerialCarBean();
                engineSerialCarBean.setEngine(object.optString("yearModel"));

                List<CarBean> carBeans = new ArrayList<>();
                JSONArray carArray = object.optJSONArray("carList");

                for(int j=0; j<carArray.length(); j++) {
                    JSONObject carObj = carArray.optJSONObject(j);

                    CarBean carBean = new CarBean();
                    carBean.setCarId(carObj.optString("carId"));
                    carBean.setSerialId(carObj.optString("serialId"));
                    carBean.setCarName(carObj.optString("carName"));
                    carBean.setCarLogo(carObj.optString("img"));
                    carBean.setEngine(carObj.optString("engine"));
                    carBean.setGuidePrice(carObj.optString("guidePrice"));
                    carBean.setSellStatus(carObj.optString("sellStatus"));
                    carBean.setBrandId(carObj.optString("brandId"));

                    carBeans.add(carBean);
                }

                engineSerialCarBean.setList(carBeans);

                engineSerialCars.add(engineSerialCarBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void submitPrice() {
        // Strips the unit character so the server gets only the number, for example "12.5万"
        // becomes "12.5"; skipped while no car has set guidePrice yet.
        if(guidePrice != null) {
            guidePrice = guidePrice.replaceAll("万", "");
        }
        // Name and phone are trimmed the same way validateInput checked them.
        Map<String, String> request = new HashMap<String, String>();
        request.put("cityid", cityId);
        request.put("name", nameEdit.getText().toString().trim());
        request.put("phone", phoneEdit.getText().toString().trim());

        // With no selected carId, the first loaded car's id is used. If the list is not loaded or
        // is empty, nothing is sent and no message is shown.
        if(TextUtils.isEmpty(carId)) {
            if(engineSerialCars.size() > 0 && !carListPending) {
                request.put("carid", engineSerialCars.get(0).getList().get(0).getCarId());
            } else {
                return;
            }
        } else {
            request.put("carid", carId);
        }
        request.put("brandId", brandId);
        request.put("serialId", serialId);
        request.put("guidePrice", guidePrice);

        // The reply's data.status picks the toast: 0 means the enquiry was accepted, 1 means this
        // model was already asked about today, and 2 means the daily limit was reached. Any other
        // value shows nothing.
        requestHelper.request(AskPriceActivity.this, 22, request, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObjectInstrumentation.init(result);
                    String status = obj.optJSONObject("data").optString("status");
                    if(status.equals("0")) {
                        ToastUtil.showToast(AskPriceActivity.this, "询价成功,稍后会有实时报价信息发送到您的手机上,请耐心等候!");
                    } else if(status.equals("1")) {
                        ToastUtil.showToast(AskPriceActivity.this, "询价失败，同款车型每天只能询价一次,请勿重复询价");
                    } else if(status.equals("2")) {
                        ToastUtil.showToast(AskPriceActivity.this, "询价失败，已达日询价次数上线");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStatusError(String reason) {

            }

            @Override
            public void onError() {

            }
        });

    }

    private void requestPromotions() {

        Map<String, String> request = new HashMap<String, String>();
        // Makes the same city choice as initData, worked out again here instead of read from
        // cityId.
        if(TextUtils.isEmpty(AppUtils.getChooseCarCity().getCode())) {
            request.put("cityid", AppUtils.getCity(AskPriceActivity.this).getCode());
        } else {
            request.put("cityid", AppUtils.getChooseCarCity().getCode());
        }

        requestHelper.request(AskPriceActivity.this, 3, request, true,
                new RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parseGroupons(result);
                        // Refreshes the rows after parseGroupons has appended to grouponList.
                        promotionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStatusError(String reason) {

                    }

                    @Override
                    public void onError() {

                    }
                });

    }

    /**
     * Appends one GrouponlistBean for each "grouponlist" element. groupontype goes through
     * Integer.parseInt, so a missing or non-numeric value throws; the catch then stops the loop
     * and keeps only the beans added before it.
     */
    private void parseGroupons(String result) {
        try {
            JSONObject root = JSONObjectInstrumentation.init(result);

            JSONArray array = root.optJSONObject("data").optJSONArray("grouponlist");

            for(int i=0; i<array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                GrouponListBean.DataBean.GrouponlistBean bean = new GrouponListBean.DataBean.GrouponlistBean();
                bean.setEndtime(object.optString("endtime"));
                bean.setStarttime(object.optString("starttime"));
                bean.setSuperscript(object.optString("superscript"));
                bean.setGrouponid(object.optString("grouponid"));
                bean.setBrandlogo(object.optString("brandlogo"));
                bean.setBrandid(object.optString("brandid"));
                bean.setNumber(object.optString("number"));
                bean.setStage(object.optString("stage"));
                bean.setDiscount(object.optString("discount"));
                bean.setGroupontype(Integer.parseInt(object.optString("groupontype")));
                bean.setImgurl(object.optString("imgurl"));
                bean.setGrouponname(object.optString("grouponname"));

                grouponList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The lifecycle overrides below only add ActivityInfo trace calls around the super calls.
     * onStart passes the simple class name, while the others pass the full name.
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

    /**
     * Renders grouponList rows. The item click indexes grouponList itself and never calls getItem
     * or getItemId.
     */
    private class PromotionAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return grouponList.size();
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
            PromotionViewHolder holder;
            // A recycled view with no holder tag is inflated again instead of being cast.
            if (convertView == null || convertView.getTag() == null){
                holder = new PromotionViewHolder();
                convertView = LayoutInflater.from(AskPriceActivity.this).inflate(R.layout.home_item_promotions, null);

                holder.promotionImage = (ImageView) convertView.findViewById(R.id.home_item_promotions_imgv);
                holder.titleView = (TextView)convertView.findViewById(R.id.home_item_promotions_title_tv);
                holder.dateView = (TextView) convertView.findViewById(R.id.home_item_promotions_date_tv);
                holder.countView = (TextView) convertView.findViewById(R.id.home_item_promotions_count_tv);
                holder.typeView = (TextView)convertView.findViewById(R.id.home_item_promotions_type_tv);
                convertView.setTag(holder);
            } else {
                holder = (PromotionViewHolder)convertView.getTag();
            }

            holder.titleView.setText(grouponList.get(position).getGrouponname());

            // Type 1 shows the end time as a group-buy month and day; other types show month, day
            // and hour plus a sign-up deadline suffix. Either way, endtime must be a numeric
            // string for Long.parseLong.
            if(grouponList.get(position).getGroupontype() ==1) {
                holder.dateView.setText("团购时间：" + DateUtil.formatChineseMonthDay(Long.parseLong(grouponList.get(position).getEndtime())));
            } else {
                holder.dateView.setText(DateUtil.formatChineseMonthDayHourSpaced(Long.parseLong(grouponList.get(position).getEndtime())) + "截止报名");
            }
            holder.countView.setText("已有" + grouponList.get(position).getNumber() + "人报名");

            // Set visible on every bind, so a recycled row shows its superscript whatever the
            // layout's default is.
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(grouponList.get(position).getSuperscript());

            ImageLoader.loadImage(AskPriceActivity.this, grouponList.get(position).getImgurl(), holder.promotionImage);

            return convertView;
        }

        private class PromotionViewHolder{
            private ImageView promotionImage;
            private TextView titleView;
            private TextView dateView;
            private TextView countView;
            private TextView typeView;
        }
    }


}
