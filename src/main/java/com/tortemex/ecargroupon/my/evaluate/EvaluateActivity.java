/*
 * Shows a paged list of orders, loaded ten per request; pull-to-refresh reloads page 1 and
 * load-more fetches the next page. Each load passes a flag, 0 for refresh and 1 for more, which
 * decides three things: whether the list is replaced, whether page is rolled back on failure, and
 * whether the empty view is updated. Tapping an order with status 0 opens EvaluateInfoActivity for
 * a result; any other status opens the check screen. A successful form sends back the position,
 * and that order is marked status 1 here without a reload.
 */
package com.tortemex.ecargroupon.my.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.my.EvaluateBeans;
import com.tortemex.ecargroupon.beans.my.OrderListBean;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.activity_evaluate_listview)
    ListView mListView;
    @BindView(R.id.activity_evaluate_refreshview)
    MyRefreshView mRefreshview;
    @BindView(R.id.activity_evaluate_null_data)
    View mNullView;

    private EvaluateAdapter adapter;
    /**
     * 1-based number of the next page to request; it is shared by refresh, load-more and the
     * failure rollback.
     */
    private int page = 1;
    /**
     * Every loaded order in display order; the adapter is handed this same list, and click
     * positions index into it.
     */
    private List<OrderListBean> orderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        // Listeners are set before initViews, which starts the first load.
        setListeners();
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick(R.id.toolbar_back_rela)
    public void onClick() {
        finish();
    }

    private void setListeners() {
        mRefreshview.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page and uses flag 0 so the result replaces the list.
                page = 1;
                loadOrders(0);
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request and rolled back on failure, so a
                // failed load retries that page next time.
                page++;
                loadOrders(1);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, EvaluateActivity.class);
                // The click position maps straight onto orderList.
                OrderListBean bean = orderList.get(position);
                if (bean.getStatus() == 0) {
                    Intent intent = new Intent(EvaluateActivity.this, EvaluateInfoActivity.class);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("ORDERBEAN", bean);
                    // Request code 100 is the one onActivityResult matches to update the row.
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(EvaluateActivity.this, EvaluateInfoCheckActivity.class);
                    intent.putExtra("ORDERBEAN", bean);
                    startActivity(intent);
                }
            }
        });
    }

    private void initViews() {
        mTitleTv.setText(getString(R.string.my_pingjia));
        adapter = new EvaluateAdapter(this);
        mListView.setAdapter(adapter);
        // The first load uses flag 0, so it fills the list and sets the empty view.
        loadOrders(0);
    }

    /**
     * pageIndex is a mode flag, not a page number: 0 replaces the list and 1 appends to it. The
     * page actually sent comes from the page field.
     */
    private void loadOrders(final int pageIndex) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("p", String.valueOf(page));
        // The page size here must match the 10 checked in onSuccess, or load-more would stop too
        // early or never stop.
        paramsMap.put("pc", "10");
        requestHelper.request(this, 35, paramsMap, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Both indicators are stopped whichever one was running, so neither stays
                // spinning.
                mRefreshview.stopRefresh();
                mRefreshview.stopLoadMore();
                EvaluateBeans bean = JSON.parseObject(response, EvaluateBeans.class);
                List<OrderListBean> orders = bean.getData().getOrderList();
                if (pageIndex == 0) {
                    // The list is cleared only once the refresh response arrives, so old rows stay
                    // visible while it loads.
                    orderList.clear();
                }
                for (int i = 0; i < orders.size(); i++) {
                    orderList.add(orders.get(i));
                }
                // Compares this page's size, so a short or empty page disables load-more.
                if (orders.size() < 10) {             // 本页不足一页时停止加载更多
                    mRefreshview.setMyLoadComplete(true);
                } else {
                    mRefreshview.setMyLoadComplete(false);
                }
                // The adapter gets the same list reference each time, followed by a full redraw.
                adapter.setEvaluates(orderList);
                adapter.notifyDataSetChanged();
                updateEmptyView(pageIndex);
            }

            @Override
            public void onStatusError(String msg) {
                if (pageIndex == 1) {
                    page--;
                }
                mRefreshview.stopRefresh();
                mRefreshview.stopLoadMore();
                updateEmptyView(pageIndex);
            }

            @Override
            public void onError() {
                // Transport errors get the same rollback and cleanup as server status errors.
                if (pageIndex == 1) {
                    page--;
                }
                mRefreshview.stopRefresh();
                mRefreshview.stopLoadMore();
                updateEmptyView(pageIndex);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int position = -1;
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        // Example: POSITION 2 marks orderList[2] as status 1, so the next tap on
                        // it opens the check screen. A missing extra gives -1, which is ignored.
                        position = data.getIntExtra("POSITION", -1);
                        if (position >= 0) {
                            orderList.get(position).setStatus(1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    private void updateEmptyView(int pageIndex) {
        // Only refresh and first-load results toggle the empty view. A load-more never hides the
        // list, even if it brings nothing.
        if (pageIndex == 0) {
            if (orderList.size() <= 0) {
                mRefreshview.setVisibility(View.GONE);
                mNullView.setVisibility(View.VISIBLE);
            } else {
                mRefreshview.setVisibility(View.VISIBLE);
                mNullView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each lifecycle override wraps the framework call with the monitoring agent's trace calls;
     * finish reports after super.finish.
     */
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
