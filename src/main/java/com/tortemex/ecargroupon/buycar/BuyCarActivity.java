/*
 * Shows a back button that closes the screen and places the list fragment into
 * activity_buy_car_content. Each lifecycle method is wrapped in ActivityInfo trace calls, and the
 * back click is reported to CrashTrail before finish.
 */
package com.tortemex.ecargroupon.buycar;

import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.fragment.BuyCarFragment;

/**
 * 买车列表页（按品牌车系筛选）。Hosts BuyCarFragment in mode 1, which hides its own title and reads
 * the brand/series from this activity's "bean" extra (a CarBean).
 */
@Instrumented
public class BuyCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate, so the measured span includes the base class
        // setup and layout inflation.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_car);
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, BuyCarActivity.class);
                finish();
            }
        });
        // activity_buy_car_content must exist in activity_buy_car, or the add fails when the
        // transaction runs.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_buy_car_content, new BuyCarFragment(1))
                .commit();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void finish() {
        // Recorded after super.finish, so the record follows the real finish request.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause is recorded before the superclass runs, while stop is recorded after it and start
        // and resume bracket their super calls.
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
        // Start uses the simple class name, while the other trace calls use the full name.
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
