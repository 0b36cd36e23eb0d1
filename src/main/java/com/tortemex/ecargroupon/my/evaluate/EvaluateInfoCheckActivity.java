/*
 * Shows an already submitted evaluation for one order in read-only form. onCreate inflates the
 * shared evaluation layout and binds views through ButterKnife. initView then locks the comment
 * box and the four rating bars, fills the header from the OrderListBean passed in the intent, and
 * starts loadEvaluate, whose callback writes the fetched comment and scores into those views. Each
 * lifecycle override places ActivityInfo trace calls around or next to its super call.
 */
package com.tortemex.ecargroupon.my.evaluate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.my.EvaluatInfoBean;
import com.tortemex.ecargroupon.beans.my.OrderListBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论信息详情页面
 */
@Instrumented
public class EvaluateInfoCheckActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.activity_evaluate_info_imgv)
    ImageView mImgv;
    @BindView(R.id.activity_evaluate_info_groupon_tv)
    TextView mGrouponTv;
    @BindView(R.id.activity_evaluate_info_engineer_tv)
    TextView mEngineerTv;
    @BindView(R.id.activity_evaluate_info_star0)
    RatingBar mStar0;
    @BindView(R.id.activity_evaluate_info_star1)
    RatingBar mStar1;
    @BindView(R.id.activity_evaluate_info_star2)
    RatingBar mStar2;
    @BindView(R.id.activity_evaluate_info_star3)
    RatingBar mStar3;
    @BindView(R.id.activity_evaluate_info_et)
    EditText mEt;
    @BindView(R.id.activity_evaluate_info_niming_linear)
    LinearLayout mNimingLinear;
    @BindView(R.id.activity_evaluate_info_scrollview)
    ScrollView mScrollView;

    /**
     * Set from the intent in initView. It stays null when the extra is missing, and then no
     * request is made.
     */
    private OrderListBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_info);
        // Must come after setContentView, because binding looks the annotated ids up in the
        // inflated layout. initView relies on the fields being filled.
        ButterKnife.bind(this);
        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick(R.id.toolbar_back_rela)
    public void onClick(View view) {
        finish();
    }

    private void initView() {
        mTitleTv.setText("订单详情");
        // Reuses the input layout for display only. The comment field cannot take focus or raise
        // the keyboard, the blank hint shows nothing for an empty comment, and indicator mode
        // stops taps from changing the stars.
        mEt.setFocusable(false);
        mEt.setHint("");
        mStar0.setIsIndicator(true);
        mStar1.setIsIndicator(true);
        mStar2.setIsIndicator(true);
        mStar3.setIsIndicator(true);
        // The extra under this key must be a serialized OrderListBean; any other type makes the
        // cast throw.
        orderBean = (OrderListBean) getIntent().getSerializableExtra("ORDERBEAN");
        if (orderBean != null) {
            mGrouponTv.setText(orderBean.getName());
            mEngineerTv.setText(orderBean.getCarName());
            ImageLoader.loadImage(this, orderBean.getIcon(), mImgv);
            loadEvaluate();
        }

        // The scroll view claims focus before its children, so when the page opens no child is
        // focused and the page is not scrolled to one.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
    }

    private void loadEvaluate() {
        Map<String, String> params = new HashMap<>();
        // The order's enrolmentid is the only parameter the lookup sends.
        params.put("enrolmentid", orderBean.getEnrolmentid());
        requestHelper.request(this, 36, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed with fastjson. The four scores go to star0 through star3
                // in this order: price, experience, service, gift.
                EvaluatInfoBean evaluatInfoBean = JSON.parseObject(response, EvaluatInfoBean.class);
                EvaluatInfoBean.DataBean data = evaluatInfoBean.getData();
                mEt.setText(data.getAdditionalinfo());
                mStar0.setRating(data.getPrice());
                mStar1.setRating(data.getExperience());
                mStar2.setRating(data.getService());
                mStar3.setRating(data.getGift());
            }

            @Override
            public void onStatusError(String status) {
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Tracing is reported after the base class has finished the activity.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause trace comes before the base call, whereas onResume and onStart wrap their
        // super call between a start trace and an end trace.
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
