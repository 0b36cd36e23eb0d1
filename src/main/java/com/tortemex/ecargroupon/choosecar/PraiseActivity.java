/*
 * Shows a ranked list of car ratings for one car series, re-sorted by whichever of seven labels
 * the user picks. When a ranking comes back empty, it shows a price-inquiry form in the list
 * header instead. onCreate builds the header views, wires the listeners, then initData fills the
 * labels and requests the first ranking. Each loadPraiseList call sends serialId and a 1-based
 * label index, and parsePraiseList refills praiseBeans, which PraiseAdapter draws. The empty case
 * picks a default city and calls loadCarList to preselect a trim, while the series, trim and city
 * pickers report back through onActivityResult and update the shared fields that submitAskPrice
 * sends.
 */
package com.tortemex.ecargroupon.choosecar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.NoScrollGridView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.EngineSerialCarBean;
import com.tortemex.ecargroupon.beans.choosecar.PraiseBean;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 口碑列表页
 */
@Instrumented
public class PraiseActivity extends BaseActivity {

    private ListView praiseListView;//列表
    private PraiseAdapter praiseAdapter;
    private LinearLayout emptyLayout;//空占位图
    private ImageView bannerImage;//banner
    private TextView brandNameText;//品牌名称
    private NoScrollGridView brandGridView;//标签
    private BrandAdapter brandAdapter;
    /**
     * Label texts in display order; position i in the grid is sent to the server as labeltype i +
     * 1, so the first label maps to 1 and the seventh to 7.
     */
    private List<String> brandLabels = new ArrayList();//排序标签名称
    /**
     * Holds one entry fewer than brandLabels because the first label has no detail line;
     * PraiseAdapter reads it at selectedIndex - 1.
     */
    private List<String> detailLabels = new ArrayList();//列表项中详细评分的标题
    /**
     * Shared by both adapters: BrandAdapter marks this grid position, and PraiseAdapter uses it to
     * choose the detail title.
     */
    private int selectedIndex = 0;//当前被选中的标签index
    private int selectedColor = Color.parseColor("#ff6c00");//被选中的标签颜色
    private int normalColor = Color.parseColor("#666666");//正常的标签颜色
    private List<PraiseBean> praiseBeans = new ArrayList();//口碑list
    private LinearLayout nullLayout;//空页面
    private ImageView askPriceLogo;//询价视图中的车图片
    private TextView cityText;//询价视图中的城市
    private TextView carNameText;//询价视图中的车名
    private EditText nameEdit;//询价视图中姓名
    private EditText phoneEdit;//询价视图中手机号
    private Button submitButton;//询价视图中的提交按钮
    private String brandId;//询价视图中的品牌ID
    /**
     * The empty default is replaced in initData by the "serialId" intent extra, which is null when
     * the extra is absent, and later by onActivityResult picks.
     */
    private String serialId = "";//询价视图中的车系ID
    private String carId;//询价视图中车ID
    private String guidePrice;//询价视图中指导价
    private String cityCode;//询价视图中城市id
    private LinearLayout allLookLayout;//查看全部车款布局
    private RelativeLayout selectCarLayout;//选择车款布局
    private RelativeLayout cityLayout;
    /**
     * Cleared only when loadCarList succeeds; until then the trim picker ignores taps and
     * submitAskPrice will not fall back to the first loaded trim.
     */
    private boolean carListPending = true;//车款列表还没有加载成功前不能被点击
    /**
     * Trims grouped by the "yearModel" value, filled by parseCarList and handed whole to the trim
     * picker.
     */
    private List<EngineSerialCarBean> engineSerialCars = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole setup, so the traced span includes view
        // inflation and the first request being queued.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        // initViews must run first because bindListeners and initData both use the header views it
        // looks up; calling them earlier would hit null fields.
        initViews();
        bindListeners();
        initData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        brandLabels.add("综合得分");
        brandLabels.add("空间最大");
        brandLabels.add("油耗最低");
        brandLabels.add("动力最好");
        brandLabels.add("刹车最短");
        brandLabels.add("车内最静");
        brandLabels.add("做工最细");
        detailLabels.add("腿部空间：");
        detailLabels.add("实测油耗：");
        detailLabels.add("加速时间：");
        detailLabels.add("刹车距离：");
        detailLabels.add("车内噪音：");
        detailLabels.add("外观接缝差值：");
        //广告图片高度为屏幕宽度的一半
        bannerImage.getLayoutParams().height = AppUtils.getDisplayMetrics(this).widthPixels / 2;
        // Splits the width left over after 262dp of cells into three gaps; for example, a 1080px
        // screen where dp2px returns 786 gives (1080 - 786) / 3 = 98px.
        brandGridView.setHorizontalSpacing((AppUtils.getDisplayMetrics(this).widthPixels - AppUtils.dp2px(this, 262.0F)) / 3);
        brandGridView.setVisibility(View.GONE);
        // Overwrites the "" default, so serialId can become null if the caller passed no
        // "serialId" extra.
        serialId = getIntent().getStringExtra("serialId");
        brandNameText.setText(getIntent().getStringExtra("brand"));
        brandAdapter = new BrandAdapter();
        praiseAdapter = new PraiseAdapter();
        brandGridView.setAdapter(brandAdapter);
        praiseListView.setAdapter(praiseAdapter);
        // Requests label type 1, matching selectedIndex 0 so the first label shows as checked.
        loadPraiseList(1);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseActivity.class);
                finish();
            }
        });
        findViewById(R.id.head_activity_praise_select_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseActivity.class);
                Intent intent = new Intent(PraiseActivity.this, ChooseBrandCarActivity.class);
                // Request code 99 is matched in onActivityResult, which switches to the chosen
                // series and reloads the ranking.
                startActivityForResult(intent, 99);
            }
        });
        brandGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                CrashTrail.getInstance().onItemClickEnter(view, i, PraiseActivity.class);
                // selectedIndex is stored before notifyDataSetChanged so the redraw moves the
                // check icon, and it is read again when rows and detail titles are drawn.
                selectedIndex = i;
                brandAdapter.notifyDataSetChanged();
                loadPraiseList(i + 1);
            }
        });
        praiseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                CrashTrail.getInstance().onItemClickEnter(view, i, PraiseActivity.class);
                // Row positions count the header as 0, so tapping the first car (position 1) opens
                // praiseBeans.get(0).
                Intent intent = new Intent(PraiseActivity.this, PraiseDetailActivity.class);
                intent.putExtra("carId", praiseBeans.get(i - 1).getCarId());//此处要减1，由于上面有一个头
                // Forwards the serialId from the launching intent, not the field, so a series
                // chosen through request 99 is not what is passed here.
                intent.putExtra("serialId", getIntent().getStringExtra("serialId"));
                startActivity(intent);
            }
        });
        //选择车款
        selectCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseActivity.class);
                // Taps before the trim list loads are dropped silently rather than opening an
                // empty picker.
                if (!carListPending) {
                    Intent intent = new Intent(PraiseActivity.this, AskPriceChooseCarActivity.class);
                    // The field is declared as List but holds an ArrayList, so the cast to
                    // Serializable succeeds; request code 100 brings the picked trim back.
                    intent.putExtra("list", (Serializable) engineSerialCars);
                    startActivityForResult(intent, 100);
                }
            }
        });
        //提交数据
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseActivity.class);
                // validateForm returns true for invalid input, so the request goes out only when
                // it returns false.
                if (!validateForm())
                    submitAskPrice();
            }
        });
        //选择城市
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseActivity.class);
                Intent intent = new Intent(PraiseActivity.this, CityActivity.class);
                // Request code 101 returns the city code and name to onActivityResult.
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.toolbar_title_tv);
        titleText.setText("口碑");
        praiseListView = (ListView) findViewById(R.id.activity_praise_listview);
        //头
        View head = LayoutInflater.from(this).inflate(R.layout.head_activity_praise, null);
        //拦截头部点击，避免触发列表项点击
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseActivity.class);
            }
        });
        // These views live in the inflated header, not in the activity layout, so they must be
        // looked up through head rather than with findViewById.
        emptyLayout = (LinearLayout) head.findViewById(R.id.head_activity_praise_empty);
        bannerImage = (ImageView) head.findViewById(R.id.head_activity_praise_img);
        brandNameText = (TextView) head.findViewById(R.id.head_activity_praise_brand_tv);
        brandGridView = (NoScrollGridView) head.findViewById(R.id.head_activity_praise_gridview);
        nullLayout = (LinearLayout) head.findViewById(R.id.head_activity_praise_null_linear);
        askPriceLogo = (ImageView) head.findViewById(R.id.head_activity_ask_price_logo);
        cityText = (TextView) head.findViewById(R.id.head_activity_ask_price_city);
        carNameText = (TextView) head.findViewById(R.id.head_activity_ask_price_name);
        nameEdit = (EditText) head.findViewById(R.id.head_activity_ask_price_name_edit);
        phoneEdit = (EditText) head.findViewById(R.id.head_activity_ask_price_phone_edit);
        submitButton = (Button) head.findViewById(R.id.head_activity_ask_price_btn);
        allLookLayout = (LinearLayout) head.findViewById(R.id.head_activity_ask_price_alllook_linear);
        selectCarLayout = (RelativeLayout) head.findViewById(R.id.head_activity_ask_price_select_car);
        cityLayout = (RelativeLayout) head.findViewById(R.id.head_activity_ask_price_city_view);
        // Adding the header makes it position 0 of the ListView, which shifts every praise row
        // down by one.
        praiseListView.addHeaderView(head);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled pickers change nothing, and on success data is read
        // without a null check.
        if (resultCode == -1) {
            if (requestCode == 99) {
                //选择车系返回
                CarBean carSerialBean = (CarBean) data.getSerializableExtra("bean");
                // Clearing carId lets the next loadCarList success preselect the first trim of the
                // new series instead of keeping a trim from the old one.
                serialId = carSerialBean.getSerialId();
                carId = null;
                brandNameText.setText(carSerialBean.getSerialName());
                // Reloads with the currently checked label so the grid selection and the list stay
                // in step.
                loadPraiseList(selectedIndex + 1);
            } else if (requestCode == 100) {
                //选择车款返回
                CarBean bean = (CarBean) data.getSerializableExtra("bean");
                // A picked trim sets every inquiry field at once, including serialId, so a later
                // submit uses this trim's series.
                serialId = bean.getSerialId();
                carId = bean.getCarId();
                brandId = bean.getBrandId();
                guidePrice = bean.getGuidePrice();
                ImageLoader.loadImage(PraiseActivity.this, bean.getCarLogo(), askPriceLogo);
                carNameText.setText(bean.getCarName());
            } else if (requestCode == 101) {
                //选择城市返回
                cityCode = data.getStringExtra("code");
                // cityCode was set from the "code" extra just above; only the name is shown.
                cityText.setText(data.getStringExtra("city"));
            }
        }
    }

    /**
     * 加载口碑list
     *
     * @param index 标签index
     */
    private void loadPraiseList(int index) {
        Map<String, String> params = new HashMap();
        // With the third label checked, the request sends serialid plus labeltype "3".
        params.put("serialid", serialId);
        params.put("labeltype", "" + index);
        requestHelper.request(this, 15, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                parsePraiseList(response);
                // An empty ranking, including one whose parse failed after the clear, switches the
                // header into the inquiry form.
                if (praiseBeans.size() <= 0) {
                    nullLayout.setVisibility(View.VISIBLE);
                    allLookLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    //设置默认数据
                    if (TextUtils.isEmpty(AppUtils.getChooseCarCity().getCode())) {
                        // Uses the city saved for choosing cars when its code is non-empty, and
                        // otherwise the app's general city.
                        cityCode = AppUtils.getCity(PraiseActivity.this).getCode();
                        cityText.setText(AppUtils.getCity(PraiseActivity.this).getName());
                    } else {
                        cityCode = AppUtils.getChooseCarCity().getCode();
                        cityText.setText(AppUtils.getChooseCarCity().getName());
                    }
                    // The trim list is fetched only on this empty path, so carListPending stays
                    // true while the ranking has rows.
                    loadCarList();
                } else {
                    nullLayout.setVisibility(View.GONE);
                }
                // Runs in both branches so the list always reflects the refilled praiseBeans.
                praiseAdapter.notifyDataSetChanged();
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
     * 解析口碑list
     */
    private void parsePraiseList(String data) {
        try {
            // A missing "data" object throws before the clear below; the catch then leaves the
            // previous praiseBeans in place.
            JSONObject json = JSONObjectInstrumentation.init(data);
            JSONObject dataJson = json.optJSONObject("data");
            ImageLoader.loadImage(this, dataJson.optString("banner"), bannerImage);
            JSONArray carListJson = dataJson.optJSONArray("carList");
            // Cleared after the banner load, so a missing "carList" array throws here and leaves
            // the list empty rather than stale.
            praiseBeans.clear();
            for (int i = 0; i < carListJson.length(); i++) {
                JSONObject object = carListJson.optJSONObject(i);
                PraiseBean bean = new PraiseBean();
                bean.setCarId(object.optString("carid"));
                bean.setScore(object.optString("score"));
                bean.setStar(object.optString("star"));
                bean.setCarName(object.optString("carname"));
                bean.setCarLogo(object.optString("logourl"));
                // The server key is read exactly as "exetraDesc".
                bean.setDesc(object.optString("exetraDesc"));
                praiseBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载车款列表
     */
    private void loadCarList() {
        Map<String, String> params = new HashMap();
        params.put("serialid", serialId);
        requestHelper.request(this, 23, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                parseCarList(response);
                carListPending = false;
                // Preselects only when no trim was chosen yet, so a trim picked through request
                // 100 is not overwritten by a later load.
                if (TextUtils.isEmpty(carId) && engineSerialCars.size() > 0) {
                    // Takes the first trim of the first year group; that group must contain at
                    // least one car.
                    ImageLoader.loadImage(PraiseActivity.this, engineSerialCars.get(0).getList().get(0).getCarLogo(), askPriceLogo);
                    carNameText.setText(engineSerialCars.get(0).getList().get(0).getCarName());
                    carId = engineSerialCars.get(0).getList().get(0).getCarId();
                    brandId = engineSerialCars.get(0).getList().get(0).getBrandId();
                    guidePrice = engineSerialCars.get(0).getList().get(0).getGuidePrice();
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
     * 解析车款list
     *
     * @param data 获取到的数据
     */
    private void parseCarList(String data) {
        try {
            JSONObject json = JSONObjectInstrumentation.init(data);
            // A missing "data" array throws after nothing is cleared, so engineSerialCars keeps
            // its earlier groups.
            JSONArray arrayJson = json.optJSONArray("data");
            // The list is cleared first, so each call of loadCarList replaces the groups in
            // engineSerialCars.
            engineSerialCars.clear();
            for (int i = 0; i < arrayJson.length(); i++) {
                EngineSerialCarBean bean = new EngineSerialCarBean();
                JSONObject object = arrayJson.optJSONObject(i);
                bean.setEngine(object.optString("yearModel"));
                List<CarBean> list = new ArrayList<>();
                JSONArray childArray = object.optJSONArray("carList");
                // A group without "carList" throws here, leaving only the groups added before it.
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject childJson = childArray.optJSONObject(j);
                    CarBean carBean = new CarBean();
                    carBean.setCarId(childJson.optString("carId"));
                    carBean.setSerialId(childJson.optString("serialId"));
                    carBean.setCarName(childJson.optString("carName"));
                    carBean.setCarLogo(childJson.optString("img"));
                    carBean.setEngine(childJson.optString("engine"));
                    carBean.setGuidePrice(childJson.optString("guidePrice"));
                    carBean.setSellStatus(childJson.optString("sellStatus"));
                    carBean.setBrandId(childJson.optString("brandId"));
                    list.add(carBean);
                }
                bean.setList(list);
                engineSerialCars.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 排序标签Adapter
     */
    private class BrandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One grid cell per label, so the grid always shows seven cells.
            return brandLabels.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            BrandViewHolder holder;
            // Recycled cells carry their holder as the tag; a view without one is inflated fresh.
            if (convertView != null && convertView.getTag() != null) {
                holder = (BrandViewHolder) convertView.getTag();
            } else {
                holder = new BrandViewHolder();
                convertView = LayoutInflater.from(PraiseActivity.this).inflate(R.layout.item_activity_praise_gridview, null);
                holder.labelText = (TextView) convertView.findViewById(R.id.item_activity_praise_gridview_text);
                holder.checkedIcon = (ImageView) convertView.findViewById(R.id.item_activity_praise_gridview_img);
                convertView.setTag(holder);
            }
            // Both branches set visibility and color because recycled cells may still show the
            // previous selection.
            if (selectedIndex == position) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.labelText.setTextColor(selectedColor);
            } else {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
                holder.labelText.setTextColor(normalColor);
            }
            // Labels are read by position, so the grid order is the same as the labeltype order.
            holder.labelText.setText(brandLabels.get(position));
            return convertView;
        }

        private class BrandViewHolder {
            private TextView labelText;//标签
            private ImageView checkedIcon;//被选中的图标
        }
    }

    /**
     * 口碑Adapter
     */
    private class PraiseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return praiseBeans.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            PraiseViewHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (PraiseViewHolder) convertView.getTag();
            } else {
                holder = new PraiseViewHolder();
                convertView = LayoutInflater.from(PraiseActivity.this).inflate(R.layout.item_activity_praise_listview, null);
                holder.rankImage = (ImageView) convertView.findViewById(R.id.item_activity_praise_listview_lv);
                holder.logoImage = (ImageView) convertView.findViewById(R.id.item_activity_praise_listview_logo);
                holder.detailView = (LinearLayout) convertView.findViewById(R.id.item_activity_praise_listview_detail_view);
                holder.starView = (LinearLayout) convertView.findViewById(R.id.item_activity_praise_listview_star_view);
                holder.detailTitleText = (TextView) convertView.findViewById(R.id.item_activity_praise_listview_detail_title);
                holder.scoreText = (TextView) convertView.findViewById(R.id.item_activity_praise_listview_score);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_activity_praise_listview_name);
                holder.detailText = (TextView) convertView.findViewById(R.id.item_activity_praise_listview_detail_text);
                convertView.setTag(holder);
            }
            //显示排名
            if (position == 0) {
                holder.rankImage.setVisibility(View.VISIBLE);
                // Only the first three rows get a rank badge, and later rows hide it because their
                // views may be recycled from a ranked row.
                holder.rankImage.setBackgroundResource(R.drawable.diyi);
            } else if (position == 1) {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setBackgroundResource(R.drawable.dier);
            } else if (position == 2) {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setBackgroundResource(R.drawable.disan);
            } else {
                holder.rankImage.setVisibility(View.GONE);
            }
            holder.detailView.setVisibility(View.GONE);
            // The adapter position has no header offset; the ListView applies the header shift
            // itself.
            holder.nameText.setText(praiseBeans.get(position).getCarName());
            ImageLoader.loadImage(PraiseActivity.this, praiseBeans.get(position).getCarLogo(), holder.logoImage);
            holder.scoreText.setText(praiseBeans.get(position).getScore() + "分");
            //综合评分详情不显示
            if (selectedIndex != 0) {
                // With selectedIndex 2 the title is detailLabels.get(1), "实测油耗：". With
                // selectedIndex 0 the title is left as it was.
                holder.detailTitleText.setText(detailLabels.get(selectedIndex - 1));
            }
            // The star field must be an integer string; parseInt throws NumberFormatException for
            // anything else, including the empty string optString gives for a missing key.
            AppUtils.drawStars(PraiseActivity.this, Integer.parseInt(praiseBeans.get(position).getStar()), holder.starView);
            return convertView;
        }

        private class PraiseViewHolder {
            private ImageView rankImage;//排名图片
            private ImageView logoImage;//车logo
            private TextView scoreText;//分数
            private TextView nameText;//名称
            private TextView detailTitleText;//下面详细评分
            private TextView detailText;//下面详细评分
            private LinearLayout detailView;//详细评分视图
            private LinearLayout starView;
        }
    }

    /**
     * 验证表单
     *
     * @return true 表示验证未通过
     */
    private boolean validateForm() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(this, "姓名或手机号不能为空");
            return true;
        } else {
            // A non-empty phone must still pass AppUtils.isPhoneNumber before the form counts as
            // valid.
            if (!AppUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                ToastUtil.show(this, "手机号不合法");
                return true;
            } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtil.show(this, "姓名为空");
                return true;
            }
        }
        // Reached only when both checks pass, meaning the form is valid.
        return false;
    }

    /**
     * 提交询价数据
     */
    private void submitAskPrice() {
        //车款列表未加载完成前指导价可能为空
        if (guidePrice != null) {
            // The unit suffix is stripped before sending, so "12.5万" becomes "12.5". The field
            // itself is overwritten, so later submits send the same cleaned value.
            guidePrice = guidePrice.replaceAll("万", "");
        }
        Map<String, String> params = new HashMap();
        params.put("cityid", cityCode);
        params.put("name", nameEdit.getText().toString().trim());
        params.put("phone", phoneEdit.getText().toString().trim());
        // Without a chosen trim, the first loaded trim is used; if no trim list has loaded, the
        // submit returns without a request or a message.
        if (TextUtils.isEmpty(carId)) {
            if (engineSerialCars.size() > 0 && !carListPending) {
                params.put("carid", engineSerialCars.get(0).getList().get(0).getCarId());
            } else {
                return;
            }
        } else {
            params.put("carid", carId);
        }
        // brandId and guidePrice may still be null here when carid came from the fallback branch
        // above, because only carId was filled in that path.
        params.put("brandId", brandId);
        params.put("serialId", serialId);
        params.put("guidePrice", guidePrice);
        requestHelper.request(this, 22, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSONObjectInstrumentation.init(response);
                    JSONObject dataJson = json.optJSONObject("data");
                    String status = dataJson.optString("status");
                    // Status "0" means the inquiry was accepted, "1" a repeat inquiry for the same
                    // trim that day, and "2" the daily limit reached; any other status shows
                    // nothing.
                    if (status.equals("0")) {
                        ToastUtil.show(PraiseActivity.this, "询价成功,稍后会有实时报价信息发送到您的手机上,请耐心等候!");
                    } else if (status.equals("1")) {
                        ToastUtil.show(PraiseActivity.this, "询价失败，同款车型每天只能询价一次,请勿重复询价");
                    } else if (status.equals("2")) {
                        ToastUtil.show(PraiseActivity.this, "询价失败，已达日询价次数上线");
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

    @Override
    public void finish() {
        // The finish trace is recorded after super.finish so it follows the framework's own
        // handling.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is recorded before super.onPause runs.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume tracing wraps super.onResume, with the end mark recorded after the framework
        // call.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        // Start tracing wraps super.onStart and uses the simple class name, unlike the other
        // lifecycle hooks.
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        // The stop is recorded only after super.onStop has returned.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
