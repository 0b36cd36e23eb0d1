package com.tortemex.ecargroupon.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.util.ApiUrls;
import com.tortemex.ecargroupon.util.DialogUtil;
import com.tortemex.ecargroupon.util.UserUtil;

import java.util.HashMap;

/**
 * Verifies the SMS code, then posts the sign-up form using the user id returned by verification.
 */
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
    String stage;
    
    String phone;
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
        // The key is spelled "SERAILID" and must match the spelling the sending activity uses.
        serialId = intent.getStringExtra("SERAILID");
        carId = intent.getStringExtra("CARID");
        grouponId = intent.getStringExtra("GROUPONID");
        stage = intent.getStringExtra("STAGE");
        handler = new ValidateHandler();
        
        // The loading dialog stays up until the handler receives 101 or one of the error codes.
        DialogUtil.showLoading( this);
        // The code request is sent as soon as the screen opens. Results arrive on handler.
        UserUtil.sendSmsCode( this, phone, handler);
    }
    
    class ValidateHandler extends Handler {
        private ValidateHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The same handler is also given to HttpRequest.post in submitSignUp, so failures from
            // the sign-up request come through the -101/-102 branch as well.
            switch ( msg.what) {
            // request failed; arg1 carries the server error code
            case -102:
            case -101:
                DialogUtil.dismissLoading();
                int errorCode = msg.arg1;
                if( errorCode == 10006) {
                    Toast.makeText( SignUpValidateActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }else if( errorCode == 10007) {
                    Toast.makeText( SignUpValidateActivity.this, "验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
                }else if( errorCode == 10008) {
                    Toast.makeText( SignUpValidateActivity.this, "请勿重复报名", Toast.LENGTH_SHORT).show();
                } else {
                    // For any other error code, obj must be non-null, since toString is called on
                    // it.
                    Toast.makeText( SignUpValidateActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            // code verified; obj holds the user id
            case 100:
                // Case 100 does not dismiss the loading dialog, because the sign-up request starts
                // right away.
                submitSignUp( msg.obj.toString());
                UserUtil.setSmsCodeSent( SignUpValidateActivity.this, true);
                break;
            // verification code sent
            case 101:
                DialogUtil.dismissLoading();
                Toast.makeText( SignUpValidateActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    }
    
    private void submitSignUp(String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serialId", serialId);
        params.put("carId", carId);
        params.put("grouponId", grouponId);
        params.put("name", name);
        params.put("phone", phone);
        // Sex is always sent as "0"; no input on this screen sets it.
        params.put("sex", "0");
        params.put("uid", uid);
        HttpRequest.post( this, ApiUrls.signUpUrl, params, handler, true, new SubmitCallback( this));
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // getCurrentFocus can return null when nothing has focus. Any exception is swallowed so
        // that pausing always completes.
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
        } catch( Exception e) {
            
        }
        
    }
}
