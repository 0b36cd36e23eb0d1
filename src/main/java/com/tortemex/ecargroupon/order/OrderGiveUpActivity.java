/*
 * Collects the reasons a user gives for cancelling an order and sends them to the server. Four
 * check boxes mirror their state into boolean fields through change listeners. The commit button
 * refuses to submit until at least one is set. submitGiveUp turns the set boxes into a
 * comma-separated code list, adds the optional free-text reason and expected price, and sends them
 * with the order id and stage taken from the intent. On a success response the activity returns
 * RESULT_OK to its caller and closes.
 */
package com.tortemex.ecargroupon.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.util.HashMap;

@Instrumented
public class OrderGiveUpActivity extends BaseActivity {
    
    private EditText reasonEdit;
    private EditText priceEdit;
    private CheckBox priceCheck;
    private CheckBox quickCheck;
    private CheckBox careCheck;
    private CheckBox carCheck;
    /**
     * Kept in step with the four check boxes by the listeners bound in bindListeners, so the
     * submit path reads these flags rather than the views.
     */
    private boolean priceChecked = false;
    private boolean quickChecked = false;
    private boolean careChecked = false;
    private boolean carChecked = false;
    /**
     * Comma-separated codes built by submitGiveUp: the price box is 1, quick 2, care 3 and car 4,
     * always in that order.
     */
    private String reasonCodes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityInfo.startTraceActivity(this.getClass().getName());
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_give_up);
        // initViews must run before bindListeners, which attaches listeners to the check boxes
        // that initViews looks up.
        initViews();
        bindListeners();
        initData();

        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initData() {

    }

    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, OrderGiveUpActivity.class);
                finish();
            }
        });
        findViewById(R.id.activity_order_give_up_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, OrderGiveUpActivity.class);
                // Only the check boxes count here. Text typed into the reason or price field alone
                // does not allow submitting.
                if (!carChecked && !careChecked && !priceChecked && !quickChecked) {
                    ToastUtil.showToast(OrderGiveUpActivity.this, "快去选一个吧");
                } else {
                    submitGiveUp();
                }
            }
        });
        priceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                priceChecked = isChecked;
            }
        });
        quickCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                quickChecked = isChecked;
            }
        });
        careCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                careChecked = isChecked;
            }
        });
        carCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                carChecked = isChecked;
            }
        });
    }

    private void initViews() {
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText("取消订单");
        reasonEdit = (EditText) findViewById(R.id.activity_order_give_up_reason_edit);
        priceEdit = (EditText) findViewById(R.id.activity_order_give_up_price_edit);
        priceCheck = (CheckBox) findViewById(R.id.activity_order_give_up_price_check);
        quickCheck = (CheckBox) findViewById(R.id.activity_order_give_up_quick_check);
        careCheck = (CheckBox) findViewById(R.id.activity_order_give_up_care_check);
        carCheck = (CheckBox) findViewById(R.id.activity_order_give_up_car_check);
    }

    private void submitGiveUp() {
        ProgressDialog.show(OrderGiveUpActivity.this);
        // Rebuild the reason list on every submit, e.g. after a failed request
        reasonCodes = "";
        if (priceChecked) {
            // Plain assignment is enough because the string was just reset. Each later box appends
            // its code and a comma, except car, which always ends the list.
            reasonCodes = "1,";
        }
        if (quickChecked) {
            reasonCodes += "2,";
        }
        if (careChecked) {
            reasonCodes += "3,";
        }
        if (carChecked) {
            reasonCodes += "4";
        }
        // Drops the comma left when the last checked box is not car. For example, price and care
        // checked give "1," then "1,3," and finally "1,3", while only car checked gives "4".
        if (reasonCodes.endsWith(",")) {
            reasonCodes = reasonCodes.substring(0, reasonCodes.length() - 1);
        }

        // Both fields are trimmed, so input made only of spaces counts as empty and its parameter
        // is left out below.
        String reason = reasonEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();

        HashMap<String, String> params = new HashMap<String, String>();
        // The caller must put the order id in extra "id" and the cancel stage in extra "stage";
        // both are sent exactly as received.
        params.put("enrolmentid", getIntent().getStringExtra("id"));
        params.put("reason", reasonCodes);
        if (!TextUtils.isEmpty(reason)) {
            params.put("otherreason", reason);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("expectedprice", price);
        }
        params.put("cancelstage", getIntent().getStringExtra("stage"));

        requestHelper.request(OrderGiveUpActivity.this, 31, params,
                true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // RESULT_OK is set before finish, so an activity that started this one for a
                // result sees success in onActivityResult.
                setResult(RESULT_OK);
                finish();
            }

			@Override
			public void onStatusError(String errorMsg) {

			}

			@Override
			public void onError() {
				
			}
        });
    }

    @Override
    public void finish() {
        // super.finish runs before the finish trace is recorded. The other lifecycle overrides
        // below likewise wrap the platform call with ActivityInfo trace calls.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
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
