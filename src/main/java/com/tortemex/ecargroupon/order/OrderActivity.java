/*
 * Shows the user's orders as a paged list filtered by the selected tab, and fills the list at once
 * from a cached copy of the default tab's first page. loadOrders sends the page, a fixed page size
 * of 10 and the tab index to the server. parseOrders then fills the shared orders list, clearing
 * it first only while refreshing is true, and sets allLoaded. OrderAdapter renders each order
 * through getView and then bindItemView. Every start-over path resets page to 1 and refreshing to
 * true before calling loadOrders: pull-to-refresh, a tab change, request 99 returning RESULT_OK,
 * and the changed-order flag seen on resume. Load-more only increments page.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.my.OrderListBean;
import com.tortemex.ecargroupon.beans.order.OrderBean;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.my.evaluate.EvaluateInfoActivity;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 */
@Instrumented
public class OrderActivity extends BaseActivity {
    private ListView listView;// 列表
    private OrderAdapter adapter;// 适配器
    private TabLayout tabLayout;// 滑动选项卡
    /**
     * One-based page number sent as the "page" parameter; restorePage steps it back after a failed
     * load-more.
     */
    private int page = 1;// 页数
    /**
     * Set by parseOrders from the size of the last response and passed to
     * refreshView.setMyLoadComplete after each successful load.
     */
    private boolean allLoaded = true;// 是否已全部加载
    /**
     * Backing list for the adapter; list positions index straight into it.
     */
    private List<OrderBean> orders = new ArrayList<OrderBean>();// 订单列表
    /**
     * Index of the selected tab, sent as the "status" parameter; 0 is the first tab and is the
     * only status whose first page is cached.
     */
    private int status = 0;// 状态
    /**
     * When true, the next parseOrders replaces the list instead of appending. It starts true, so
     * both the cache parse and the first network result clear the list, and the network result
     * replaces cached rows rather than duplicating them.
     */
    private boolean refreshing = true;// 是否刷新
    private MyRefreshView refreshView;// 上拉加载
    /**
     * Attached to the list only when a successful load leaves no orders.
     */
    private View emptyView; // 没数据布局

    /**
     * Views must be looked up before listeners are bound and data is loaded, because both later
     * steps use the view fields; the ActivityInfo calls wrap the whole setup for tracing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        initViews();
        bindListeners();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Adds the tabs, shows cached orders if there are any, attaches the adapter and then always
     * requests a fresh first page.
     */
    private void initData() {
        // Selecting the first tab here reaches a listener that bindListeners has already set, but
        // status is 0 and the position is 0, so onTabSelected does nothing and no extra request is
        // sent.
        tabLayout.addTab(tabLayout.newTab().setText("\u5168\u90e8\u8ba2\u5355"), true);
        tabLayout.addTab(tabLayout.newTab().setText("\u5f85\u516c\u5e03"));
        tabLayout.addTab(tabLayout.newTab().setText("\u5f85\u652f\u4ed8"));
        tabLayout.addTab(tabLayout.newTab().setText("\u5df2\u652f\u4ed8"));
        tabLayout.addTab(tabLayout.newTab().setText("\u5f85\u8bc4\u4ef7"));
        // The cache holds the raw response for page 1 of status 0, saved in onSuccess. Because
        // refreshing is still true, parsing it starts from an empty list. setMyLoadComplete(true)
        // stays in effect until the network result passes the real allLoaded value.
        if (!TextUtils.isEmpty(AppUtils.getCache(this, "ORDER"))) {
            parseOrders(AppUtils.getCache(this, "ORDER"));
            refreshView.setMyLoadComplete(true);
        }
        // Created after the cache parse; the adapter reads orders directly, so the cached rows
        // show as soon as the list is attached.
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        loadOrders();
    }

    private void bindListeners() {
        findViewById(R.id.activity_order_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderActivity.class);
                        finish();
                    }
                });

        // Orders at stage "7" or "8" (drawn as cancelled in bindItemView) do not respond to taps.
        // Others pass a fast-click guard and then open a detail screen chosen by type "1", "2" or
        // "6"; other types do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(v, position, OrderActivity.class);
                if (!orders.get(position).getStage().equals("7")
                        && !orders.get(position).getStage().equals("8")) {
                    if (!AppUtils.isFastClick(OrderActivity.this)) {
                        // A type "2" order at stage "3" with a quote count of "0" shows a toast
                        // instead of opening a screen, which matches the no-shop button
                        // bindItemView shows for the same case.
                        if (orders.get(position).getShopCount().equals("0") && orders.get(position).getStage().equals("3") && orders.get(position).getType().equals("2")) {
                            ToastUtil.show(OrderActivity.this, "\u6682\u65e0\u7ecf\u9500\u5546\u62a5\u4ef7");
                        } else if (orders.get(position).getType().equals("1")) {
                            Intent intent = new Intent(OrderActivity.this, ZheKouOrderDetailActivity.class);
                            intent.putExtra("id", orders.get(position).getEnrolmentId());
                            // Request code 99 makes onActivityResult reload page 1 when the detail
                            // screen returns RESULT_OK.
                            startActivityForResult(intent, 99);
                        } else if (orders.get(position).getType().equals("2")) {
                            Intent intent = new Intent(OrderActivity.this, BiJiaOrderDetailActivity.class);
                            intent.putExtra("id", orders.get(position).getEnrolmentId());
                            startActivityForResult(intent, 99);
                        } else if (orders.get(position).getType().equals("6")) {
                            Intent intent = new Intent(OrderActivity.this, YiQiOrderDetailActivity.class);
                            intent.putExtra("id", orders.get(position).getEnrolmentId());
                            startActivityForResult(intent, 99);
                        }
                    }
                }
            }
        });
        // Tapping the empty-state text opens MainActivity with INTENTTYPE "buycar" and closes this
        // screen.
        findViewById(R.id.activity_order_empty_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderActivity.class);
                Intent intent = new Intent(OrderActivity.this, MainActivity.class);
                intent.putExtra("INTENTTYPE", "buycar");
                startActivity(intent);
                finish();
            }
        });
        refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page 1 and replaces the list.
                page = 1;
                refreshing = true;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                // Load-more leaves refreshing false so parseOrders appends. If the request fails,
                // loadOrders steps page back so the next load-more asks for the same page.
                page++;
                loadOrders();
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignores selection of the tab that is already current, including the first tab
                // selected in initData.
                if (status != tab.getPosition()) {
                    if (AppUtils.isFastClick(OrderActivity.this)) {
                        // Undoes a too-fast switch by reselecting the old tab. For example, with
                        // status 0 a fast tap on tab 2 selects tab 0 again; that callback sees
                        // position 0 equal to status 0 and returns without a request.
                        tabLayout.getTabAt(status).select();
                    } else {
                        // A new filter starts at page 1 with a cleared list; status is updated
                        // before loadOrders so the request carries the new tab index.
                        page = 1;
                        refreshing = true;
                        status = tab.getPosition();
                        loadOrders();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Must run before bindListeners and initData, which use these fields.
     */
    private void initViews() {
        emptyView = findViewById(R.id.activity_order_empty);
        tabLayout = (TabLayout) findViewById(R.id.activity_order_tablayout);
        listView = (ListView) findViewById(R.id.activity_order_listview);
        refreshView = (MyRefreshView) findViewById(R.id.activity_order_refreshview);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // The flag is static on AppUtils and is cleared before reloading, so each change causes
        // only one reload here.
        if (AppUtils.orderChanged) {
            AppUtils.orderChanged = false;
            page = 1;
            refreshing = true;
            loadOrders();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 is shared by every screen this activity starts for a result. Only
        // RESULT_OK reloads from page 1; any other result leaves the list as it is.
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) {
                    page = 1;
                    refreshing = true;
                    loadOrders();
                }
                break;
        }
    }

    /**
     * 加载订单
     */
    private void loadOrders() {
        // Builds the query from the current page, a page size of "10" (the same threshold
        // parseOrders uses for allLoaded) and the tab index.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pagesize", "10");
        params.put("status", status + "");
        // Captures the page this request asked for, so a failure callback can tell whether page
        // has changed since the request was sent.
        final int requestedPage = page;
        requestHelper.request(this, 28, params, true,
                new RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String resultString) {
                        // Parsing must come before refreshing is cleared, because parseOrders
                        // reads refreshing to choose between clearing and appending.
                        parseOrders(resultString);
                        // From here on, later responses append until a start-over path sets
                        // refreshing to true again.
                        refreshing = false;
                        adapter.notifyDataSetChanged();
                        // An empty result attaches the empty view and hides the refresh view; a
                        // non-empty result makes it visible again.
                        if (orders.size() <= 0) {
                            listView.setEmptyView(emptyView);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        refreshView.setMyLoadComplete(allLoaded);
                        refreshView.finishLoad();
                        // Only the first page of the first tab is cached, which is exactly what
                        // initData parses at startup.
                        if (page == 1 && status == 0) {
                            AppUtils.saveCache(OrderActivity.this, "ORDER", resultString);
                        }
                    }

                    @Override
                    public void onStatusError(String resultString) {
                        // Both failure callbacks undo a pending load-more increment and stop the
                        // refresh view's loading state; the list and allLoaded are left unchanged.
                        restorePage(requestedPage);
                        refreshView.finishLoad();
                    }

                    @Override
                    public void onError() {
                        restorePage(requestedPage);
                        refreshView.finishLoad();
                    }
                });
    }

    /**
     * Steps page back only for a load-more request (requestedPage above 1) whose page is still
     * current. Example: page goes from 2 to 3, the request fails, and page returns to 2, so the
     * next load-more asks for 3 again. If a refresh has reset page to 1 in the meantime, 1 does
     * not equal 3 and nothing changes; page 1 is never decremented.
     */
    private void restorePage(int requestedPage) {
        if (requestedPage > 1 && page == requestedPage) {
            page--;
        }
    }

    /**
     * 解析订单
     *
     * @param resultString 返回的结果
     */
    private void parseOrders(String resultString) {
        // Any exception is printed and stops parsing, so orders added before the failing entry
        // stay in the list.
        try {
            if (refreshing) {
                orders.clear();
            }
            // Reads the "data" array from the response object.
            JSONArray array = JSONObjectInstrumentation.init(resultString)
                    .optJSONArray("data");
            // The count is taken before type "3" entries are dropped, so the page-size test uses
            // the server's count. Example: 7 entries set allLoaded to true; 10 entries set it to
            // false, even if some of them are skipped below.
            if (array.length() < 10) {
                allLoaded = true;
            } else {
                allLoaded = false;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                // Entries whose groupontype is "3" are never added to the list.
                if (!jsonObject.optString("groupontype").equals("3")) {
                    OrderBean bean = new OrderBean();
                    bean.setType(jsonObject.optString("groupontype"));
                    bean.setEnrolmentId(jsonObject.optString("enrolmentid"));
                    // optString returns "" for missing keys, so absent fields become empty
                    // strings. The car name joins brandname and serialname directly, then adds a
                    // space before carname.
                    bean.setCarName(jsonObject.optString("brandname")
                            + jsonObject.optString("serialname") + " "
                            + jsonObject.optString("carname"));
                    bean.setCreateTime(jsonObject.optString("createtime"));
                    bean.setExpectedTime(jsonObject.optString("expectedtime"));
                    bean.setCancelTime(jsonObject.optString("canceltime"));
                    bean.setCancelStatus(jsonObject.optString("cancelstage"));
                    bean.setAppointDate(jsonObject
                            .optString("appointmentdate"));
                    bean.setAppointTime(jsonObject
                            .optString("appointmenttime"));
                    bean.setEndPayStatus(jsonObject.optString("endforpay"));
                    bean.setEndPayTime(jsonObject.optString("endforpaytime"));
                    bean.setPayStatus(jsonObject.optString("paystatus"));
                    bean.setOrderId(jsonObject.optString("orderid"));
                    bean.setPayTime(jsonObject.optString("paytime"));
                    bean.setEvaluation(jsonObject.optString("evaluation"));
                    bean.setStage(jsonObject.optString("stage"));
                    bean.setLogo(jsonObject.optString("imgurl"));
                    bean.setShopCount(jsonObject.optString("quotecount"));
                    bean.setGrouponName(jsonObject.optString("grouponname"));
                    bean.setSuperSale(jsonObject.optString("superscript"));
                    bean.setGrouponId(jsonObject.optString("grouponid"));
                    bean.setFinishTime(jsonObject.optString("buycartime"));
                    orders.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定item布局数据
     *
     * @param holder   Holder
     * @param position 位置
     */
    private void bindItemView(OrderAdapter.ViewHolder holder, int position) {
        // Holds the stage code used to choose the progress image after the visibility branches.
        String cancelStatus;
        // Stages "7" and "8" are drawn as cancelled with a grey background; each branch sets every
        // view it uses explicitly, because rows are recycled.
        if (orders.get(position).getStage().equals("7") || orders.get(position).getStage().equals("8")) {
            if (orders.get(position).getStage().equals("7")) {
                // Stage "7" and stage "8" show different cancel-reason texts.
                holder.cancelReasonText.setText("\u4e3b\u52a8\u53d6\u6d88");
            } else {
                holder.cancelReasonText.setText("\u8fc7\u671f\u81ea\u52a8\u53d6\u6d88");
            }
            holder.noShopButton.setVisibility(View.GONE);
            holder.cancelShowLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("\u8ba2\u5355\u53d6\u6d88");
            holder.payEndLayout.setVisibility(View.GONE);
            holder.expectLayout.setVisibility(View.GONE);
            holder.cancelLayout.setVisibility(View.VISIBLE);
            holder.cancelTimeLayout.setVisibility(View.VISIBLE);
            holder.finishLayout.setVisibility(View.GONE);
            // The cancel time is parsed as a long and formatted only when it is present.
            if (!TextUtils.isEmpty(orders.get(position).getCancelTime()))
                holder.cancelTimeText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orders.get(position).getCancelTime())));
            // Stage "8" forces progress code "3", while stage "7" uses the server's cancelstage
            // value. Example: a type "2" order at stage "8" gets code "3" and shows bijia_jindu_2.
            if (orders.get(position).getStage().equals("8")) {
                cancelStatus = "3";
            } else {
                cancelStatus = orders.get(position).getCancelStatus();
            }
            holder.itemLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            // Orders that are not cancelled get a white background, and their progress code is the
            // stage itself.
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.cancelLayout.setVisibility(View.GONE);
            holder.noShopButton.setVisibility(View.GONE);
            holder.cancelTimeLayout.setVisibility(View.GONE);
            cancelStatus = orders.get(position).getStage();
            // Stage "6" is drawn as a completed order: the status text is shown and the cancel,
            // pay and show-order controls are hidden.
            if (orders.get(position).getStage().equals("6")) {
                holder.cancelButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("\u8ba2\u5355\u5b8c\u6210");
                holder.arriveLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                // An evaluation value of "0" shows the evaluate button and its surrounding layout;
                // any other value hides both.
                if (orders.get(position).getEvaluation().equals("0")) {
                    holder.evaluationButton.setVisibility(View.VISIBLE);
                    holder.cancelShowLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.evaluationButton.setVisibility(View.GONE);
                    holder.cancelShowLayout.setVisibility(View.GONE);
                }

                holder.showOrderButton.setVisibility(View.GONE);
                holder.payEndLayout.setVisibility(View.GONE);
                // The finish-time row appears only when buycartime was present.
                if (!TextUtils.isEmpty(orders.get(position).getFinishTime())) {
                    holder.finishText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orders.get(position).getFinishTime())));
                    holder.finishLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.finishLayout.setVisibility(View.GONE);
                }
                holder.expectLayout.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
            } else {
                // Active orders show the cancel button and hide the completed-state views.
                holder.cancelShowLayout.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.evaluationButton.setVisibility(View.GONE);
                holder.finishLayout.setVisibility(View.GONE);
                // Stages "1" and "2" show only the expected-time row.
                if (orders.get(position).getStage().equals("1") || orders.get(position).getStage().equals("2")) {
                    holder.payButton.setVisibility(View.GONE);
                    holder.showOrderButton.setVisibility(View.GONE);
                    holder.expectLayout.setVisibility(View.VISIBLE);
                    holder.payEndLayout.setVisibility(View.GONE);
                } else if (orders.get(position).getStage().equals("3")) {
                    // At stage "3", a type "2" order with a quote count of "0" gets the no-shop
                    // button in place of the pay button, and the pay-deadline row is shown.
                    if (orders.get(position).getShopCount().equals("0") && orders.get(position).getType().equals("2")) {
                        holder.noShopButton.setVisibility(View.VISIBLE);
                        holder.payButton.setVisibility(View.GONE);
                    } else {
                        holder.noShopButton.setVisibility(View.GONE);
                        holder.payButton.setVisibility(View.VISIBLE);
                    }
                    holder.expectLayout.setVisibility(View.GONE);
                    holder.showOrderButton.setVisibility(View.GONE);
                    holder.payEndLayout.setVisibility(View.VISIBLE);
                } else if (orders.get(position).getStage().equals("4") ||
                        orders.get(position).getStage().equals("5")) {
                    // Stages "4" and "5" show the show-order button in place of the pay and time
                    // rows.
                    holder.payButton.setVisibility(View.GONE);
                    holder.payEndLayout.setVisibility(View.GONE);
                    holder.expectLayout.setVisibility(View.GONE);
                    holder.showOrderButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Picks the progress image from the order type and the progress code. Type "1" maps codes
        // "4" and "5" to one image; type "2" maps "1" and "2" together; type "6" maps "1" to "3"
        // together. Example: type "6" at stage "2" shows yiqigou_jindu_1.
        if (orders.get(position).getType().equals("1")) {
            if (cancelStatus.equals("1")) {
                holder.progressImage.setBackgroundResource(R.drawable.zhekou_jindu_1);
            } else if (cancelStatus.equals("2")) {
                holder.progressImage.setBackgroundResource(R.drawable.zhekou_jindu_2);
            } else if (cancelStatus.equals("3")) {
                holder.progressImage.setBackgroundResource(R.drawable.zhekou_jindu_3);
            } else if (cancelStatus.equals("4") || cancelStatus.equals("5")) {
                holder.progressImage.setBackgroundResource(R.drawable.zhekou_jindu_4);
            } else if (cancelStatus.equals("6")) {
                holder.progressImage.setBackgroundResource(R.drawable.zhekou_jindu_5);
            }
        } else if (orders.get(position).getType().equals("2")) {
            if (cancelStatus.equals("1") || cancelStatus.equals("2")) {
                holder.progressImage.setBackgroundResource(R.drawable.bijia_jindu_1);
            } else if (cancelStatus.equals("3")) {
                holder.progressImage.setBackgroundResource(R.drawable.bijia_jindu_2);
            } else if (cancelStatus.equals("4")) {
                holder.progressImage.setBackgroundResource(R.drawable.bijia_jindu_3);
            } else if (cancelStatus.equals("6")) {
                holder.progressImage.setBackgroundResource(R.drawable.bijia_jindu_4);
            }
        } else if (orders.get(position).getType().equals("6")) {
            if (cancelStatus.equals("1") || cancelStatus.equals("2") || cancelStatus.equals("3")) {
                holder.progressImage.setBackgroundResource(R.drawable.yiqigou_jindu_1);
            } else if (cancelStatus.equals("4")) {
                holder.progressImage.setBackgroundResource(R.drawable.yiqigou_jindu_2);
            } else if (cancelStatus.equals("5")) {
                holder.progressImage.setBackgroundResource(R.drawable.yiqigou_jindu_3);
            } else if (cancelStatus.equals("6")) {
                holder.progressImage.setBackgroundResource(R.drawable.yiqigou_jindu_4);
            }
        }
    }

    @Override
    public void finish() {
        // The finish is reported for tracing after the superclass call.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Tracing hooks wrap the lifecycle callbacks here and below.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onStart() {
        //性能监控
    	ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * 适配器
     */
    private class OrderAdapter extends BaseAdapter {
        /**
         * The row count follows orders, so notifyDataSetChanged after a parse shows appends and
         * clears.
         */
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            // The item click listener reads orders by position, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row and holder are made when there is no recycled view or the recycled view
            // has no holder tag; otherwise the tagged holder is reused.
            if (null == convertView || null == convertView.getTag()) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(OrderActivity.this).inflate(
                        R.layout.item_fragment_order_listview, null);
                holder.cancelButton = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_cancel);
                holder.showOrderButton = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_show_order);
                holder.noShopButton = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_no_shop);
                holder.payButton = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_pay);
                holder.evaluationButton = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_evaluation);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_name_text);
                holder.statusText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_status_text);
                holder.idText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_id_text);
                holder.saleText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_sale);
                holder.createTimeText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_create_time);
                holder.cancelTimeText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_cancel_time);
                holder.arriveText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_arrive);
                holder.cancelReasonText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_cancel_reason);
                holder.expectText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_expect);
                holder.payEndText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_pay_end);
                holder.finishText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_finish);
                holder.arriveLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_arrive_view);
                holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_cancel_view);
                holder.cancelTimeLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_cancel_time_view);
                holder.cancelShowLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_cancel_show);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_layout);
                holder.expectLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_expect_view);
                holder.payEndLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_pay_end_view);
                holder.finishLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_finish_view);
                holder.progressImage = (ImageView) convertView.findViewById(R.id.item_fragment_order_listview_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set again on every bind, so they capture this call's position and
            // replace those from the row's earlier use.
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderActivity.class);
                    Intent intent = new Intent(OrderActivity.this, OrderGiveUpActivity.class);
                    intent.putExtra("id", orders.get(position).getEnrolmentId());
                    intent.putExtra("stage", orders.get(position).getStage());
                    // The cancel screen receives the order's id and stage; request 99 reloads the
                    // list when it returns RESULT_OK.
                    startActivityForResult(intent, 99);
                }
            });

            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderActivity.class);
                    if (orders.get(position).getType().equals("1")) {
                        Intent intent = new Intent(OrderActivity.this, ZheKouOrderDetailActivity.class);
                        intent.putExtra("id", orders.get(position).getEnrolmentId());
                        startActivityForResult(intent, 99);
                    } else if (orders.get(position).getType().equals("2")) {
                        // For type "2", payment opens SalePriceActivity with startActivity, so its
                        // return does not pass through onActivityResult; only the resume flag can
                        // reload the list.
                        Intent intent = new Intent(OrderActivity.this, SalePriceActivity.class);
                        intent.putExtra("id", orders.get(position).getEnrolmentId());
                        startActivity(intent);
                    } else if (orders.get(position).getType().equals("6")) {
                        Intent intent = new Intent(OrderActivity.this, YiQiOrderDetailActivity.class);
                        intent.putExtra("id", orders.get(position).getEnrolmentId());
                        startActivityForResult(intent, 99);
                    }
                }
            });

            holder.evaluationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderActivity.class);
                    Intent intent = new Intent(OrderActivity.this, EvaluateInfoActivity.class);
                    // Copies five fields of the order into an OrderListBean passed as the
                    // "ORDERBEAN" extra to the evaluation screen.
                    OrderListBean bean = new OrderListBean();
                    bean.setEnrolmentid(orders.get(position).getEnrolmentId());
                    bean.setName(orders.get(position).getGrouponName());
                    bean.setIcon(orders.get(position).getLogo());
                    bean.setCarName(orders.get(position).getCarName());
                    bean.setGrouponid(orders.get(position).getGrouponId());
                    intent.putExtra("ORDERBEAN", bean);
                    startActivityForResult(intent, 99);
                }
            });
            holder.noShopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderActivity.class);
                    ToastUtil.show(OrderActivity.this, "\u6682\u65e0\u7ecf\u9500\u5546\u62a5\u4ef7");
                }
            });

            holder.showOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderActivity.class);
                    // Uses the same cancelled-stage test as the item click; types "1" and "2" open
                    // without a result, while type "6" uses request 99.
                    if (!orders.get(position).getStage().equals("7")
                            && !orders.get(position).getStage().equals("8")) {
                        if (orders.get(position).getType().equals("1")) {
                            Intent intent = new Intent(OrderActivity.this, ZheKouOrderDetailActivity.class);
                            intent.putExtra("id", orders.get(position).getEnrolmentId());
                            startActivity(intent);
                        } else if (orders.get(position).getType().equals("2")) {
                            Intent intent = new Intent(OrderActivity.this, BiJiaOrderDetailActivity.class);
                            intent.putExtra("id", orders.get(position).getEnrolmentId());
                            startActivity(intent);
                        } else if (orders.get(position).getType().equals("6")) {
                            Intent intent = new Intent(OrderActivity.this, YiQiOrderDetailActivity.class);
                            intent.putExtra("id", orders.get(position).getEnrolmentId());
                            startActivityForResult(intent, 99);
                        }
                    }
                }
            });
            // Timestamp fields are parsed as longs and formatted only when they are present.
            if (!TextUtils.isEmpty(orders.get(position).getCreateTime())) {
                holder.createTimeText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orders.get(position).getCreateTime())));
            }
            holder.idText.setText("\u8ba2\u5355\u7f16\u53f7\uff1a" + orders.get(position).getEnrolmentId());
            holder.nameText.setText(orders.get(position).getCarName());
            holder.saleText.setText(orders.get(position).getSuperSale());
            if (!TextUtils.isEmpty(orders.get(position).getExpectedTime())) {
                holder.expectText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orders.get(position).getExpectedTime())));
            }
            if (!TextUtils.isEmpty(orders.get(position).getEndPayTime())) {
                holder.payEndText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orders.get(position).getEndPayTime())));
            }
            // The arrival row appears when an appointment time exists. It shows the formatted
            // appointment date followed by the raw time string.
            if (!TextUtils.isEmpty(orders.get(position).getAppointTime())) {
                holder.arriveLayout.setVisibility(View.VISIBLE);
                holder.arriveText.setText(DateUtil.formatDate(Long.parseLong(orders.get(position).getAppointDate())) + " " + orders.get(position).getAppointTime());
            } else {
                holder.arriveLayout.setVisibility(View.GONE);
            }
            // Runs last so its stage rules override the common setup above; for example, stage "6"
            // hides the arrival row shown just before.
            bindItemView(holder, position);
            return convertView;
        }

        /**
         * 列表项视图缓存
         */
        private class ViewHolder {
            /**
             * Filled once for each inflated row and stored as the row's tag, so a recycled row
             * skips the view lookups.
             */
            private TextView cancelButton;// 取消
            private TextView showOrderButton;// 查看订单
            private TextView noShopButton;// 暂无报价
            private TextView payButton;// 去支付
            private TextView evaluationButton;// 评价
            private TextView nameText;// 名字
            private TextView idText;// 订单id
            private TextView createTimeText;// 创建时间
            private TextView statusText;// 状态
            private TextView saleText;// 优惠说明
            private TextView cancelTimeText;// 取消时间
            private TextView arriveText;// 到店时间
            private TextView cancelReasonText;// 取消原因
            private TextView expectText;// 预计时间
            private TextView payEndText;// 支付截止时间
            private TextView finishText;// 完成订单时间
            private LinearLayout cancelLayout;// 订单取消布局
            private LinearLayout cancelTimeLayout;// 取消时间布局
            private LinearLayout arriveLayout;// 到店布局
            private LinearLayout itemLayout;// 整个布局
            private LinearLayout cancelShowLayout;// 评价布局
            private LinearLayout expectLayout;// 预计时间布局
            private LinearLayout payEndLayout;// 支付截止时间布局
            private LinearLayout finishLayout;// 完成订单时间
            private ImageView progressImage;// 进度图
        }
    }
}
