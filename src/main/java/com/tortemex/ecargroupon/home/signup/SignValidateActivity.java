/*
 * Screen where the user enters a verification code. On creation it requests an SMS code for the
 * phone number passed in the intent extra "phone". The submit button sends that number and the
 * typed code to UserSession.login, and the back area only finishes the screen. The lifecycle
 * overrides wrap each framework call with ActivityInfo trace calls, placed before or after super
 * as each method shows.
 */
package com.tortemex.ecargroupon.home.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.util.ToastUtil;

@Instrumented
public class SignValidateActivity extends BaseActivity{

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.activity_sign_validate_et)
    EditText mEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace covers the whole setup, including the SMS request started in initViews.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_validate);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initViews writes to the bound title view.
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.activity_sign_validate_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.activity_sign_validate_btn:
                // TextUtils.isEmpty treats null or zero-length text as empty, so a code made only
                // of spaces still passes.
                if(TextUtils.isEmpty(mEt.getText())){
                    ToastUtil.show(this,"请输入手机验证码");
                }else{
                    //在这里请求验证码的登录接口
                    UserSession.login(requestHelper,SignValidateActivity.this,getIntent().getStringExtra("phone"),mEt.getText().toString());
                }
                break;
        }
    }

    private void initViews() {
        // The SMS request below runs on every onCreate, so it is sent again whenever the activity
        // is recreated.
        mTitleTv.setText(getString(R.string.kuaisubaoming));
        //在这里启动 获取验证码请求
        UserSession.requestSmsCode(requestHelper,SignValidateActivity.this,getIntent().getStringExtra("phone"));
    }
    @Override
    public void finish() {
        super.finish();
        // The finish trace is recorded after super.finish has run.
        ActivityInfo.finishActivity(getClass().getName());
    }
    @Override
    public void onPause() {
        // The pause is traced before the framework pause runs.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }
    @Override
    public void onResume() {
        // The resume trace brackets super.onResume, with the class name passed twice.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
    @Override
    public void onStart() {
        // The start trace uses the simple class name, while the other calls use the full name.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop is traced after the framework stop has completed.
        ActivityInfo.stopActivity();
    }
}
