/*
 * A screen for choosing exterior colors. It lists the colors from the "COLORLIST" extra in a
 * RecyclerView via ColorAdapter and pre-marks the positions given in "SELECTCOLORLIST". On
 * confirm, it turns the adapter's selected names back into positions in colorList and returns them
 * under the same key with RESULT_OK. The two clickable views are wired by ButterKnife to the
 * single onClick method.
 */
package com.tortemex.ecargroupon.home.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ColorActivity extends BaseActivity {

    @BindView(R.id.activty_color_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    private List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean.ColorBean> colorList;
    private LinearLayoutManager layoutManager;
    private ColorAdapter colorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        // Binding fills mTitleTv and mRecycler, so it must run before initViews uses them.
        ButterKnife.bind(this);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        mTitleTv.setText(getString(R.string.waiguanyanse));
        colorList = (List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean.ColorBean>) getIntent().getSerializableExtra("COLORLIST");
        // Without a color list, no layout manager or adapter is set and the list stays empty.
        if (colorList != null) {
            layoutManager = new LinearLayoutManager(this);
            mRecycler.setLayoutManager(layoutManager);
            colorAdapter = new ColorAdapter(this);
            //设置数据
            colorAdapter.setData(colorList, getIntent().getIntegerArrayListExtra("SELECTCOLORLIST"));
            mRecycler.setAdapter(colorAdapter);
        }
    }

    /**
     * One handler serves both bound views and tells them apart by view id.
     */
    @OnClick({R.id.toolbar_back_rela, R.id.activty_color_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                finish();
                break;
            case R.id.activty_color_btn:
                // 获取选择的颜色名称，转换为对应的颜色下标

                Intent intent = new Intent();
                ArrayList<Integer> selectedIndexList = new ArrayList<>();

                ArrayList<String> selectedNames = colorAdapter.getSelectedNames();

                // Each selected name is compared with every color, so result order follows
                // selection order. Example: colors [Red, White, Black] and selected [Black, Red]
                // give [2, 0]. A name that occurs twice in colorList adds both indexes, and a name
                // with no match adds none.
                for(int i = 0; i < selectedNames.size(); i ++){
                    for(int j = 0; j < colorList.size(); j ++){
                        if (selectedNames.get(i).equals(colorList.get(j).getName())){
                            selectedIndexList.add(j);
                        }
                    }
                }

                // The result uses the same key as the input extra, so the caller can pass it back
                // unchanged to pre-select next time.
                intent.putExtra("SELECTCOLORLIST", selectedIndexList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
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
