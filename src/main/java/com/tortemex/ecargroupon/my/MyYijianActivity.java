/*
 * Collects free-text feedback. The submit button checks that the text box is not empty, then sends
 * its content through the inherited requestHelper. Success shows a toast and closes the screen.
 * Failure shows a toast and leaves the text in place for another try. The lifecycle overrides
 * report to ActivityInfo in the same order as the other screens in this package.
 */
package com.tortemex.ecargroupon.my;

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
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class MyYijianActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_tv)        TextView        mTitleTv;
    @BindView(R.id.activity_my_yijian_et)   EditText        mEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yijian);
        ButterKnife.bind(this);

        // setupViews writes to the bound title view, so binding must come first.
        setupViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.activity_my_yijian_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.activity_my_yijian_btn:
                // Only an empty string is refused; text made only of spaces passes and is
                // submitted.
                if (TextUtils.isEmpty(mEt.getText().toString())) {
                    ToastUtil.show(this, "请输入您的反馈");
                } else {
                    // 提交建议
                    submitFeedback();
                }
                break;
        }
    }

    private void setupViews() {
        mTitleTv.setText(getString(R.string.my_yijian));
    }

    private void submitFeedback() {
        Map<String, String> params = new HashMap<>();
        // The text is read again here, so the request carries whatever the box holds at submit
        // time.
        params.put("content", mEt.getText().toString());
        // 提交
        requestHelper.request(MyYijianActivity.this, 34, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show(MyYijianActivity.this, "提交成功");
                // The screen closes only on success; both error paths keep it open with the typed
                // text.
                finish();
            }

            @Override
            public void onStatusError(String errorMsg) {
                ToastUtil.show(MyYijianActivity.this, "提交失败");
            }

            @Override
            public void onError() {
                ToastUtil.show(MyYijianActivity.this, "提交失败");
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }
    @Override
    public void onPause() {
        // Pause is reported before the framework pause; resume and start are bracketed around
        // their super calls, and stop is reported after super.onStop.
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
