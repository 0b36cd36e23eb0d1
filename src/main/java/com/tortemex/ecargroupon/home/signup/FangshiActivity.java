/*
 * A screen listing purchase methods. It passes the "FANGSHILIST" extra and the current
 * "FANGSHIINDEX" position to a BuywayAdapter shown in a RecyclerView. The back button, bound
 * through ButterKnife, closes it. This class itself sets no result.
 */
package com.tortemex.ecargroupon.home.signup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;

import java.util.List;

@Instrumented
public class FangshiActivity extends BaseActivity  {

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.activity_fangshi_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.toolbar_back_rela)
    RelativeLayout mBackRela;
    LinearLayoutManager layoutManager;
    BuywayAdapter fangshiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangshi);
        // Binding must come before initViews, which uses the bound title and recycler.
        ButterKnife.bind(this);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick(R.id.toolbar_back_rela)
    public void onClick() {
        finish();
    }

    private void initViews() {
        mTitleTv.setText(getString(R.string.gouchefangshi));
        // Raw list passed to the adapter as received, including null when the extra is absent.
        List buywayList = (List) getIntent().getSerializableExtra("FANGSHILIST");

        layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        fangshiAdapter = new BuywayAdapter(this);
        // When no index extra was sent, -1 is passed.
        fangshiAdapter.setData(buywayList, getIntent().getIntExtra("FANGSHIINDEX", -1));
        mRecycler.setAdapter(fangshiAdapter);
    }

    @Override
    public void finish() {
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
