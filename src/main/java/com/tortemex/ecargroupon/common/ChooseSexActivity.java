/*
 * Shows a sheet with two gender entries and returns the one the user taps. Each entry sets
 * RESULT_OK with a SEXID code and a SEX display label, then closes. Cancel and the outer layout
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
public class ChooseSexActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sex);
        ButterKnife.bind(this);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @OnClick({R.id.activity_choose_sex_rela
            , R.id.activity_choose_sex_male_tv
            , R.id.activity_choose_sex_female_tv
            , R.id.activity_choose_sex_cancel_tv
    })
    public void onClick(View view) {
        // The intent is attached only in the two selection branches; the cancel branch leaves it
        // unused.
        Intent i = new Intent();
        switch (view.getId()) {
            case R.id.activity_choose_sex_rela:
            // Closes without setResult, so the caller receives the default RESULT_CANCELED.
            case R.id.activity_choose_sex_cancel_tv:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_choose_sex_male_tv:
                // SEXID is a string, not an int: the male entry sends "0" and the female entry
                // sends "1", so the caller must read it with getStringExtra.
                i.putExtra("SEXID", "0");
                // SEX carries the label text to show, separate from the SEXID code.
                i.putExtra("SEX", "男");
                setResult(Activity.RESULT_OK, i);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_choose_sex_female_tv:
                // The female branch mirrors the male one, with code "1" and its own label.
                i.putExtra("SEXID", "1");
                i.putExtra("SEX", "女");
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
        // Reports to ActivityInfo after super.finish, so every onClick branch is recorded.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The start and end calls bracket super.onResume, so the trace covers it; onStart follows
        // the same pattern.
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
