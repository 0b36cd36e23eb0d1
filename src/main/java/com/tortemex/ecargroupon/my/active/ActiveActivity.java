/*
 * Shows a paged list of discount activities and opens the chosen one in WebViewActivity. onCreate
 * binds the views, registers the pull-to-refresh, load-more and row-click listeners, then loads
 * the first page. loadActiveList sends request 45 with the current page and a page size of 10. Its
 * callbacks stop the refresh indicators, replace or extend dataList, and decide whether more pages
 * remain. The page counter and dataList are shared by the listeners and the callbacks, so a
 * refresh must reset page before loading, and a failed load-more must step it back.
 */
package com.tortemex.ecargroupon.my.active;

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
import com.tortemex.ecargroupon.beans.my.ActiveBeans;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠活动页面
 */
@Instrumented
public class ActiveActivity extends BaseActivity {

    @BindView(R.id.activity_active_refreshview)
    MyRefreshView mRefreshview;
    @BindView(R.id.activity_active_listview)
    ListView mListview;
    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.activity_active_null_data)
    View mNullView;
    private ActiveAdapter adapter;
    /**
     * Next page to request, counting from 1. Refresh resets it to 1, and load-more raises it
     * before the request goes out.
     */
    private int page = 1;
    /**
     * The one list the adapter shows. setData hands the adapter this same reference, so rows are
     * cleared and appended in place and the list is never swapped for a new one.
     */
    private List<ActiveBeans.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ActivityInfo start and end calls wrap the whole setup, including sending the first
        // request.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        // Views must be bound before setListeners and initView, because both use the bound fields.
        ButterKnife.bind(this);
        setListeners();
        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick(R.id.toolbar_back_rela)
    public void onClick() {
        finish();
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        mRefreshview.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first page and passes mode 0, so the success callback
                // clears the old rows before adding the new page.
                page = 1;
                loadActiveList(0);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a failed load-more steps it back in
                // the error callbacks.
                ++page;
                loadActiveList(1);
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, ActiveActivity.class);
                // 点击条目 跳转至活动详情
                ActiveBeans.DataBean bean = dataList.get(position);
                // The end time is compared with the current epoch-millisecond clock. A value of 0
                // counts as no end, so such an activity falls through to the else branch and
                // opens.
                long time = bean.getEndtime();
                if (time != 0 && (System.currentTimeMillis() > time)) {
                    ToastUtil.show(ActiveActivity.this, "活动已结束");
                } else {
                    // The title and link go to WebViewActivity under the TITLE and URL extra keys.
                    Intent intent = new Intent(ActiveActivity.this, WebViewActivity.class);
                    intent.putExtra("TITLE", bean.getTitle());
                    intent.putExtra("URL", bean.getActivityurl());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mTitleTv.setText("优惠活动");
        adapter = new ActiveAdapter(this);
        mListview.setAdapter(adapter);
        // The first load uses mode 0, so its result decides whether the empty-data view appears.
        loadActiveList(0);
    }

    /**
     * 获取数据
     */
    private void loadActiveList(final int position) {
        // position is a mode, not a row index. 0 replaces dataList (first load or refresh) and 1
        // appends the next page. The same value decides whether a failure rolls page back.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", "10");
        requestHelper.request(this, 45, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are stopped, whichever one started the request.
                mRefreshview.stopRefresh();
                mRefreshview.stopLoadMore();
                ActiveBeans activeBeans = JSON.parseObject(result, ActiveBeans.class);
                List<ActiveBeans.DataBean> list = activeBeans.getData();
                if (position == 0) {
                    dataList.clear();
                }
                //判断数据是否已经就加载完
                if (list.size() < 10) {
                    // A page shorter than the page size of 10 means nothing further is expected.
                    // For example, 7 rows marks loading complete, while exactly 10 keeps load-more
                    // on, even if the next page then comes back empty.
                    mRefreshview.setMyLoadComplete(true);
                } else {
                    mRefreshview.setMyLoadComplete(false);
                }
                for (int i = 0; i < list.size(); i++) {
                    dataList.add(list.get(i));
                }
                // Passing dataList again changes nothing, since the adapter already holds that
                // object. notifyDataSetChanged is what makes the ListView redraw.
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                updateEmptyView(position);
            }

            @Override
            public void onStatusError(String result) {
                mRefreshview.stopRefresh();
                mRefreshview.stopLoadMore();
                // Only a load-more advanced page, so only a load-more steps it back. For example,
                // if page 3 fails, page returns to 2 and the next pull asks for page 3 again.
                if (position == 1) {
                    --page;
                }
                updateEmptyView(position);
            }

            @Override
            public void onError() {
                mRefreshview.stopRefresh();
                mRefreshview.stopLoadMore();
                if (position == 1) {
                    --page;
                }
                updateEmptyView(position);
            }
        });
    }

    /**
     * 刷新或第一次加载后，数据为空时显示数据为空的view，否则显示列表
     *
     * @param type 0- 刷新或第一次加载  1-加载更多
     */
    private void updateEmptyView(int type) {
        // Load-more results never change visibility, so an empty extra page keeps the list
        // showing. Only a first load or refresh can swap in the empty view.
        if (type == 0) {
            if (dataList.size() > 0) {
                mRefreshview.setVisibility(View.VISIBLE);
                mNullView.setVisibility(View.GONE);
            } else {
                mRefreshview.setVisibility(View.GONE);
                mNullView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void finish() {
        // finish is overridden so ActivityInfo hears that the activity is finishing. The lifecycle
        // overrides below wrap their super calls in the matching ActivityInfo trace calls.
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
