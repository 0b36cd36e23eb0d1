/*
 * Shows the result of a successful sign-up, using a SignSuccessBean passed in the SIGNSUCCESS
 * extra. The bean's dealer count is put into a template text in the layout and styled, and its
 * publish-price time is formatted as a date. The buttons either finish the screen or open
 * MainActivity, with INTENTTYPE set to buycar (after AppUtils.needRefresh is set) or to order.
 * Lifecycle methods are bracketed by ActivityInfo calls, placed before or after the call to super.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.sianup.SignSuccessBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;

@Instrumented
public class BijiaSignSuccessActivity extends AppCompatActivity {

    @BindView(R.id.activity_sign_success_jingxiaoshang_count)
    TextView mJingxiaoshangCount;

    @BindView(R.id.activity_sign_success_date_tv)
    TextView mDateTv;

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;

    /**
     * Read from the intent in populateViews. The caller has to put a SignSuccessBean with non-null
     * data under SIGNSUCCESS, because populateViews uses it without checks.
     */
    private SignSuccessBean signSuccessBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_success);
        ButterKnife.bind(this);
        populateViews();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.activity_sign_success_backhome_btn, R.id.activity_sign_success_myorder_btn})
    public void onClick(View view) {
        // Shared by the two branches that start MainActivity; the back row needs no intent.
        Intent intent;
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.activity_sign_success_backhome_btn:
                // needRefresh is static state in AppUtils, set to true before MainActivity is
                // started. This activity never resets it.
                AppUtils.needRefresh = true;
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("INTENTTYPE", "buycar");
                startActivity(intent);
                break;
            case R.id.activity_sign_success_myorder_btn:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("INTENTTYPE", "order");
                startActivity(intent);
                break;
        }
    }

    private void populateViews() {
        mTitleTv.setText(getString(R.string.sign_success));
        signSuccessBean = (SignSuccessBean) getIntent().getSerializableExtra("SIGNSUCCESS");
        // The count is joined with the suffix 家. For example, a count of 8 becomes "8家", two
        // characters long, and showDealerCount styles both of them.
        showDealerCount(signSuccessBean.getData().getDealerCount() + "家");
        mDateTv.setText(DateUtil.formatChineseMonthDayHourSpaced(signSuccessBean.getData().getPublishPriceTime()));

    }

    private void showDealerCount(String dealerCount) {
        // The text view's current text from the layout serves as the format template, with
        // dealerCount filling its placeholder. After setText replaces that text, the template is
        // gone, so this depends on running once.
        SpannableString spannableString = new SpannableString(String.format(mJingxiaoshangCount.getText().toString(), dealerCount));
        // The span starts at the fixed offset 15 and covers dealerCount.length() characters, so
        // the placeholder has to sit at index 15 of the formatted text. With "8家" the styled range
        // is 15 to 17, end exclusive. SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of
        // the range takes the style, but text inserted at the end does not.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.MYTextAppearance), 15, 15 + dealerCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mJingxiaoshangCount.setText(spannableString);
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish, the same order as in the other activity here.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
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
