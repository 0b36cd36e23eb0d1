/*
 * Manages the car series the user follows, shown in a RecyclerView backed by AttentionAdapter.
 * loadAttentionList fetches the list for the current city with request 40 and switches between the
 * list and an empty-state layout. Adding goes through ChooseBrandCarActivity for a result, and
 * updateSerials sends the chosen series with type 1. Removing uses the adapter's select mode,
 * entered from the edit bar, and sends the selected ids with type 2. After an add the list is
 * fetched again from the server, while after a removal the selected rows are dropped locally.
 */
package com.tortemex.ecargroupon.my.attention;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.my.AttentionBeans;
import com.tortemex.ecargroupon.choosecar.ChooseBrandCarActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注的车型列表页
 */
@Instrumented
public class AttentionActivity extends BaseActivity {

    @BindView(R.id.activity_attention_modify_linear)
    LinearLayout mModifyLinear;
    @BindView(R.id.activity_attention_null_linear)
    LinearLayout mNullLinear;
    @BindView(R.id.activity_attention_receycler)
    RecyclerView mRecycler;
    @BindView(R.id.activity_attention_modify_tv)
    TextView mModifyTv;
    @BindView(R.id.activity_attention_cancel_btn)
    Button mCancelBtn;
    @BindView(R.id.activity_attention_add_tv)
    TextView mAddTv;
    private LinearLayoutManager layoutManager;
    /**
     * Holds both the rows and the select-mode state that onClick and the request callbacks check.
     */
    private AttentionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        ButterKnife.bind(this);
        initRecycler();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick({R.id.activity_attention_back_rela, R.id.activity_attention_add_tv, R.id.activity_attention_null_btn,
            R.id.activity_attention_cancel_btn, R.id.activity_attention_modify_linear})
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.activity_attention_back_rela:
                finish();
                break;

            // 添加车型
            case R.id.activity_attention_add_tv:
            case R.id.activity_attention_null_btn:
                // Adding is ignored while rows are being picked for removal.
                if (adapter.getSelectMode()){
                    return;
                }
                Intent intent = new Intent(this, ChooseBrandCarActivity.class);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent,100);
                break;

            // 编辑
            case R.id.activity_attention_modify_linear:
                // The edit bar turns select mode on and off, and turning it off also drops any
                // selection. #999999 greys the add text while selecting, and #666666 restores it.
                if (adapter.getSelectMode()) {
                    mModifyTv.setText("编辑");
                    adapter.setSelectMode(false);
                    adapter.clearSelection();
                    mCancelBtn.setVisibility(View.GONE);
                    mAddTv.setTextColor(Color.parseColor("#666666"));
                } else {
                    mModifyTv.setText("取消");
                    adapter.setSelectMode(true);
                    mCancelBtn.setVisibility(View.VISIBLE);
                    mAddTv.setTextColor(Color.parseColor("#999999"));
                }
                // Rebinds all rows so they show the new mode.
                adapter.notifyDataSetChanged();
                break;

            // 取消关注车型
            case R.id.activity_attention_cancel_btn:
                String serialIds = adapter.getSelectedSerialIds();
                // Cancel with nothing selected (null or empty ids) just leaves select mode without
                // sending a request.
                if (TextUtils.isEmpty(serialIds)){
                    mModifyTv.setText("编辑");
                    mAddTv.setTextColor(Color.parseColor("#666666"));
                    adapter.setSelectMode(false);
                    mCancelBtn.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Type 2 removes the selected series; the ids string is sent unchanged as the
                // serials parameter.
                updateSerials(serialIds,2);
                break;
        }
    }

    /**
     * 初始化recycler
     */
    private void initRecycler() {
        // Each loadAttentionList callback dismisses the dialog shown here.
        ProgressDialog.show(this);
        layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        adapter = new AttentionAdapter(this);
        mRecycler.setAdapter(adapter);
        loadAttentionList();
    }

    /**
     * 获取关注列表数据
     */
    private void loadAttentionList() {
        Map<String, String> params = new HashMap<>();
        // The list is limited to the city code from AppUtils.getCity.
        params.put("cityid", AppUtils.getCity(this).getCode());
        requestHelper.request(AttentionActivity.this, 40, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialog.dismiss();
                AttentionBeans attentionBeans = JSON.parseObject(result, AttentionBeans.class);
                // An empty result hides the list and the edit bar and shows the empty-state
                // layout. The adapter's rows are left as they were.
                if (attentionBeans.getData().size() <= 0) {
                    mNullLinear.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                    mModifyLinear.setVisibility(View.GONE);
                } else {
                    // Clearing before adding stops a reload, such as the one after an add, from
                    // doubling the rows.
                    adapter.clear();
                    mNullLinear.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    mModifyLinear.setVisibility(View.VISIBLE);
                    adapter.addItems(attentionBeans.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStatusError(String result) {
                // Failures only dismiss the dialog; the views stay as they were.
                ProgressDialog.dismiss();

            }

            @Override
            public void onError() {
                ProgressDialog.dismiss();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Only an OK result for request 100 that carries data is handled. The chosen
                    // CarBean arrives under the bean extra, and its series id is followed with
                    // type 1.
                    if (data != null) {
                        // 添加关注车系
                        String serialId = ((CarBean) data.getSerializableExtra("bean")).getSerialId();
                        updateSerials(serialId,1);
                    }
                    break;
            }
        }
    }

    /**
     * 添加或取消关注车系
     * @param serialId 车系id
     * @param type 1-添加关注  2-取消关注
     */
    private void updateSerials(String serialId,final int type) {
        // The dialog shows for both types. Type 2 and the error paths dismiss it, while type 1
        // leaves that to the reload it starts.
        ProgressDialog.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("serials", serialId);
        params.put("type", String.valueOf(type));
        requestHelper.request(AttentionActivity.this, 19, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // After an add, the list is fetched again rather than patched, and the view is
                // scrolled to the top first.
                if (type == 1) {
                    // 关注操作后刷新页面
                    mRecycler.scrollToPosition(0);
                    loadAttentionList();
                }else {
                    ProgressDialog.dismiss();
                    mModifyTv.setText("编辑");
                    mAddTv.setTextColor(Color.parseColor("#666666"));
                    adapter.setSelectMode(false);
                    mCancelBtn.setVisibility(View.GONE);
                    // After a removal nothing is fetched. The selected rows are deleted from the
                    // adapter, and a list that is now empty switches to the empty-state layout.
                    adapter.deleteSelected();
                    if (adapter.getItemCount() <= 0){
                        mNullLinear.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                        mModifyLinear.setVisibility(View.GONE);
                    }
                }
                // Runs for both types. In the type 2 path it comes after deleteSelected has used
                // the selection.
                adapter.clearSelection();
            }

            @Override
            public void onStatusError(String result) {
                ProgressDialog.dismiss();
                // A failed request of either type ends select mode and throws away the selection,
                // so the user must pick the rows again to retry.
                mModifyTv.setText("编辑");
                mAddTv.setTextColor(Color.parseColor("#666666"));
                adapter.setSelectMode(false);
                mCancelBtn.setVisibility(View.GONE);
                adapter.clearSelection();
            }

            @Override
            public void onError() {
                ProgressDialog.dismiss();
                mModifyTv.setText("编辑");
                mAddTv.setTextColor(Color.parseColor("#666666"));
                adapter.setSelectMode(false);
                mCancelBtn.setVisibility(View.GONE);
                adapter.clearSelection();
            }
        });
    }

    @Override
    public void finish() {
        // finish and the lifecycle overrides below report to ActivityInfo in the same order as in
        // ActiveActivity.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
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
