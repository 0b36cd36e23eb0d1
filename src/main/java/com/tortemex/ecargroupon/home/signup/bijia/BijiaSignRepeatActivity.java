/*
 * Sets the toolbar title and shows the text passed in the SIGNREPEAT intent extra. It offers three
 * buttons: two of them close the screen, and one opens MainActivity with INTENTTYPE set to order.
 * Each lifecycle method is bracketed by ActivityInfo calls named after that lifecycle step, placed
 * around the call to super.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;

/**
 * 重复报名的报名界面
 */
@Instrumented
public class BijiaSignRepeatActivity extends AppCompatActivity {

    /**
     * Receives the SIGNREPEAT text. ButterKnife.bind in onCreate assigns it, so it is null before
     * that call.
     */
    @BindView(R.id.activity_sign_repeat_tv)
    TextView mCarTv;

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with endTraceActivity at the end of onCreate, so layout inflation, binding and
        // populateViews all run between the two calls.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_repeat);
        // Has to follow setContentView, because binding looks up views in the layout just set. It
        // also has to precede populateViews, which writes to the bound fields.
        ButterKnife.bind(this);
        populateViews();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.activity_sign_repeat_change_btn, R.id.activity_sign_repeat_myorder_btn})
    public void onClick(View view) {
        Intent intent;
        // The back row and the change button both just finish this activity. Only the order button
        // starts MainActivity, and it leaves this activity open.
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.activity_sign_repeat_change_btn:
                finish();
                break;
            case R.id.activity_sign_repeat_myorder_btn:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("INTENTTYPE", "order");
                startActivity(intent);
                break;
        }
    }

    private void populateViews() {
        mTitleTv.setText(getString(R.string.sign_success));
        // If the extra is missing, getStringExtra returns null and the text view shows empty text.
        mCarTv.setText(getIntent().getStringExtra("SIGNREPEAT"));
    }

    @Override
    public void finish() {
        super.finish();
        // Reported only after super.finish has made the finish request.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause report comes before super.onPause, while the stop report in onStop comes after
        // super.onStop.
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
