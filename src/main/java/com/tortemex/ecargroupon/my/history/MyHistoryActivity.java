/*
 * Shows the user's history as a two-column grid that loads page by page through request code 50.
 * onCreate binds the views, sets up the pull-to-refresh callbacks and then loads page 1. Refresh
 * resets page to 1 and sets isRefreshing, load more raises page, and both go through loadHistory.
 * Each success adds the returned items to historyList, which the adapter shares; the list is
 * cleared first only when isRefreshing is set. The refresh view is then told whether more pages
 * may exist, and lifecycle overrides report each step to ActivityInfo around the superclass call.
 */
package com.tortemex.ecargroupon.my.history;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.my.History;
import com.tortemex.ecargroupon.beans.my.HistoryNewBean;
import com.tortemex.ecargroupon.history.HistoryAdapter;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class MyHistoryActivity extends BaseActivity {

    @BindView(R.id.history_refreshview)
    MyRefreshView refreshView;
    @BindView(R.id.history_recycler)
    RecyclerView historyRecycler;

    /**
     * Sent as the "page" parameter; changed only by the refresh callbacks and by the failure
     * rollbacks.
     */
    private int page = 1;
    /**
     * Starts true so that the first response after onCreate replaces the list; a success sets it
     * false, so later load-more pages append. Failures leave it as it is, so after a failed
     * refresh the next successful response of either kind still clears the list first.
     */
    private boolean isRefreshing = true;
    private View emptyView;
    private boolean isLoadComplete = true;
    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    private List<History> historyList = new ArrayList<History>();
    private GridLayoutManager layoutManager;
    private HistoryAdapter adapter;
    @BindView(R.id.toolbar_title_tv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        ButterKnife.bind(this);

        // Looked up directly rather than bound; the success callback toggles it against
        // refreshView.
        emptyView = findViewById(R.id.activity_history_null_data);

        // Listeners are set before initViews starts the first request.
        setupRefresh();
        initViews();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void setupRefresh() {
        refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                isRefreshing = true;
                loadHistory();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and is rolled back if the
                // request fails.
                page++;
                loadHistory();
            }
        });
    }

    private void initViews() {
        titleTv.setText("我的足迹");
        layoutManager = new GridLayoutManager(this, 2);
        historyRecycler.setLayoutManager(layoutManager);

        adapter = new HistoryAdapter();
        adapter.setHistories(historyList);
        historyRecycler.setAdapter(adapter);

        loadHistory();
    }

    private void loadHistory() {
        Map<String, String> paramsMap = new HashMap<>();
        // Sent as a decimal string; for example, page 3 becomes "3".
        paramsMap.put("page", page + "");
        requestHelper.request(this, 50, paramsMap, true, new RequestHelper.ResultCallback() {

            @Override
            public void onSuccess(String json) {

                // Clearing before adding makes a refresh replace the old items rather than append
                // to them.
                if (isRefreshing) {
                    historyList.clear();
                }
                isRefreshing = false;
                HistoryNewBean bean = JSON.parseObject(json, HistoryNewBean.class);
                List<History> histories = bean.getData();
                int size = histories.size();
                for (int i = 0; i < size; i++) {
                    historyList.add(histories.get(i));
                }
                adapter.notifyDataSetChanged();

                // A page with fewer than 10 items counts as the last one. For example, 7 items
                // marks loading complete, while exactly 10 leaves more to load, even if the next
                // page then comes back empty.
                if (size < 10) {
                    isLoadComplete = true;
                } else {
                    isLoadComplete = false;
                }

                // This checks the whole list, so the empty view shows only when no items are loaded.
                if (historyList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }

                refreshView.setMyLoadComplete(isLoadComplete);
                refreshView.stopRefresh();
            }

            @Override
            public void onStatusError(String error) {
                // On failure the list and the paging flags stay as they were; the spinner is
                // stopped and a load-more's page is rolled back.
                refreshView.stopRefresh();
                // Only pages above 1 are rolled back, so a failed refresh keeps page at 1; a load
                // more from 2 to 3 that fails returns page to 2.
                if (page > 1) page--;
            }

            @Override
            public void onError() {
                refreshView.stopRefresh();
                if (page > 1) page--;
            }
        });
    }

    @OnClick(R.id.toolbar_back_rela)
    public void onViewClicked() {
        finish();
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
