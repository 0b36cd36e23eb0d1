/*
 * Shows the details of one discount group-buy and collects a sign-up for it. The group-buy data
 * arrives through the constructor or the saved arguments, and it fills the text views and the gift
 * list when the view is created. The user picks a car in ChooseCarActivity (request 100), whose
 * result indices select a series and a car from the data. Submitting checks the car choice, the
 * name and the phone. It then sends the sign-up directly if the user is logged in, or after
 * LoginActivity returns (request 104). A successful request opens ZhekouSignSuccessActivity with
 * the parsed result.
 */
package com.tortemex.ecargroupon.home.signup.zhekou;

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
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonDialog;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.home.signup.ChooseCarActivity;
import com.tortemex.ecargroupon.my.LoginActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhekouCantuanFragment extends BaseFragment {

    @BindView(R.id.fragment_zhekou_scrollview)
    ScrollView mScrollView;
    @BindView(R.id.fragment_zhekou_tuangoumingcheng_tv)
    TextView mTuangoumingchengTv;
    @BindView(R.id.fragment_zhekou_zhaomushijian_tv)
    TextView mZhaomushijianTv;
    @BindView(R.id.fragment_zhekou_tuangoupinpai_tv)
    TextView mTuangoupinpaiTv;
    @BindView(R.id.fragment_zhekou_jiagejiexiao_tv)
    TextView mJiagejiexiaoTv;
    @BindView(R.id.fragment_zhekou_tuangouliangdian_tv)
    TextView mTuangouliangdianTv;
    @BindView(R.id.fragment_zhekou_tuangoujiage_tv)
    TextView mTuangoujiageTv;
    @BindView(R.id.fragment_zhekou_liucheng_imgv)
    ImageView mLiuchengImgv;
    @BindView(R.id.fragment_zhekou_choosecar_imgv)
    ImageView mChoosecarImgv;
    @BindView(R.id.fragment_zhekou_choosecar_chexi_tv)
    TextView mChoosecarChexiTv;
    @BindView(R.id.fragment_zhekou_choosecar_chexing_tv)
    TextView mChoosecarChexingTv;
    @BindView(R.id.fragment_zhekou_choosecar_price_tv)
    TextView mChoosecarPriceTv;
    @BindView(R.id.fragment_zhekou_choosecar_show_imgv)
    ImageView mChoosecarShowImgv;
    @BindView(R.id.fragment_zhekou_choosecar_show_linear)
    LinearLayout mChoosecarShowLinear;
    @BindView(R.id.fragment_zhekou_choosecar_linear)
    LinearLayout fragmentZhekouChoosecarLinear;
    @BindView(R.id.fragment_zhekou_choosecar_btn)
    Button mChoosecarBtn;
    @BindView(R.id.fragment_zhekou_gift_tv)
    TextView mGiftTv;
    @BindView(R.id.fragment_zhekou_gift_linear)
    LinearLayout mGiftLinear;
    @BindView(R.id.fragment_zhekou_name_et)
    EditText mNameEt;
    @BindView(R.id.fragment_zhekou_tel_et)
    EditText mTelEt;
    @BindView(R.id.fragment_zhekou_submit_btn)
    Button mSubmitBtn;

    /**
     * Indices into groupOnInfo's series list and into that series' car list, set by the car
     * chooser; -1 means no car is chosen, which blocks submission.
     */
    private int serialIndex = -1, carIndex = -1;
    private GroupOnInfoBean.DataBean groupOnInfo;

    /**
     * The data goes in through the constructor and is kept in the arguments, so a fragment that
     * the system recreates has it too.
     */
    public ZhekouCantuanFragment(GroupOnInfoBean.DataBean groupOnInfo){
        this.groupOnInfo = groupOnInfo;
        Bundle args = new Bundle();
        args.putSerializable("data", groupOnInfo);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; the data then comes only from the arguments.
     */
    public ZhekouCantuanFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Always read again from the arguments, which replaces the value the constructor set with
        // the stored one.
        groupOnInfo = (GroupOnInfoBean.DataBean) getArguments().getSerializable("data");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cantuan_zhekou, null);
        ButterKnife.bind(this, view);

        // Both run after binding because they use the bound views.
        initScrollListener();
        initLayout();

        return view;
    }

    @OnClick({R.id.fragment_zhekou_choosecar_btn, R.id.fragment_zhekou_submit_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.fragment_zhekou_choosecar_btn:
                // Without data there is no series list to choose from, so the click is ignored.
                if(groupOnInfo == null){
                    break;
                }
                Intent intent = new Intent(getActivity(), ChooseCarActivity.class);
                intent.putExtra("list", (Serializable) groupOnInfo.getSeriallist());
                startActivityForResult(intent, 100);
                break;
            case R.id.fragment_zhekou_submit_btn:
                // The checks run in the order car, name, phone; the first failure shows a toast
                // and stops the submission.
                if(serialIndex < 0 || carIndex < 0){
                    ToastUtil.show(getActivity(), "请选择车型");
                    return;
                }

                if(TextUtils.isEmpty(mNameEt.getText())){
                    ToastUtil.show(getActivity(), "请输入您的姓名");
                    return;
                }

                if(TextUtils.isEmpty(mTelEt.getText()) || !AppUtils.isPhoneNumber(mTelEt.getText().toString())){
                    ToastUtil.show(getActivity(), "请输入正确的手机号");
                    return;
                }

                // When the user is not logged in, the typed phone is passed to the login screen,
                // and the sign-up continues in onActivityResult under code 104 if the login
                // succeeds.
                if(UserSession.isLoggedIn(getActivity())){
                    submitSignUp();
                }else{
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra("PHONE", mTelEt.getText().toString());
                    startActivityForResult(loginIntent, 104);
                }

                break;
        }
    }

    private void initScrollListener(){
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll view hides the keyboard; returning false lets the
                // ScrollView still handle the touch and scroll.
                hideKeyboard();

                return false;
            }
        });
    }

    private void initLayout(){
        /****************************活动流程*********************************/
        int width_imgv = AppUtils.getDisplayMetrics(getActivity()).widthPixels * 645 / 750;
        // The flow image takes 645/750 of the screen width and keeps a 645:73 shape. For a
        // 1080-pixel screen it is 1080 * 645 / 750 = 928 wide and 928 * 73 / 645 = 105 high, with
        // integer division rounding down.
        int height_imgv = width_imgv * 73 / 645;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_imgv,height_imgv);
        mLiuchengImgv.setLayoutParams(params);

        //EditText获取到焦点后ScrollView不会跳到初始位置
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Making the ScrollView itself focusable, with FOCUS_BEFORE_DESCENDANTS, lets it take
        // focus ahead of the EditTexts.
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);

        // A logged-in user's phone is filled in and locked, so the sign-up goes out with the
        // account's number.
        if(UserSession.isLoggedIn(getActivity())){
            mTelEt.setText(UserSession.getUser(getActivity()).getPhone());
            mTelEt.setEnabled(false);
        }

        fillGrouponInfo();
        fillGiftInfo();
    }

    private void fillGrouponInfo(){
        if(groupOnInfo != null){
            mTuangoumingchengTv.setText(groupOnInfo.getGrouponname());
            // The start and end times are joined into two lines, and the separator ends the first
            // line.
            mZhaomushijianTv.setText(DateUtil.formatDateHourMinute(groupOnInfo.getStarttime()) + " 至\n" + DateUtil.formatDateHourMinute(groupOnInfo.getEndtime()));
            mTuangoupinpaiTv.setText(groupOnInfo.getBrandname());
            mJiagejiexiaoTv.setText(DateUtil.formatDateHourMinute(groupOnInfo.getExpectedtime()));
            mTuangouliangdianTv.setText(groupOnInfo.getLights());
            mTuangoujiageTv.setText(groupOnInfo.getPublishprice());
        }
    }

    /**
     * Hides the gift section when there is no data or the gift list is empty. Otherwise it joins
     * each gift's content one per line; for example, two gifts A and B give A, a newline, then B.
     */
    private void fillGiftInfo(){
        if(groupOnInfo == null){
            mGiftLinear.setVisibility(View.GONE);
        }else{
            List<GroupOnInfoBean.DataBean.PreferentialBean> sianupGiftBeanList = groupOnInfo.getPreferential();
            if (sianupGiftBeanList.size() > 0) {
                String content = "";
                for (int i = 0; i < sianupGiftBeanList.size(); i++) {
                    if (i > 0) {
                        content = content + "\n";
                    }
                    content = content + sianupGiftBeanList.get(i).getContent();
                }
                mGiftTv.setText(content);
            }else{
                mGiftLinear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the earlier car choice and login state stay as they
        // were.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 100){
                handleCarResult(data);
            }else if(requestCode == 104){
                // RESULT_OK from the login screen leads straight to the sign-up; the phone field
                // is then locked, as for a user who was already logged in.
                submitSignUp();

                mTelEt.setEnabled(false);
            }
        }
    }

    private void handleCarResult(Intent data){
        // Missing extras default to -1. The indices are stored before the check, so an invalid
        // result leaves them negative and onClick refuses to submit.
        serialIndex = data.getIntExtra("serialIndex", -1);
        carIndex = data.getIntExtra("carIndex", -1);
        if(serialIndex < 0 || carIndex < 0){
            return;
        }
        // Swaps the empty-choice image for the panel that shows the chosen series, car and guide
        // price.
        mChoosecarImgv.setVisibility(View.GONE);
        mChoosecarShowLinear.setVisibility(View.VISIBLE);
        GroupOnInfoBean.DataBean.SeriallistBean serialistBeen = groupOnInfo.getSeriallist().get(serialIndex);
        GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean carlistBean = serialistBeen.getCarlist().get(carIndex);
        mChoosecarChexiTv.setText(serialistBeen.getSerialname());
        mChoosecarChexingTv.setText(carlistBean.getCarname());
        mChoosecarPriceTv.setText("指导价：" + carlistBean.getGuideprice());

        ImageLoader.loadImage(getActivity(), serialistBeen.getSeriallogo(), mChoosecarShowImgv);
    }

    public void hideKeyboard(){
        try {
            // getCurrentFocus can return null when nothing has focus; the exception that follows,
            // like any other here, is swallowed and the keyboard stays as it is.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){}
    }

    /**
     * Relies on onClick having checked both indices, the name and the phone before this runs, and
     * on groupOnInfo being set. The brand, series and car ids come from the chosen entries.
     */
    private void submitSignUp(){
        CommonDialog.show(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("name", mNameEt.getText().toString());
        params.put("phone", mTelEt.getText().toString());
        params.put("grouponid", groupOnInfo.getGrouponid());
        // The group-buy type sent with this form is fixed at 1.
        params.put("groupontype", "1");
        params.put("brandid", groupOnInfo.getSeriallist().get(serialIndex).getBrandid());
        params.put("serialid", String.valueOf(groupOnInfo.getSeriallist().get(serialIndex).getSerialid()));
        params.put("carid", String.valueOf(groupOnInfo.getSeriallist().get(serialIndex).getCarlist().get(carIndex).getCarid()));

        requestHelper.request(getActivity(), 5, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                CommonDialog.dismiss();
                SignSuccessBean signSuccessBean = JSON.parseObject(result, SignSuccessBean.class);

                // The parsed result is handed to the success screen as the SIGNSUCCESS extra.
                Intent intent = new Intent(getActivity(), ZhekouSignSuccessActivity.class);
                intent.putExtra("SIGNSUCCESS", signSuccessBean);
                startActivity(intent);
            }

            @Override
            public void onStatusError(String errorInfo) {
                CommonDialog.dismiss();
                // Status errors and request failures both show the same retry-later toast.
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
