/*
 * Checks the user's phone with an SMS code and then submits the group-buy sign-up. initData reads
 * the sign-up details from the intent and at once asks UserSession to send a code. Submit logs in
 * with phone and code; on success the user record is saved and a what=100 message carrying the uid
 * reaches ValidateHandler, which posts the sign-up. SubmitCallback then opens
 * SignUpSuccessActivity and finishes this screen. Failures from these requests are routed into the
 * same handler, which dismisses the progress dialog and shows a toast.
 */
package com.tortemex.ecargroupon.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.alibaba.fastjson.JSON;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.HashMap;

public class SignUpValidateActivity extends BaseActivity {
    private Button leftButton;
    private TextView titleView;
    private Button submitButton;
    private ScrollView scrollView;
    EditText codeInput;
    
    private String serialId;
    private String carId;
    private String grouponId;
    private String name;
    /**
     * Kept as the raw string extra and forwarded unchanged; SignUpSuccessActivity parses it.
     */
    String stage;
    
    String phone;
    /**
     * Shared by the SMS request, the login callback and the sign-up post. It is created on the
     * main thread, so their results are handled there.
     */
    ValidateHandler handler;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        setContentView( R.layout.singup_validate);

        initViews();
        bindListeners();
        initData();
    }
    
    private void initViews() {
        leftButton = (Button)findViewById(R.id.activity_title_left_imgv);
        titleView = (TextView)findViewById(R.id.activity_title_tv);
        codeInput = (EditText)findViewById( R.id.signup_validate_et);
        submitButton = (Button)findViewById( R.id.signup_validate_btn);
        scrollView = (ScrollView)findViewById( R.id.signup_validate_scrollview);
    }

    private void bindListeners() {
        leftButton.setOnClickListener( new ValidateBackClickListener( this));
        submitButton.setOnClickListener( new SubmitClickListener( this));
        scrollView.setOnTouchListener( new ValidateScrollTouchListener( this));
    }

    private void initData() {
        titleView.setText("发起购车");
        
        Intent intent = getIntent();
        name = intent.getStringExtra("NAME");
        phone = intent.getStringExtra("PHONE");
        // The extra key is read exactly as spelled, so the launching screen must use the same key.
        serialId = intent.getStringExtra("SERAILID");
        carId = intent.getStringExtra("CARID");
        grouponId = intent.getStringExtra("GROUPONID");
        stage = intent.getStringExtra("STAGE");
        handler = new ValidateHandler();
        
        // The dialog stays up until the handler receives 101 for a sent code or an error code.
        ProgressDialog.show( this);
        UserSession.sendSmsCode( this, phone, handler);
    }
    
    class ValidateHandler extends Handler {
        private ValidateHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch ( msg.what) {
            // request failed; arg1 carries the server error code
            case -102:
            case -101:
                ProgressDialog.dismiss();
                int errorCode = msg.arg1;
                // Known server codes get fixed messages (wrong code, expired code, already signed
                // up); any other failure shows the text carried in obj.
                if( errorCode == 10006) {
                    Toast.makeText( SignUpValidateActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }else if( errorCode == 10007) {
                    Toast.makeText( SignUpValidateActivity.this, "验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
                }else if( errorCode == 10008) {
                    Toast.makeText( SignUpValidateActivity.this, "请勿重复报名", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText( SignUpValidateActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            // code verified; obj holds the user id
            case 100:
                // The progress dialog is left showing because submitSignUp starts a second
                // request; it is dismissed only when that request succeeds or fails.
                submitSignUp( msg.obj.toString());
                UserSession.setSmsCodeSent( SignUpValidateActivity.this, true);
                break;
            // verification code sent
            case 101:
                ProgressDialog.dismiss();
                Toast.makeText( SignUpValidateActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Posts the sign-up form from the intent values plus the uid returned by login, with sex
     * always "0". SubmitCallback then chooses between the success screen and the handler.
     */
    private void submitSignUp(String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serialId", serialId);
        params.put("carId", carId);
        params.put("grouponId", grouponId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("sex", "0");
        params.put("uid", uid);
        HttpRequest.post( this, ApiUrls.signUpUrl, params, handler, true, new SubmitCallback( this));
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen pauses. getCurrentFocus returns null when no
        // view has focus, and the exception that follows is caught and ignored.
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
        } catch( Exception e) {
            
        }
        
    }

    static class ValidateBackClickListener implements View.OnClickListener {
        private final SignUpValidateActivity activity;

        ValidateBackClickListener(SignUpValidateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 提交验证码：用手机号和验证码登录（index 8），通过后 Handler 收到 100，obj 为 uid；失败时收到 -101/-102
     */
    static class SubmitClickListener implements View.OnClickListener {
        private final SignUpValidateActivity activity;

        SubmitClickListener(SignUpValidateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Trimmed so input of only spaces counts as empty and is rejected before any request
            // is sent.
            String code = activity.codeInput.getText().toString().trim();
            if (code.length() == 0) {
                Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            ProgressDialog.show(activity);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("phone", activity.phone);
            params.put("code", code);
            // No device token is sent, and os is always "1".
            params.put("devicetoken", "");
            params.put("os", "1");
            // The login URL is taken by position, as entry 8 of ApiUrls.urls.
            HttpRequest.request(activity, ApiUrls.urls.valueAt(8), params, activity.handler, true, new ICallback() {
                @Override
                public void onResult(Message message) {
                    if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
                        // On success obj is the user JSON string; it is saved whole, and only its
                        // uid field goes to the handler, in a what=100 message.
                        String user = (String) message.obj;
                        UserSession.saveUser(activity, user);
                        activity.handler.sendMessage(Message.obtain(activity.handler, 100, JSON.parseObject(user).getString("uid")));
                    } else {
                        // Failure messages are passed to the handler unchanged so they reach its
                        // error branch.
                        activity.handler.sendMessage(message);
                    }
                }
            });
        }
    }

    static class ValidateScrollTouchListener implements View.OnTouchListener {
        private final SignUpValidateActivity activity;

        ValidateScrollTouchListener(SignUpValidateActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the scroll area hides the keyboard; returning false lets the ScrollView
            // still handle the touch and scroll.
            activity.hideKeyboard();
            return false;
        }
    }

    /** 报名成功：到报名成功页（价格公布时间）；失败转给 Handler */
    static class SubmitCallback implements ICallback {
        private final SignUpValidateActivity activity;

        SubmitCallback(SignUpValidateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Message message) {
            if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
                // Only success dismisses the dialog here; on failure the handler's error branch
                // does it.
                ProgressDialog.dismiss();
                Intent intent = new Intent(activity, SignUpSuccessActivity.class);
                intent.putExtra("GROUPONID", activity.grouponId);
                // stage is passed on as the same String it arrived as.
                intent.putExtra("STAGE", activity.stage);
                // The expected date is the expecteddate field of the sign-up response body.
                intent.putExtra("EXPECTEDDATE", JSON.parseObject((String) message.obj).getString("expecteddate"));
                activity.startActivity(intent);
                // Closes this screen so it does not stay under the success screen.
                activity.finish();
            } else {
                activity.handler.sendMessage(message);
            }
        }
    }
}
