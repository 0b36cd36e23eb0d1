/*
 * Shows a phone number passed in the "phone" intent extra and places a call to it when the number
 * is tapped. callPhone builds an ACTION_CALL intent, but if CALL_PHONE is not yet granted it
 * requests the permission and returns. onRequestPermissionsResult then retries the call on grant,
 * or shows a toast on refusal. The cancel button, the outer view and Back each finish the activity
 * with overridePendingTransition(0, 0).
 */
package com.tortemex.ecargroupon.choosecar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.util.ToastUtil;

/**
 * Desc 弹出电话选择框
 */
@Instrumented
public class PhoneActivity extends Activity {
    /**
     * Request code that ties the permission request in callPhone to its result callback.
     */
    private static final int REQUEST_CALL_PERMISSION = 99;
    private TextView phoneText;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        initViews();
        bindListeners();
        // Runs after initViews because it writes into phoneText.
        loadPhoneNumber();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void bindListeners() {
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PhoneActivity.class);
                callPhone();
            }
        });
        findViewById(R.id.activity_phone_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PhoneActivity.class);
                finish();
                // Passing 0 for both animations finishes without a transition animation.
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.activity_phone_phone_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PhoneActivity.class);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.activity_phone_phone_text);
    }

    private void loadPhoneNumber() {
        // Kept in a field because callPhone reads it again after the permission round trip.
        phone = getIntent().getStringExtra("phone");
        phoneText.setText(phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // An empty grantResults array, which can occur when the request is interrupted,
                // counts as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    ToastUtil.show(PhoneActivity.this, "授权失败");
                }
            // After the retry or toast, the case falls through to default, which only breaks.
            default:
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // An empty number does nothing; the equals call on phone needs the extra to be present.
        if (!phone.equals("")) {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
            // 检查权限
            if (ActivityCompat.checkSelfPermission(PhoneActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, so returning here leaves the call to
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(PhoneActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CALL_PERMISSION);
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onPause() {

        ActivityInfo.pauseActivity(getClass().getName()) ;

        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // Back closes the same way as the cancel button, without animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName()) ;
    }

    @Override
    public void onStart() {

        ActivityInfo.onStartTrace(getClass().getSimpleName()) ;

        super.onStart();

        ActivityInfo.endStartTrace(getClass().getSimpleName()) ;
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity() ;
    }
}
