/*
 * Shows a sheet of choices and returns which picture source the user picked: PICTYPE 0 for the
 * camera entry or 1 for the picture entry, with RESULT_OK. Cancel and a tap on the outer layout
 * close without a result. Each close path in onClick and onBackPressed turns off the transition
 * animation, and the lifecycle callbacks report to ActivityInfo.
 */
package com.tortemex.ecargroupon.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;

@Instrumented
public class ChoosePicActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic);
        ButterKnife.bind(this);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @OnClick({R.id.activity_choose_pic_rela
            , R.id.activity_choose_pic_camera_tv
            , R.id.activity_choose_pic_pic_tv
            , R.id.activity_choose_pic_cancel_tv
    })
    public void onClick(View view) {
        // The intent is built up front but is attached only when an option is picked; the cancel
        // branch leaves it unused.
        Intent i = new Intent();
        switch (view.getId()) {
            case R.id.activity_choose_pic_rela:
            // No setResult here, so the caller receives the default RESULT_CANCELED.
            case R.id.activity_choose_pic_cancel_tv:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_choose_pic_camera_tv:
                // PICTYPE is an int extra, so the caller must read it as an int; the camera entry
                // gives 0.
                i.putExtra("PICTYPE", 0);
                setResult(Activity.RESULT_OK, i);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_choose_pic_pic_tv:
                // The picture entry gives PICTYPE 1, with the same result code and close sequence
                // as the camera branch.
                i.putExtra("PICTYPE", 1);
                setResult(Activity.RESULT_OK, i);
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Every onClick branch reaches this override, so ActivityInfo is told of each close made
        // there.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The start and end calls bracket super.onResume, so the trace covers it; onStart does the
        // same.
        ActivityInfo.resumeActivity(this.getClass().getName(),this.getClass().getName());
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
