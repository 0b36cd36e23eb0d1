/*
 * Lets a user sign up for a group buy by showing the groupon data held in the fragment arguments,
 * collecting a car, its colours, a buy way and a registration city through separate picker
 * activities, and posting the form. Each picker is started for a result with its own request code,
 * 100 to 103. onActivityResult stores the returned positions or city code in fields, and the
 * colour picker and submitSignUp later use those fields to index into dataBean's lists. The submit
 * button checks those fields and the name and phone inputs in a fixed order. A logged-out user
 * goes through LoginActivity first, under request 104, and the form is sent once login returns OK.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;
import com.tortemex.ecargroupon.beans.sianup.SignSuccessBean;
import com.tortemex.ecargroupon.common.ChooseCityActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.CommonDialog;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.home.signup.ChooseCarActivity;
import com.tortemex.ecargroupon.home.signup.ColorActivity;
import com.tortemex.ecargroupon.home.signup.FangshiActivity;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 比价 拼团
 */
public class BijiaCantuanFragment extends BaseFragment {

    /**
     * The views from here down are injected by ButterKnife.bind in onCreateView, so they can only
     * be used after that call.
     */
    @BindView(R.id.fragment_cantuan_choosecar_btn)
    Button mChoosecarBtn;
    @BindView(R.id.fragment_cantuan_choosecar_show_linear)
    LinearLayout mChoosecarShowLinear;
    @BindView(R.id.fragment_cantuan_choosecar_chexi_tv)
    TextView mChoosecarChexiTv;
    @BindView(R.id.fragment_cantuan_choosecar_chexing_tv)
    TextView mChoosecarChexingTv;
    @BindView(R.id.fragment_cantuan_choosecar_price_tv)
    TextView mChoosecarPriceTv;
    @BindView(R.id.fragment_cantuan_choosecar_show_imgv)
    ImageView mChoosecarShowImgv;
    @BindView(R.id.fragment_cantuan_choosecar_imgv)
    ImageView mChoosecarImgv;

    @BindView(R.id.fragment_cantuan_color_tv)
    TextView mColorTv;
    @BindView(R.id.fragment_cantuan_liucheng_imgv)
    ImageView mLiuchengImgv;
    @BindView(R.id.fragment_cantuan_color_rela)
    RelativeLayout mColorRela;
    @BindView(R.id.fragment_cantuan_gift_tv)
    TextView mGiftTv;
    @BindView(R.id.fragment_cantuan_dealercount_tv)
    TextView mDealerCountTv;
    @BindView(R.id.fragment_cantuan_submit_btn)
    Button mSubmitBtn;
    @BindView(R.id.fragment_cantuan_gouchefangshi_tv)
    TextView mGouchefangshiTv;
    @BindView(R.id.fragment_cantuan_shangpaichengshi_tv)
    TextView mShangpaichengshiTv;
    @BindView(R.id.fragment_cantuan_name_et)
    EditText mNameEt;
    @BindView(R.id.fragment_cantuan_scrollview)
    ScrollView mScrollView;
    @BindView(R.id.fragment_cantuan_gouchefangshi_rela)
    RelativeLayout mGouchefangshiRela;
    @BindView(R.id.fragment_cantuan_shangpaichengshi_rela)
    RelativeLayout mShangpaichengshiRela;
    @BindView(R.id.fragment_cantuan_tel_et)
    EditText mTelEt;
    @BindView(R.id.fragment_cantuan_gouchechengshi_tv)
    TextView mGouchechengshiTv;
    @BindView(R.id.fragment_cantuan_gift_linear)
    LinearLayout mGiftLinear;
    @BindView(R.id.fragment_bijia_zhaomushijian_tv)
    TextView mZhaomushijianTv;
    @BindView(R.id.fragment_bijia_tuangoumingcheng_tv)
    TextView mTuangoumingchengTv;
    @BindView(R.id.fragment_bijia_tuangoupinpai_tv)
    TextView mTuangoupinpaiTv;
    @BindView(R.id.fragment_bijia_tuangouliangdian_tv)
    TextView mTuangouliangdianTv;
    @BindView(R.id.fragment_bijia_tuangoujiage_tv)
    TextView mTuangoujiageTv;

    /**
     * These are positions into dataBean's buy-way list, series list and the chosen series' car
     * list. A value of -1 means nothing has been picked yet, and both the colour picker and the
     * submit checks test for negative values.
     */
    private int buyWayIndex = -1, serialIndex = -1, carIndex = -1;
    /**
     * Holds the comma-joined colour ids that are sent as carcolor. It starts null and becomes an
     * empty string whenever a new car or colour result arrives.
     */
    private String carColorIds;
    private GroupOnInfoBean.DataBean dataBean;
    /**
     * Holds positions into the chosen car's colour list as returned by ColorActivity. They are
     * sent back to that picker so earlier picks show as selected.
     */
    private ArrayList<Integer> selectedColorIds;
    private String cityCode;//上牌城市


    /**
     * The groupon data arrives through this constructor and is kept in the arguments, so a
     * fragment that the system recreates has it too.
     */
    public BijiaCantuanFragment(GroupOnInfoBean.DataBean dataBean) {
        this.dataBean = dataBean;
        Bundle args = new Bundle();
        args.putSerializable("data", dataBean);
        setArguments(args);
    }

    public BijiaCantuanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the field with the copy from the arguments every time the view is built.
        dataBean = (GroupOnInfoBean.DataBean) getArguments().getSerializable("data");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cantuan_bijia, null);
        // Binding has to happen before setupTouchListener and initViews, because both of them use
        // the injected views.
        ButterKnife.bind(this, v);
        setupTouchListener();
        initViews();
        return v;
    }

    @OnClick({R.id.fragment_cantuan_choosecar_btn, R.id.fragment_cantuan_color_rela, R.id.fragment_cantuan_gouchefangshi_rela
            , R.id.fragment_cantuan_shangpaichengshi_rela, R.id.fragment_cantuan_submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_cantuan_choosecar_btn://选择车型
                Intent intent = new Intent(getActivity(), ChooseCarActivity.class);
                // The whole series list is passed to the picker, which answers under request 100
                // with serialIndex and carIndex positions into that list.
                intent.putExtra("list", (Serializable) dataBean.getSeriallist());
                startActivityForResult(intent, 100);
                break;
            case R.id.fragment_cantuan_color_rela://车辆颜色
                // Colours belong to one car, so the colour picker cannot open until both indexes
                // are set.
                if (serialIndex < 0 || carIndex < 0) {
                    ToastUtil.show(getActivity(), "请选择车型");
                    return;
                }
                List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean.ColorBean> colors = dataBean.getSeriallist().get(serialIndex).
                        getCarlist().get(carIndex).getColor();
                if (colors.size() > 0) {
                    Intent intent1 = new Intent(getActivity(), ColorActivity.class);
                    intent1.putExtra("COLORLIST", (Serializable) colors);
                    // The previous selection, which may be null, is passed so the picker can
                    // preselect it; the result comes back under request 101.
                    intent1.putExtra("SELECTCOLORLIST", selectedColorIds);
                    startActivityForResult(intent1, 101);
                } else {
                    ToastUtil.show(getActivity(), "该车型无颜色可选");
                }
                break;
            case R.id.fragment_cantuan_gouchefangshi_rela://购车方式
                Intent intent2 = new Intent(getActivity(), FangshiActivity.class);
                intent2.putExtra("FANGSHILIST", (Serializable) dataBean.getBuywaylist());
                // The current buy-way index, or -1, is passed so the picker can mark the current
                // choice; the result comes back under request 102.
                intent2.putExtra("FANGSHIINDEX", buyWayIndex);
                startActivityForResult(intent2, 102);
                break;
            case R.id.fragment_cantuan_shangpaichengshi_rela://上牌城市
                Intent intent3 = new Intent(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent3, 103);
                // Passing 0 and 0 switches to the city screen without a transition animation.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.fragment_cantuan_submit_btn://提交报名
                // The checks run in this order and stop at the first failure, showing that
                // failure's toast. The colour choice is not one of them.
                if (serialIndex < 0 || carIndex < 0) {
                    ToastUtil.show(getActivity(), "请选择车型");
                    return;
                } else if (buyWayIndex < 0) {
                    ToastUtil.show(getActivity(), "请选择购车方式");
                    return;
                } else if (TextUtils.isEmpty(cityCode)) {
                    ToastUtil.show(getActivity(), "请选择上牌城市");
                    return;
                } else if (TextUtils.isEmpty(mNameEt.getText())) {
                    ToastUtil.show(getActivity(), "请输入您的姓名");
                    return;
                } else if (TextUtils.isEmpty(mTelEt.getText()) || !AppUtils.isPhoneNumber(mTelEt.getText().toString())) {
                    ToastUtil.show(getActivity(), "请输入正确的手机号");
                    return;
                } else {
                    if (UserSession.isLoggedIn(getActivity())) {
                        submitSignUp();
                    } else {
                        // The typed phone number is handed to the login screen. When login returns
                        // OK under request 104, onActivityResult submits the form.
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("PHONE", mTelEt.getText().toString());
                        startActivityForResult(intent1, 104);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setupTouchListener() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll view hides the keyboard. Returning false leaves the
                // event unconsumed, so scrolling still works.
                hideKeyboard();
                return false;
            }
        });
    }

    private void initViews() {
        //流程图宽高比为645:73，宽度按屏幕宽度的645/750换算
        int imgW = AppUtils.getDisplayMetrics((Context) getActivity()).widthPixels * 645 / 750;
        int imgH = imgW * 73 / 645;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgW, imgH);
        mLiuchengImgv.setLayoutParams(params);

        // The scroll view takes focus before its children, so an EditText does not grab focus and
        // raise the keyboard when the form appears.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);

        //已登录
        if (UserSession.isLoggedIn(getActivity())) {
            // For a logged-in user, the account's phone number is filled in and locked, so the
            // sign-up uses that number.
            mTelEt.setText(UserSession.getUser(getActivity()).getPhone());
            mTelEt.setEnabled(false);
        }

        if (dataBean == null) {
            mGiftLinear.setVisibility(View.GONE);
        } else {
            fillGoodsInfo();
            fillGifts();

            mGouchechengshiTv.setText(dataBean.getBuycityname());
            int dealerCount = dataBean.getDealercount();
            // The span colours characters 6 up to 6 plus the number of digits in the count. For a
            // count of 12 that is characters 6 to 8, which relies on the formatted string placing
            // the count at character 6.
            mDealerCountTv.setText(AppUtils.colorSpan(String.format(getString(R.string.sign_details_submit_prompt), dealerCount), "#e74543", 6, (6 + String.valueOf(dealerCount).length())));
        }
    }

    private void fillGoodsInfo() {
        if (dataBean == null) {
            return;
        }
        mTuangoumingchengTv.setText(dataBean.getGrouponname());
        // The start and end times are shown on two lines joined by 至.
        mZhaomushijianTv.setText(DateUtil.formatDateHourMinute(dataBean.getStarttime()) + " 至\n" + DateUtil.formatDateHourMinute(dataBean.getEndtime()));
        mTuangoupinpaiTv.setText(dataBean.getBrandname());
        mTuangouliangdianTv.setText(dataBean.getLights());
        mTuangoujiageTv.setText(dataBean.getPublishprice());
    }

    private void fillGifts() {
        List<GroupOnInfoBean.DataBean.PreferentialBean> gifts = dataBean.getPreferential();
        // Three gift entries become their three contents joined by newlines. An empty list hides
        // the whole gift section instead.
        if (gifts.size() > 0) {
            String s = "";
            for (int i = 0; i < gifts.size(); i++) {
                if (i > 0) s += "\n";
                GroupOnInfoBean.DataBean.PreferentialBean bean = gifts.get(i);
                s += bean.getContent();
            }
            mGiftTv.setText(s);
        } else {
            mGiftLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker changes nothing, so the earlier choices stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                serialIndex = intent.getIntExtra("serialIndex", -1);
                carIndex = intent.getIntExtra("carIndex", -1);
                // If the picker returns a negative position, the method exits before any lookup or
                // view change. The indexes are already overwritten, though, so the submit checks
                // will report that no car is chosen.
                if (serialIndex < 0 || carIndex < 0) return;
                mChoosecarImgv.setVisibility(View.GONE);
                mChoosecarShowLinear.setVisibility(View.VISIBLE);
                GroupOnInfoBean.DataBean.SeriallistBean seriallistBean = dataBean.getSeriallist().get(serialIndex);
                GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean carlistBean = seriallistBean.getCarlist().get(carIndex);
                mChoosecarChexiTv.setText(seriallistBean.getSerialname());
                mChoosecarChexingTv.setText(carlistBean.getCarname());
                mChoosecarPriceTv.setText("指导价：" + carlistBean.getGuideprice());
                ImageLoader.loadImage(getActivity(), seriallistBean.getSeriallogo(), mChoosecarShowImgv);
                // A new car invalidates the earlier colour choice, so the colour ids, the selected
                // colour positions and the label are cleared.
                carColorIds = "";
                selectedColorIds = null;
                mColorTv.setText("");
            } else if (requestCode == 101) {
                carColorIds = "";
                selectedColorIds = intent.getIntegerArrayListExtra("SELECTCOLORLIST");
                String colorNames = "";
                // For example, selected positions [0, 2] whose colours have ids 11 and 13 and
                // names A and C produce carColorIds "11,13" and the label "A、C". The separators
                // are added only between entries.
                for (int i = 0; i < selectedColorIds.size(); i++) {
                    GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean.ColorBean colorBean = dataBean.getSeriallist().get(serialIndex).
                            getCarlist().get(carIndex).getColor().get(selectedColorIds.get(i));
                    carColorIds += colorBean.getColorid();
                    colorNames += colorBean.getName();
                    if (i != selectedColorIds.size() - 1) {
                        colorNames += "、";
                        carColorIds += ",";
                    }
                }
                mColorTv.setText(colorNames);
            } else if (requestCode == 102) {
                buyWayIndex = intent.getIntExtra("FANGSHIINDEX", -1);
                // The label changes only for an index inside the list, but the index itself is
                // stored either way.
                if (buyWayIndex >= 0 && buyWayIndex < dataBean.getBuywaylist().size()) {
                    mGouchefangshiTv.setText(dataBean.getBuywaylist().get(buyWayIndex).getBuyway());
                }
            } else if (requestCode == 103) {
                String cityName = intent.getStringExtra("CITYNAME");
                mShangpaichengshiTv.setText(cityName);
                // cityCode is the value that submit checks and sends as cardcityid; the city name
                // is only displayed.
                cityCode = intent.getStringExtra("CITYCODE");
            } else if (requestCode == 104) {
                // An OK result from login sends the form straight away with the values already
                // entered. The phone field is then locked, as initViews does for a user who is
                // already logged in.
                submitSignUp();
                mTelEt.setEnabled(false);
            }
        }
    }

    //隐藏键盘方法
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            // The keyboard is hidden from the window of whichever view currently has focus. Any
            // exception, such as when no view has focus, is caught and ignored.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }


    private void submitSignUp() {
        // The progress dialog shown here is dismissed in each of the three callbacks below.
        CommonDialog.show(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("name", mNameEt.getText().toString());
        params.put("phone", mTelEt.getText().toString());
        // The series, car and buy-way values are looked up through the stored indexes, which the
        // submit checks have confirmed are non-negative.
        params.put("grouponid", dataBean.getGrouponid());
        params.put("groupontype", "2");
        params.put("brandid", dataBean.getSeriallist().get(serialIndex).getBrandid());
        params.put("serialid", String.valueOf(dataBean.getSeriallist().get(serialIndex).getSerialid()));
        params.put("carid", String.valueOf(dataBean.getSeriallist().get(serialIndex).getCarlist().get(carIndex).getCarid()));
        params.put("carcolor", carColorIds);
        params.put("cardcityid", cityCode);
        params.put("buycityid", dataBean.getBuycityid());
        params.put("buyway", dataBean.getBuywaylist().get(buyWayIndex).getBuyid());
        requestHelper.request(getActivity(), 5, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                CommonDialog.dismiss();
                // On success, the reply JSON is parsed into SignSuccessBean and passed to
                // BijiaSignSuccessActivity. This fragment stays open beneath it.
                SignSuccessBean bean = JSON.parseObject(result, SignSuccessBean.class);
                Intent intent = new Intent(getActivity(), BijiaSignSuccessActivity.class);
                intent.putExtra("SIGNSUCCESS", bean);
                startActivity(intent);
            }

            @Override
            public void onStatusError(String errorStr) {
                CommonDialog.dismiss();
                ToastUtil.show(getActivity(), "网络繁忙，请稍后重试");
            }

            @Override
            public void onError() {
                CommonDialog.dismiss();
                ToastUtil.show(getActivity(), "网络繁忙，请稍后重试");
            }
        });
    }

}
