/*
 * Shows a static network error screen whose only action is the toolbar back control, which
 * finishes the activity. ButterKnife.bind in onCreate attaches the @OnClick handler, and each
 * lifecycle method wraps its super call in ActivityInfo trace calls.
 */
package com.tortemex.ecargroupon.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;

/**
 * 网络异常显示界面 activity
 */
@Instrumented
public class NetErrorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_error);
        // Binding must follow setContentView, since the back control is looked up in that layout.
        ButterKnife.bind(this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }
    @OnClick(R.id.toolbar_back_rela)
    public void onClick() {
        finish();
    }
    @Override
    public void finish() {
        // The finish is recorded after closing, including when it is reached from the back
        // control.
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
