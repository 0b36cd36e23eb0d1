/*
 * Shows a static about screen; the title bar text is set in code and the back image closes the
 * activity.
 */
package com.tortemex.ecargroupon.persondetail;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;

public class AboutActivity extends BaseActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitle();
        
        setListeners();
    }

    private void setListeners() {
        // The back image in the shared title bar only finishes this activity, so no result goes
        // back to the caller.
        findViewById(R.id.activity_title_left_imgv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.activity_title_tv)).setText("关于我们");
    }

   
}
