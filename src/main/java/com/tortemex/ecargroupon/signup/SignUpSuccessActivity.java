/*
 * Confirms a finished sign-up and shows the expected price-release time, read from the launching
 * intent together with the group-buy id and stage. From here the user can open the progress
 * timeline, share, or go home. The title-bar back button is hidden and the system back key does
 * nothing, so these buttons are the only way to leave.
 */
package com.tortemex.ecargroupon.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.share.ShareActivity;
import com.tortemex.ecargroupon.util.DateUtil;

/**报名成功
 */
public class SignUpSuccessActivity extends BaseActivity {
    
    private Button leftButton;
    private TextView titleView;
    private Button shareButton;
    private Button processButton;
    private Button homeButton;
    private TextView timeView;
    
    /**
     * Stays 0 when the intent carries no STAGE string.
     */
    private int stage = 0;
    
    /**
     * Package-visible so the static listeners can read it for the progress and share screens.
     */
    String groupOnId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.signup_success);
        
        initViews();
        bindListeners();
        initData();
    }
    private void initViews() {
        leftButton = (Button)findViewById(R.id.activity_title_left_imgv);
        titleView = (TextView)findViewById(R.id.activity_title_tv);
        processButton = (Button)findViewById(R.id.signup_success_process_btn);
        homeButton = (Button)findViewById(R.id.signup_success_home_btn);
        timeView = (TextView)findViewById(R.id.signup_success_time_tv);
        shareButton = (Button)findViewById(R.id.activity_title_share_btn);
    }

    private void bindListeners() {
        processButton.setOnClickListener(new SuccessProcessClickListener(this));
        homeButton.setOnClickListener(new SuccessHomeClickListener(this));
        shareButton.setOnClickListener(new SuccessShareClickListener(this));
    }

    private void initData() {
        leftButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        titleView.setText("报名成功");
        Intent intent = getIntent();
        groupOnId = intent.getStringExtra("GROUPONID");
        // STAGE arrives here as a String from the validation screen and is parsed into an int only
        // when present.
        String stageStr = intent.getStringExtra("STAGE");
        if( stageStr != null) {
            stage  = Integer.parseInt( stageStr);
            
        } 
        String expectedTime = intent.getStringExtra("EXPECTEDDATE");
        
        // EXPECTEDDATE is a numeric string; it is parsed to a long before DateUtil formats it for
        // display.
        timeView.setText( DateUtil.formatDate(Long.parseLong( expectedTime)));
    }
    
    /**
     * Does not call super, so the system back key has no effect on this screen.
     */
    @Override
    public void onBackPressed() {
        
    }

    /** 查看进度 */
    static class SuccessProcessClickListener implements View.OnClickListener {
        private final SignUpSuccessActivity activity;

        SuccessProcessClickListener(SignUpSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, GroupOnProcessActivity.class);
            intent.putExtra("GROUPONID", activity.groupOnId);
            // Put as an int to match the getIntExtra read in GroupOnProcessActivity, which would
            // fall back to stage 0 for a String.
            intent.putExtra("STAGE", activity.stage);
            activity.startActivity(intent);
        }
    }

    /** 回首页 */
    static class SuccessHomeClickListener implements View.OnClickListener {
        private final SignUpSuccessActivity activity;

        SuccessHomeClickListener(SignUpSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP closes every screen above it,
            // which drops the sign-up screens from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            // Finishing explicitly also closes this screen when no MainActivity was in the task to
            // clear down to.
            activity.finish();
        }
    }

    static class SuccessShareClickListener implements View.OnClickListener {
        private final SignUpSuccessActivity activity;

        SuccessShareClickListener(SignUpSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Uses the same lowercase grouponid key as the share action on the progress screen.
            activity.startActivity(new Intent(activity, ShareActivity.class).putExtra("grouponid", activity.groupOnId));
        }
    }
}
