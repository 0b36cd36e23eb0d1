/*
 * Shows the sign-up form for a promotion group-buy, filled from a CuxiaoGroupOnInfoBean.DataBean
 * passed in through the arguments. onCreateView restores that data, binds the views and calls
 * initViews, which sizes the header image, prefills the phone number and copies the data into the
 * labels. The choose-car button opens CuxiaoChooseCarActivity1 for a result, and onCarChosen
 * stores the returned brand and series indexes and shows the chosen name. The submit button
 * validates the form and calls submitSignUp, which sends the fields and the ids behind those
 * indexes in one request and opens a success screen when it succeeds.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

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

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.sianup.CuxiaoGroupOnInfoBean;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonDialog;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class CuxiaoCantuanFragment extends BaseFragment {

    @BindView(R.id.fragment_cuxiao_liucheng_imgv) ImageView mLiuchengImgv;
    @BindView(R.id.fragment_cuxiao_choosecar_imgv) ImageView mChoosecarImgv;
    @BindView(R.id.fragment_cuxiao_choosecar_btn) Button mChoosecarBtn;
    @BindView(R.id.fragment_cuxiao_name_et) EditText mNameEt;
    @BindView(R.id.fragment_cuxiao_tel_et) EditText mTelEt;
    @BindView(R.id.fragment_cuxiao_submit_btn) Button mSubmitBtn;
    @BindView(R.id.fragment_cuxiao_choosecar_chexi_tv) TextView mChoosecarChexiTv;
    @BindView(R.id.fragment_cuxiao_scrollview) ScrollView mScrollView;
    @BindView(R.id.fragment_cuxiao_zhaomushijian_tv) TextView mZhaomushijianTv;
    @BindView(R.id.fragment_cuxiao_zhaomudidian_tv) TextView mZhaomudidianTv;
    @BindView(R.id.fragment_cuxiao_tuangoupinpai_tv) TextView mTuangoupinpaiTv;
    @BindView(R.id.fragment_cuxiao_jiagejiexiao_tv) TextView mJiagejiexiaoTv;
    @BindView(R.id.fragment_cuxiao_tuangouliangdian_tv) TextView mTuangouliangdianTv;
    @BindView(R.id.fragment_cuxiao_tuangoumingcheng_tv) TextView mTuangoumingchengTv;
    @BindView(R.id.fragment_cuxiao_zixunrexian_tv) TextView mZixunrexianTv;
    @BindView(R.id.fragment_cuxiao_choosecar_linear) LinearLayout mChooseCarLinear;

    /**
     * Positions in groupOnData's series list and in the chosen brand's serials, or -1 when nothing
     * is chosen; submitSignUp sends brandid only when brandIndex is at least 0, and serialid only
     * when both are.
     */
    private int brandIndex = -1;
    private int serialIndex = -1;
    private CuxiaoGroupOnInfoBean.DataBean groupOnData;

    /**
     * The data comes in through this constructor and is saved in arguments, so a fragment
     * re-created by the system has it too.
     */
    public CuxiaoCantuanFragment(CuxiaoGroupOnInfoBean.DataBean list) {
        groupOnData = list;
        Bundle args = new Bundle();
        args.putSerializable("data", list);
        setArguments(args);
    }

    /**
     * The system re-creates a fragment through a public no-argument constructor; the data then
     * comes only from the saved arguments.
     */
    public CuxiaoCantuanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the data from the arguments here, rather than relying on the field, gives a
        // re-created fragment the same data as the first one.
        groupOnData = (CuxiaoGroupOnInfoBean.DataBean) getArguments().getSerializable("data");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cantuan_cuxiao, null);
        ButterKnife.bind(this, view);

        hideKeyboardOnTouch();
        initViews();
        return view;
    }

    @OnClick({R.id.fragment_cuxiao_choosecar_btn, R.id.fragment_cuxiao_submit_btn})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.fragment_cuxiao_choosecar_btn:
                Intent intent = new Intent(getActivity(), CuxiaoChooseCarActivity1.class);
                intent.putExtra("list", groupOnData);
                startActivityForResult(intent, 100);
                break;

            case R.id.fragment_cuxiao_submit_btn:
                // Checks run in order and stop at the first failure with a toast: a car must be
                // chosen, a name entered, and a phone number given that AppUtils.isPhoneNumber
                // accepts.
                if (TextUtils.isEmpty(mChoosecarChexiTv.getText())) {
                    ToastUtil.showToast(getActivity(), "请选择品牌或车系");
                } else if (TextUtils.isEmpty(mNameEt.getText())) {
                    ToastUtil.showToast(getActivity(), "请输入您的姓名");
                } else if (TextUtils.isEmpty(mTelEt.getText()) || !AppUtils.isPhoneNumber(mTelEt.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "请输入正确的手机号");
                } else {
                    submitSignUp();
                }
                break;
        }
    }

    private void hideKeyboardOnTouch() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the scroll view still handle the touch, so scrolling keeps
                // working while the keyboard is hidden.
                hideKeyboard();
                return false;
            }
        });
    }

    private void initViews() {
        // Sizes the image to 645/750 of the screen width at a 645:73 aspect ratio; for a 1080 px
        // wide screen the width is 1080*645/750 = 928 after integer division and the height is
        // 928*73/645 = 105.
        int width = AppUtils.getDisplayMetrics((Context) getActivity()).widthPixels;
        width = width * 645 / 750;
        int height = width * 73 / 645;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mLiuchengImgv.setLayoutParams(params);

        // The scroll view itself can take focus before any of its children, so focus does not have
        // to start in one of the edit texts.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);

        if (UserSession.isLoggedIn(getActivity())) {
            // A logged-in user's stored phone number is prefilled; the field stays editable.
            mTelEt.setText(UserSession.getUser(getActivity()).getPhone());
        }

        bindData();
    }

    private void bindData() {
        // Without data the labels keep the text from the layout.
        if (groupOnData != null) {
            mZhaomushijianTv.setText(DateUtil.formatDate(groupOnData.getEndtime()));
            mZhaomudidianTv.setText(groupOnData.getAddress());
            mTuangoupinpaiTv.setText(groupOnData.getBrandname());
            mJiagejiexiaoTv.setText(groupOnData.getPublishprice());
            mTuangouliangdianTv.setText(groupOnData.getLights());
            mTuangoumingchengTv.setText(groupOnData.getGrouponname());
            mZixunrexianTv.setText(groupOnData.getHelpline());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: request 100 is the car chooser started in onClick, and an OK
        // result for request 104 submits the form and then locks the phone field.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                onCarChosen(data);
            } else if (requestCode == 104) {
                submitSignUp();
                mTelEt.setEnabled(false);
            }
        }
    }

    private void onCarChosen(Intent data) {
        if (data != null) {
            brandIndex = data.getIntExtra("ONEINDEX", -1);
            serialIndex = data.getIntExtra("TWOINDEX", -1);
            // At least one index must be set; a series name is shown when serialIndex is set,
            // which also reads brandIndex, and otherwise the brand name.
            if (brandIndex >= 0 || serialIndex >= 0) {
                mChoosecarImgv.setVisibility(View.GONE);
                mChoosecarChexiTv.setVisibility(View.VISIBLE);
                // The container height becomes the heights of the image and the text view plus 48
                // dp, with 15 dp side margins and a 10 dp bottom margin.
                int height = mChoosecarImgv.getHeight();
                int height1 = mChoosecarChexiTv.getHeight();
                int height2 = AppUtils.dp2px(getActivity(), 48f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, height + height1 + height2);
                params.setMargins(AppUtils.dp2px(getActivity(), 15f), 0, AppUtils.dp2px(getActivity(), 15f), AppUtils.dp2px(getActivity(), 10f));
                mChooseCarLinear.setLayoutParams(params);

                if (serialIndex >= 0) {
                    mChoosecarChexiTv.setText(groupOnData.getSeriallist().get(brandIndex).getSerials().get(serialIndex).getSerialname());
                } else {
                    mChoosecarChexiTv.setText(groupOnData.getSeriallist().get(brandIndex).getBrandname());
                }
            }
        }
    }

    public void hideKeyboard() {
        // Any exception is swallowed, so a call while no view has focus or the fragment has no
        // activity simply does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    private void submitSignUp() {
        CommonDialog.show(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("name", mNameEt.getText().toString());
        map.put("phone", mTelEt.getText().toString());
        map.put("grouponid", groupOnData.getGrouponid());
        map.put("groupontype", "3");
        map.put("signinfo", mChoosecarChexiTv.getText().toString());
        // Every sign-up from this form sends group type 3 and city id 110000, along with the shown
        // brand or series text as signinfo.
        map.put("cityid", "110000");
        if (brandIndex >= 0) {
            map.put("brandid", groupOnData.getSeriallist().get(brandIndex).getBrandid());
            if (serialIndex >= 0) {
                map.put("serialid", groupOnData.getSeriallist().get(brandIndex).getSerials().get(serialIndex).getSerialid());
            }
        }

        requestHelper.request(getActivity(), 5, map, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // The dialog shown at the start is closed in each callback, and both failure paths
                // show the same toast.
                CommonDialog.dismiss();
                Intent intent = new Intent(getActivity(), CuxiaoSignSuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onStatusError(String json) {
                CommonDialog.dismiss();
                ToastUtil.showToast(getActivity(), "网络繁忙，请稍后重试");
            }

            @Override
            public void onError() {
                CommonDialog.dismiss();
                ToastUtil.showToast(getActivity(), "网络繁忙，请稍后重试");
            }
        });
    }
}
