/*
 * Runs SMS-code login. The phone field may be prefilled from the launching intent, and it is
 * checked before either a code request or a login call goes to UserSession with the inherited
 * requestHelper. Each lifecycle override wraps its super call in paired ActivityInfo calls.
 */
package com.tortemex.ecargroupon.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.util.UserSession;

/**
 * 短信验证码登录。The phone field is prefilled from the "PHONE" extra when a sign-up screen passes
 * one. A successful login saves the user, broadcasts the login, returns RESULT_OK and finishes
 * (all inside UserSession.login).
 */
@Instrumented
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEt;
    private EditText mCodeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initViews, so the traced span covers
        // layout inflation and all view setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        mPhoneEt = (EditText) findViewById(R.id.activity_login_phone_et);
        mCodeEt = (EditText) findViewById(R.id.activity_login_code_et);
        // The activity is the single click listener for all three buttons; onClick tells them
        // apart by view id.
        findViewById(R.id.toolbar_back_rela).setOnClickListener(this);
        findViewById(R.id.activity_login_code_btn).setOnClickListener(this);
        findViewById(R.id.activity_login_btn).setOnClickListener(this);

        // 报名页未登录时把填写的手机号带过来
        String phone = getIntent().getStringExtra("PHONE");
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEt.setText(phone);
            // Puts the cursor after the prefilled number, so an 11-character number leaves it at
            // 11 and the user can edit from the end.
            mPhoneEt.setSelection(phone.length());
        }
    }

    @Override
    public void onClick(View view) {
        // Logged before the switch, so every click, including back, reaches CrashTrail.
        CrashTrail.getInstance().onClickEventEnter(view, LoginActivity.class);
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.activity_login_code_btn:
                // 获取验证码
                if (checkPhone()) {
                    // The field is read again here rather than cached, so the number sent is
                    // exactly the text checkPhone just accepted.
                    UserSession.requestSmsCode(requestHelper, LoginActivity.this, mPhoneEt.getText().toString());
                }
                break;
            case R.id.activity_login_btn:
                // 验证码登录
                if (!checkPhone()) {
                    // checkPhone has already shown its toast, so an invalid phone stops here
                    // without a second toast about the code.
                    break;
                }
                // Only emptiness is checked locally; any other code text goes to UserSession.login
                // exactly as typed.
                if (TextUtils.isEmpty(mCodeEt.getText())) {
                    ToastUtil.show(this, "请输入手机验证码");
                } else {
                    UserSession.login(requestHelper, LoginActivity.this, mPhoneEt.getText().toString(), mCodeEt.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty field is checked first so the phone validator is only called on real text.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(mPhoneEt.getText()) || !AppUtils.isPhoneNumber(mPhoneEt.getText().toString())) {
            ToastUtil.show(this, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // super.finish runs first, then ActivityInfo is told; the back button also ends here.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause is reported before super.onPause, the reverse of onStop, where super runs first.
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
