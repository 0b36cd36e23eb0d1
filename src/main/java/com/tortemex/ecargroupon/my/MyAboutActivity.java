package com.tortemex.ecargroupon.my;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.util.AppUtils;

@Instrumented
public class MyAboutActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.activity_my_about_tv)
    TextView mTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the traced span covers inflation, binding and
        // setupViews up to endTraceActivity.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        // Binding must come before setupViews, which writes to mTitleTv and mTv.
        ButterKnife.bind(this);

        setupViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick(R.id.toolbar_back_rela)
    public void onClick() {
        finish();
    }

    private void setupViews() {
        mTitleTv.setText(getString(R.string.my_about));
            // For a version name of 1.2.0 the text reads "Version1.2.0ForApp", then a newline and
            // the fixed Chinese line; no space separates the joined parts.
            mTv.setText("Version" + AppUtils.getVersionName(MyAboutActivity.this) + "ForApp\n示例应用  版权所有");
    }
    @Override
    public void finish() {
        super.finish();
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
