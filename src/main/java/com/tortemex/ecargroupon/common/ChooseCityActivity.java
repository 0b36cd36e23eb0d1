/*
 * Lets the user pick a province and then a city from two spinners, and returns the choice to the
 * caller as intent extras. onCreate binds the views, attaches the selection listeners, then
 * creates the adapters, and creating the adapters starts the network load of the province list. A
 * province selection swaps the city spinner's data to that province's city list. Both listeners
 * record the chosen positions in provinceIndex and cityIndex. The OK button reads the loaded bean
 * at those positions and sets RESULT_OK with code and name extras, while cancel and the outer
 * layout close without a result.
 */
package com.tortemex.ecargroupon.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.city.ProvinceBean;
import com.tortemex.ecargroupon.home.signup.CitySpinnerAdapter;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.util.HashMap;

@Instrumented
public class ChooseCityActivity extends BaseActivity {
    @BindView(R.id.activity_choose_city_sheng_spinner)
    Spinner       mShengSpinner;
    @BindView(R.id.activity_choose_city_shi_spinner)
    Spinner       mShiSpinner;
    private CitySpinnerAdapter provinceAdapter;
    private CitySpinnerAdapter cityAdapter;
    /**
     * Parsed province list, null until the load succeeds; the click handler and the province
     * listener both check for null before reading it.
     */
    private ProvinceBean          provinceBean;
    /**
     * Positions last reported by the two spinner listeners; both start at 0 and are read only when
     * OK is pressed.
     */
    private int                   provinceIndex = 0;
    private int                   cityIndex     = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ButterKnife.bind(this);
        // Listeners are attached before the adapters exist, so the province listener must tolerate
        // firing while provinceBean is still null.
        setSpinnerListeners();
        initAdapters();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @OnClick({R.id.activity_choose_city_rela ,R.id
            .activity_choose_city_linear , R.id
            .activity_choose_city_ok_btn , R.id
            .activity_choose_city_cancel_btn})
    public void onClick(View view) {
        // The linear view is bound to this handler but has no case here, so its clicks do nothing.
        switch (view.getId()) {
            case R.id.activity_choose_city_rela:
            // These paths close without calling setResult, so the caller receives the default
            // RESULT_CANCELED; overridePendingTransition(0, 0) after finish turns off the exit
            // animation.
            case R.id.activity_choose_city_cancel_btn:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_choose_city_ok_btn:
                // Until the province list has loaded, OK does nothing and the screen stays open.
                if (provinceBean != null) {
                    Intent i = new Intent();
                    ProvinceBean
                            .DataBean dataBean = provinceBean.getData().get
                            (provinceIndex);
                    // Codes are passed through String.valueOf, so the caller reads all four extras
                    // as strings.
                    i.putExtra("PROVINCECODE", String.valueOf(dataBean.getCode
                            ()));
                    i.putExtra("PROVINCENAME", dataBean.getName());
                    // A province with an empty city list is returned as its own city; for example,
                    // a province with code 11 and no cities yields CITYCODE "11" and a CITYNAME
                    // equal to PROVINCENAME.
                    if (dataBean.getCitylist().size() > 0) {
                        ProvinceBean
                                .DataBean cityBean = dataBean.getCitylist()
                                .get(cityIndex);
                        i.putExtra("CITYCODE", String.valueOf(cityBean.getCode
                                ()));
                        i.putExtra("CITYNAME", cityBean.getName());
                    } else {
                        i.putExtra("CITYCODE", String.valueOf(dataBean.getCode
                                ()));
                        i.putExtra("CITYNAME", dataBean.getName());
                    }
                    setResult(RESULT_OK, i);
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    private void setSpinnerListeners() {
        mShengSpinner.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int
                    position, long id) {
                CrashTrail.getInstance().onItemSelectedEnter(view, position, ChooseCityActivity.class);
                // The index is stored even before data arrives; the city list is replaced only
                // once provinceBean exists.
                provinceIndex = position;
                if (provinceBean != null) {
                    cityAdapter.setData(provinceBean.getData().get(position)
                            .getCitylist());
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mShiSpinner.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int
                    position, long id) {
                CrashTrail.getInstance().onItemSelectedEnter(view, position, ChooseCityActivity.class);
                // Only the position is kept; the city bean itself is looked up from
                // provinceIndex's city list when OK is pressed.
                cityIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Both adapters start empty. loadProvinces runs last so that both adapters already exist when
     * its callback fills the province adapter.
     */
    private void initAdapters() {
        this.provinceAdapter = new CitySpinnerAdapter(this);
        mShengSpinner.setAdapter(provinceAdapter);
        this.cityAdapter = new CitySpinnerAdapter(this);
        mShiSpinner.setAdapter(cityAdapter);
        loadProvinces();
    }

    private void loadProvinces() {
        HashMap<String, String> params = new HashMap<>();
        // Sends request 24 with an empty parameter map; on success the JSON body is parsed with
        // fastjson into ProvinceBean, stored, and shown in the province spinner.
        requestHelper.request(this, 24, params, true, new
                RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        provinceBean = JSON.parseObject(result, ProvinceBean
                                .class);
                        provinceAdapter.setData(provinceBean.getData());
                        provinceAdapter.notifyDataSetChanged();
                    }

                    // Status errors and failures are ignored, which leaves both spinners empty and
                    // the OK button inert.
                    @Override
                    public void onStatusError(String statusError) {

                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Turns off the transition animation for the back-press close, matching the click paths.
        overridePendingTransition(0, 0);

    }

    @Override
    public void finish() {
        super.finish();
        // Reports the close to ActivityInfo after the framework's finish has run.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle callback reports to ActivityInfo; in onResume and onStart the start and
        // end calls bracket the super call, so the traced span covers the framework's work.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass()
                .getName());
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
