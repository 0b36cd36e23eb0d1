/*
 * Shows one order passed in under the ORDERBEAN extra and collects four star ratings, optional
 * text and an anonymity toggle, then submits them. Submit is blocked with a toast until all four
 * bars are above zero. A user can't drag a bar back to zero, because each listener raises 0 to 1.
 * On success it returns RESULT_OK with the POSITION it was started with, which EvaluateActivity
 * uses to mark that order; on failure it shows a toast and stays open.
 */
package com.tortemex.ecargroupon.my.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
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

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.my.OrderListBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class EvaluateInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.activity_evaluate_info_scrollview)
    ScrollView mScrollView;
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
    @BindView(R.id.activity_evaluate_info_niming_linear)
    LinearLayout mNimingLinear;
    @BindView(R.id.activity_evaluate_info_submit_linear)
    LinearLayout mSubmitLinear;
    @BindView(R.id.activity_evaluate_info_et)
    EditText mEt;

    private OrderListBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_info);
        ButterKnife.bind(this);
        setListeners();
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.activity_evaluate_info_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.activity_evaluate_info_btn:
                // This check is still needed because the bars start unrated and the clamp runs
                // only when a rating changes.
                if (mStar0.getRating() <= 0 || mStar1.getRating() <= 0 || mStar2.getRating() <= 0 || mStar3.getRating() <= 0) {
                    ToastUtil.show(this, "您还没有评星");
                } else {
                    submitEvaluation();
                }
                break;
        }
    }

    private void setListeners() {
        mNimingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, EvaluateInfoActivity.class);
                // initViews starts the toggle selected, so "anonymity" is sent as 1 unless the
                // user turns it off.
                mNimingLinear.setSelected(!mNimingLinear.isSelected());
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the scroll view still handle the touch after the keyboard
                // is hidden.
                hideKeyboard();
                return false;
            }
        });
        setupRatingBar(mStar0);
        setupRatingBar(mStar1);
        setupRatingBar(mStar2);
        setupRatingBar(mStar3);
    }

    private void setupRatingBar(RatingBar ratingBar) {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating dropped to 0 is raised back to 1; setRating calls this listener again
                // with 1, which then does nothing.
                if (rating <= 0) {
                    ratingBar.setRating(1);
                }
            }
        });
    }

    private void initViews() {
        mTitleTv.setText("订单详情");
        mNimingLinear.setSelected(true);
        mSubmitLinear.setVisibility(View.VISIBLE);
        // The order views are filled only when the extra is present.
        orderBean = (OrderListBean) getIntent().getSerializableExtra("ORDERBEAN");
        if (orderBean != null) {
            mGrouponTv.setText(orderBean.getName());
            mEngineerTv.setText(orderBean.getCarName());
            ImageLoader.loadImage(this, orderBean.getIcon(), mImgv);
        }
        // Letting the scroll view take focus before its children keeps the text field from gaining
        // focus and opening the keyboard when the screen starts.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
    }

    private void submitEvaluation() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("enrolmentid", orderBean.getEnrolmentid());
        paramsMap.put("grouponid", orderBean.getGrouponid());
        // Each rating is cut to an int before sending: 3.5 stars would be sent as "3".
        paramsMap.put("price", String.valueOf((int) mStar0.getRating()));
        paramsMap.put("experience", String.valueOf((int) mStar1.getRating()));
        paramsMap.put("service", String.valueOf((int) mStar2.getRating()));
        paramsMap.put("gift", String.valueOf((int) mStar3.getRating()));
        // The free text is sent only when non-empty; otherwise the key is left out of the request.
        if (!TextUtils.isEmpty(mEt.getText().toString())) {
            paramsMap.put("additionalinfo", mEt.getText().toString());
        }
        paramsMap.put("anonymity", mNimingLinear.isSelected() ? "1" : "0");
        requestHelper.request(this, 37, paramsMap, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent();
                // Echoes the position received at start; if it was missing, -1 goes back, which
                // EvaluateActivity ignores.
                intent.putExtra("POSITION", getIntent().getIntExtra("POSITION", -1));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onStatusError(String msg) {
                ToastUtil.show(EvaluateInfoActivity.this, "提交失败");
            }

            @Override
            public void onError() {
                ToastUtil.show(EvaluateInfoActivity.this, "提交失败");
            }
        });
    }

    /**
     * Same lifecycle tracing as EvaluateActivity: each override wraps the framework call with
     * agent trace calls.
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
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
