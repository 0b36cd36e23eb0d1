/*
 * Lets the user pick one of six time slots, two per day over three dates passed in the intent
 * extra "list", and submits the choice for the enrolment in extra "id". The six checkboxes act as
 * a single-choice group through selectedSlot: selectTimeSlot clears every box and checks one, and
 * each box's listener either clears the selection or calls it. On commit, submitSelection maps the
 * slot to a date and a bucket and sends request 30. On success it closes PaySuccessActivity and
 * may swap SalePriceActivity for the order detail page before finishing itself.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择时间页面
 */
@Instrumented
public class SelectTimeActivity extends BaseActivity {

    // 可选的三个日期
    private TextView firstTimeText, secondTimeText, thirdTimeText;
    // 每个日期对应两个时间段的复选框
    private CheckBox checkBoxSlot1, checkBoxSlot2, checkBoxSlot3, checkBoxSlot4, checkBoxSlot5, checkBoxSlot6;
    // 选择时间段
    private int selectedSlot = 0;
    /**
     * Date values from the intent: each string is parsed as a long for display and sent unchanged
     * as arrivedtime, and indexes 0 to 2 match the three date labels.
     */
    private List<String> timeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        initViews();
        bindListeners();
        // loadTimes runs after initViews because it writes to the three date labels found there.
        loadTimes();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void loadTimes() {
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) getIntent().getSerializableExtra("list");
        // The list must hold at least three entries, since indexes 0, 1 and 2 are read here and
        // again in submitSelection.
        timeList = list;
        firstTimeText.setText(DateUtil.formatChineseMonthDay(Long.parseLong(list.get(0))));
        secondTimeText.setText(DateUtil.formatChineseMonthDay(Long.parseLong(list.get(1))));
        thirdTimeText.setText(DateUtil.formatChineseMonthDay(Long.parseLong(list.get(2))));
    }

    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, SelectTimeActivity.class);
                finish();
            }
        });
        findViewById(R.id.activity_select_time_commit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, SelectTimeActivity.class);
                // A selectedSlot of 0 means nothing is chosen, so commit stops with a toast and
                // sends no request.
                if (selectedSlot == 0) {
                    ToastUtil.showToast(SelectTimeActivity.this, "请选择时间");
                    return;
                }
                submitSelection();
            }
        });
        checkBoxSlot1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // These listeners also fire for setChecked calls made by clearChecks and
                // selectTimeSlot. An event for the box that is already the selection clears
                // selectedSlot, and any other box becomes the selection. When box 1 is tapped with
                // nothing chosen, clearChecks unchecks it, which re-enters this listener. The
                // nested selectTimeSlot(1) ends with selectedSlot 0, and the outer call then sets
                // it to 1, leaving box 1 checked.
                if (selectedSlot == 1) {
                    selectedSlot = 0;
                    return;
                }
                selectTimeSlot(1);
            }
        });

        checkBoxSlot2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectedSlot == 2) {
                    selectedSlot = 0;
                    return;
                }
                selectTimeSlot(2);
            }
        });

        checkBoxSlot3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectedSlot == 3) {
                    selectedSlot = 0;
                    return;
                }
                selectTimeSlot(3);
            }
        });

        checkBoxSlot4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectedSlot == 4) {
                    selectedSlot = 0;
                    return;
                }
                selectTimeSlot(4);
            }
        });

        checkBoxSlot5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectedSlot == 5) {
                    selectedSlot = 0;
                    return;
                }
                selectTimeSlot(5);
            }
        });

        checkBoxSlot6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectedSlot == 6) {
                    selectedSlot = 0;
                    return;
                }
                selectTimeSlot(6);
            }
        });
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.toolbar_title_tv);
        title.setText("选择时间");
        firstTimeText = (TextView) findViewById(R.id.activity_select_time_tv1);
        secondTimeText = (TextView) findViewById(R.id.activity_select_time_tv2);
        thirdTimeText = (TextView) findViewById(R.id.activity_select_time_tv3);

        checkBoxSlot1 = (CheckBox) findViewById(R.id.activity_select_time_check1);
        checkBoxSlot2 = (CheckBox) findViewById(R.id.activity_select_time_check2);
        checkBoxSlot3 = (CheckBox) findViewById(R.id.activity_select_time_check3);
        checkBoxSlot4 = (CheckBox) findViewById(R.id.activity_select_time_check4);
        checkBoxSlot5 = (CheckBox) findViewById(R.id.activity_select_time_check5);
        checkBoxSlot6 = (CheckBox) findViewById(R.id.activity_select_time_check6);
    }

    private void clearChecks() {
        checkBoxSlot1.setChecked(false);
        checkBoxSlot2.setChecked(false);
        checkBoxSlot3.setChecked(false);
        checkBoxSlot4.setChecked(false);
        checkBoxSlot5.setChecked(false);
        checkBoxSlot6.setChecked(false);
    }

    private void selectTimeSlot(int timeSlot) {
        // Reselecting the current slot returns at once, so no box is unchecked.
        if (selectedSlot == timeSlot) {
            return;
        }
        // Boxes are cleared before selectedSlot is assigned, so the assignment below is the value
        // that holds once any re-entered listeners have returned.
        clearChecks();
        selectedSlot = timeSlot;
        switch (timeSlot) {
            case 1:
                checkBoxSlot1.setChecked(true);
                break;
            case 2:
                checkBoxSlot2.setChecked(true);
                break;
            case 3:
                checkBoxSlot3.setChecked(true);
                break;
            case 4:
                checkBoxSlot4.setChecked(true);
                break;
            case 5:
                checkBoxSlot5.setChecked(true);
                break;
            case 6:
                checkBoxSlot6.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void submitSelection() {
        Map<String, String> map = new HashMap<>();
        map.put("enrolmentid", getIntent().getStringExtra("id"));
        String time = "";
        String slot = "";
        // Odd slots send bucket "1" and even slots bucket "2", while slots 1-2, 3-4 and 5-6 take
        // the first, second and third date. Slot 4, for example, sends timeList.get(1) with bucket
        // "2". The commit handler already rejects 0, so the default case is not reached from it.
        switch (selectedSlot) {
            case 1:
                time = timeList.get(0);
                slot = "1";
                break;
            case 2:
                time = timeList.get(0);
                slot = "2";
                break;
            case 3:
                time = timeList.get(1);
                slot = "1";
                break;
            case 4:
                time = timeList.get(1);
                slot = "2";
                break;
            case 5:
                time = timeList.get(2);
                slot = "1";
                break;
            case 6:
                time = timeList.get(2);
                slot = "2";
                break;
            default:
                break;
        }
        map.put("arrivedtime", time);
        map.put("timebucket", slot);
        // Request 30 carries enrolmentid, arrivedtime and timebucket; only onSuccess acts, so on
        // any error the page stays open.
        requestHelper.request(SelectTimeActivity.this, 30, map, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // A still-open PaySuccessActivity is closed so it does not remain in the back
                // stack after the time is set.
                if (PaySuccessActivity.instance != null) {
                    PaySuccessActivity.instance.finish();
                }
                // The order detail page is opened only while the quote page is open and no detail
                // page exists, so it is never opened twice. The quote page is closed right after
                // it is started.
                if (SalePriceActivity.currentInstance != null) {
                    if (BiJiaOrderDetailActivity.current == null) {
                        Intent intent = new Intent(SelectTimeActivity.this, BiJiaOrderDetailActivity.class);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        startActivity(intent);
                        SalePriceActivity.currentInstance.finish();
                    }

                }
                // This page closes on every success, whichever other pages were opened or closed
                // above.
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
   		super.finish();
   		// Overridden so each close, from the back button or after a successful submit, records the
   		// finish trace.
   		ActivityInfo.finishActivity(this.getClass().getName());
   	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}
    @Override
    public void onResume () {
    	ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
    	super.onResume ();
    	ActivityInfo.endResumeTrace(this.getClass().getName());
    }
    @Override
    public void onStart () {
    	ActivityInfo.onStartTrace(this.getClass().getSimpleName());
    	super.onStart ();
    	ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }
	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
