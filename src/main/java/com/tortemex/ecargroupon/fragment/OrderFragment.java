/*
 * Shows the user's orders in a tabbed, pull-to-refresh list that loads pages of ten from a remote
 * request and turns each JSON item into an OrderBean. The tabs set a status filter, while refresh
 * and activity results reset to page one and load-more moves to the next page. loadOrders sends
 * these values, and parseOrders either clears or appends to the shared orderList depending on
 * shouldReset. The adapter and bindItem choose each row's buttons, texts and progress image from
 * the order's stage and type. The first unfiltered page is cached and shown at the next creation
 * until the network reply replaces it.
 */
package com.tortemex.ecargroupon.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.my.OrderListBean;
import com.tortemex.ecargroupon.beans.order.OrderBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.my.evaluate.EvaluateInfoActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.order.BiJiaOrderDetailActivity;
import com.tortemex.ecargroupon.order.OrderGiveUpActivity;
import com.tortemex.ecargroupon.order.SalePriceActivity;
import com.tortemex.ecargroupon.order.ZheKouOrderDetailActivity;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单页面
 */
@Instrumented
public class OrderFragment extends BaseFragment {
    private MainActivity mainActivity;
    private View emptyView;
    private TabLayout tabLayout;
    private ListView listView;
    private MyRefreshView refreshView;
    private OrderAdapter adapter;
    /**
     * A 1-based page number sent as "page". Refresh, tab changes and RESULT_OK from request 99 set
     * it back to 1, and load-more increments it.
     */
    private int pageIndex = 1;
    /**
     * Position of the selected tab, 0 to 4, sent unchanged as "status". For example, the third tab
     * sends "2".
     */
    private int statusFilter = 0;
    /**
     * Only onSuccess sets this to false, after a parse. Rows parsed from the cache at start
     * therefore do not clear the flag, and the first network reply replaces them.
     */
    private boolean shouldReset = true;//刷新时清空列表
    /**
     * parseOrders sets this to true when a reply's data array has fewer than 10 items. onSuccess
     * then passes it to setMyLoadComplete.
     */
    private boolean isLastPage = true;
    /**
     * Shared row store. parseOrders fills it, the adapter reads it by position, and every click
     * handler indexes it directly.
     */
    private List<OrderBean> orderList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be MainActivity, because this cast throws ClassCastException for any other
        // activity. The empty-list text uses this reference to switch tabs.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        findViews(view);
        initListeners(view);
        // The order matters: findViews assigns the view fields that initListeners and initData
        // use. The tab listener is also attached before the tabs are added.
        initData();

        return view;
    }

    private void initData() {
        // The five tab positions become the status values 0-4. The listener is already attached,
        // but selecting position 0 matches statusFilter, so adding this tab starts no extra load.
        tabLayout.addTab(tabLayout.newTab().setText("全部订单"),true);
        tabLayout.addTab(tabLayout.newTab().setText("待公布"));
        tabLayout.addTab(tabLayout.newTab().setText("待支付"));
        tabLayout.addTab(tabLayout.newTab().setText("已支付"));
        tabLayout.addTab(tabLayout.newTab().setText("待评价"));

        // 拉取上一次缓存
        if (!TextUtils.isEmpty(AppUtils.getCache(getActivity(), "ORDER"))) {
            parseOrders(AppUtils.getCache(getActivity(), "ORDER"));
            refreshView.setMyLoadComplete(true);
        }

        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        // The first network load always asks for page 1 with status 0. Because shouldReset is
        // still true, its reply replaces any cached rows instead of appending to them.
        loadOrders();
    }

    private void initListeners(View v) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, OrderFragment.class);
                // Rows whose stage is "7" or "8" do nothing on tap. Taps that AppUtils.isFastClick
                // flags are ignored too.
                if (!orderList.get(position).getStage().equals("7") && !orderList.get(position).getStage().equals("8")) {//不是过期和取消
                    if (!AppUtils.isFastClick(getActivity())) {
                        // A type "2" order at stage "3" with quotecount "0" only shows a toast.
                        // This matches the rows where bindItem shows noShopText instead of the pay
                        // button.
                        if (orderList.get(position).getShopCount().equals("0") && orderList.get(position).getStage().equals("3")
                                && orderList.get(position).getType().equals("2")) {
                            ToastUtil.show(getActivity(), "暂无经销商报价");
                        } else {
                            // Request code 99 makes a RESULT_OK return reload page 1 in
                            // onActivityResult. A type other than "1" or "2" opens nothing.
                            if (orderList.get(position).getType().equals("1")) {//折扣
                                Intent intent = new Intent(getActivity(), ZheKouOrderDetailActivity.class);
                                intent.putExtra("id", orderList.get(position).getEnrolmentId());
                                startActivityForResult(intent, 99);
                            } else if (orderList.get(position).getType().equals("2")) {//比价
                                Intent intent = new Intent(getActivity(), BiJiaOrderDetailActivity.class);
                                intent.putExtra("id", orderList.get(position).getEnrolmentId());
                                startActivityForResult(intent, 99);
                            }
                        }
                    }
                }
            }
        });

        // Tapping the empty-list text asks MainActivity to select its tab 1.
        v.findViewById(R.id.fragment_order_empty_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderFragment.class);
                mainActivity.selectTab(1);
            }
        });

        refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets shouldReset, so the next successful parse
                // clears the list before adding rows.
                pageIndex = 1;
                shouldReset = true;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                // Load-more appends rows, because shouldReset stayed false after the previous
                // success. For example, after a full page 1, the next request asks for page 2 and
                // its rows go to the end of orderList.
                pageIndex++;
                loadOrders();
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the old tab in the fast-click branch fires this listener again with
                // the position equal to statusFilter. This guard makes that second call do
                // nothing.
                if(statusFilter != tab.getPosition()) {
                    // On a fast tap, the visible tab goes back to the current filter and nothing
                    // loads.
                    if(AppUtils.isFastClick(getActivity())){
                        tabLayout.getTabAt(statusFilter).select();
                    }else{
                        // A new filter starts at page 1, and the list is cleared when the reply
                        // arrives.
                        pageIndex = 1;
                        shouldReset = true;
                        statusFilter = tab.getPosition();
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





    private void findViews(View v) {
        emptyView = v.findViewById(R.id.fragment_order_empty);
        tabLayout = (TabLayout) v.findViewById(R.id.fragment_order_tablayout);
        listView = (ListView) v.findViewById(R.id.fragment_order_listview);
        refreshView = (MyRefreshView) v.findViewById(R.id.fragment_order_refreshview);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99 is handled. Detail, give-up, evaluation and type "1" payment
        // screens use it. RESULT_OK reloads page 1 of the current filter; any other result keeps
        // the list as it is.
        switch (requestCode) {
            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    pageIndex = 1;
                    shouldReset = true;
                    loadOrders();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 加载数据
     */
    private void loadOrders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", pageIndex + "");
        params.put("pagesize", "10");
        // The tab position goes out as a string, for example "4" for the fifth tab.
        params.put("status", statusFilter + "");
        // requestHelper is an inherited field, and 28 selects the request it sends. The callbacks
        // below update the list and the refresh view.
        requestHelper.request(getActivity(), 28, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Parsing comes before clearing shouldReset, so only the first successful reply
                // after a reset clears the list.
                parseOrders(data);
                shouldReset = false;
                adapter.notifyDataSetChanged();
                // When a filter has no orders, the empty view is attached and the refresh view is
                // hidden. A later non-empty reply makes the refresh view visible again.
                if (orderList.size() <= 0) {
                    listView.setEmptyView(emptyView);
                    refreshView.setVisibility(View.GONE);
                } else {
                    refreshView.setVisibility(View.VISIBLE);
                }
                // isLastPage was just set by parseOrders from this reply's item count.
                refreshView.setMyLoadComplete(isLastPage);
                refreshView.stopRefresh();

                // 缓存第一页数据
                if (pageIndex == 1 && statusFilter == 0) {
                    AppUtils.saveCache(getActivity(), "ORDER", data);
                }
            }

            @Override
            public void onStatusError(String s) {
                // On a failure, orderList and shouldReset stay unchanged, so the old rows stay
                // visible until a later success.
                refreshView.stopRefresh();
            }

            @Override
            public void onError() {
                refreshView.stopRefresh();
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseOrders(String data) {
        try {
            // The clear runs before any JSON parsing. A reset followed by an unparsable body
            // therefore still leaves the list empty.
            if (shouldReset) {
                orderList.clear();
            }
            JSONObject json = JSONObjectInstrumentation.init(data);
            JSONArray dataArray = json.optJSONArray("data");
            // The check uses the raw array length, taken before groupontype "3" items are skipped.
            // A page of 10 with two such items adds 8 rows and still has isLastPage false, while a
            // page of 7 sets it to true.
            if (dataArray.length() < 10) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                // Items with groupontype "3" are dropped. For all other items, optString returns
                // "" for a missing key, so no bean field set here is null, and the equals calls in
                // the handlers depend on that.
                if(!item.optString("groupontype").equals("3")) {


                    OrderBean bean = new OrderBean();
                    bean.setType(item.optString("groupontype"));
                    bean.setEnrolmentId(item.optString("enrolmentid"));
                    // Brand and serial names are joined with no space, then a space and the car
                    // name follow. For example, "A", "B" and "C" give "AB C".
                    bean.setCarName(item.optString("brandname") + item.optString("serialname") + " " + item.optString("carname"));
                    bean.setCreateTime(item.optString("createtime"));
                    bean.setExpectedTime(item.optString("expectedtime"));
                    bean.setCancelTime(item.optString("canceltime"));
                    bean.setCancelStatus(item.optString("cancelstage"));
                    bean.setAppointDate(item.optString("appointmentdate"));
                    bean.setAppointTime(item.optString("appointmenttime"));
                    bean.setEndPayStatus(item.optString("endforpay"));
                    bean.setEndPayTime(item.optString("endforpaytime"));
                    bean.setPayStatus(item.optString("paystatus"));
                    bean.setOrderId(item.optString("orderid"));
                    bean.setPayTime(item.optString("paytime"));
                    bean.setEvaluation(item.optString("evaluation"));
                    bean.setStage(item.optString("stage"));
                    bean.setLogo(item.optString("imgurl"));
                    bean.setShopCount(item.optString("quotecount"));
                    bean.setGrouponName(item.optString("grouponname"));
                    bean.setSuperSale(item.optString("superscript"));
                    bean.setGrouponId(item.optString("grouponid"));
                    bean.setFinishTime(item.optString("buycartime"));
                    orderList.add(bean);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, including a reply without a data array. Rows
            // added before the exception stay in orderList.
            e.printStackTrace();
        }
    }


    /**
     * The adapter counts orderList. The click handlers read orderList by position instead of
     * calling getItem.
     */
    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A fresh row is inflated when there is no recycled view or it lacks a holder tag.
            // Otherwise the holder stored in the tag is reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_order_listview, null);
                holder.cancelBtn = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_cancel);
                holder.showOrderBtn = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_show_order);
                holder.noShopText = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_no_shop);
                holder.payBtn = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_pay);
                holder.evaluationBtn = (TextView) convertView.findViewById(R.id.item_fragment_order_listview_evaluation);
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
                holder.arriveView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_arrive_view);
                holder.cancelView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_cancel_view);
                holder.cancelTimeView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_cancel_time_view);
                holder.cancelShowView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_cancel_show);
                holder.layoutView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_layout);
                holder.expectView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_expect_view);
                holder.payEndView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_pay_end_view);
                holder.finishView = (LinearLayout) convertView.findViewById(R.id.item_fragment_order_listview_finish_view);
                holder.imgView = (ImageView) convertView.findViewById(R.id.item_fragment_order_listview_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // All button listeners are set again on every bind, because a recycled row can serve a
            // new position. Each closure captures the current position.
            holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderFragment.class);
                    // The give-up screen receives the order id and the current stage. A RESULT_OK
                    // return under code 99 reloads page 1.
                    Intent intent = new Intent(getActivity(), OrderGiveUpActivity.class);
                    intent.putExtra("id", orderList.get(position).getEnrolmentId());
                    intent.putExtra("stage", orderList.get(position).getStage());
                    startActivityForResult(intent, 99);
                }
            });

            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderFragment.class);
                    if (orderList.get(position).getType().equals("1")) {
                        Intent intent = new Intent(getActivity(), ZheKouOrderDetailActivity.class);
                        intent.putExtra("id", orderList.get(position).getEnrolmentId());
                        startActivityForResult(intent, 99);
                    } else if (orderList.get(position).getType().equals("2")) {
                        // For type "2", payment opens SalePriceActivity with plain startActivity,
                        // so returning from it does not reload the list, unlike type "1".
                        Intent intent = new Intent(getActivity(), SalePriceActivity.class);
                        intent.putExtra("id", orderList.get(position).getEnrolmentId());
                        startActivity(intent);
                    }
                }
            });

            holder.evaluationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderFragment.class);
                    Intent intent = new Intent(getActivity(), EvaluateInfoActivity.class);
                    // Five fields of the row are copied into an OrderListBean, which
                    // EvaluateInfoActivity receives under the key "ORDERBEAN".
                    OrderListBean order = new OrderListBean();
                    order.setEnrolmentid(orderList.get(position).getEnrolmentId());
                    order.setName(orderList.get(position).getGrouponName());
                    order.setIcon(orderList.get(position).getLogo());
                    order.setCarName(orderList.get(position).getCarName());
                    order.setGrouponid(orderList.get(position).getGrouponId());
                    intent.putExtra("ORDERBEAN", order);
                    startActivityForResult(intent, 99);
                }
            });

            holder.noShopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderFragment.class);
                    ToastUtil.show(getActivity(), "暂无经销商报价");
                }
            });

            holder.showOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderFragment.class);
                    // Same stage check as the row tap, but the detail opens without a request
                    // code, so returning from it does not reload the list.
                    if (!orderList.get(position).getStage().equals("7") && !orderList.get(position).getStage().equals("8")) {//不是过期和取消
                        if (orderList.get(position).getType().equals("1")) {
                            Intent intent = new Intent(getActivity(), ZheKouOrderDetailActivity.class);
                            intent.putExtra("id", orderList.get(position).getEnrolmentId());
                            startActivity(intent);
                        } else if (orderList.get(position).getType().equals("2")) {
                            Intent intent = new Intent(getActivity(), BiJiaOrderDetailActivity.class);
                            intent.putExtra("id", orderList.get(position).getEnrolmentId());
                            startActivity(intent);
                        }
                    }
                }
            });

            // The time fields must hold a decimal number, because Long.parseLong throws
            // NumberFormatException otherwise. An empty value skips setText, so the row keeps
            // whatever text the recycled view already had.
            if (!TextUtils.isEmpty(orderList.get(position).getCreateTime())) {
                holder.createTimeText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orderList.get(position).getCreateTime())));
            }

            holder.idText.setText("订单编号：" + orderList.get(position).getEnrolmentId());
            holder.nameText.setText(orderList.get(position).getCarName());
            holder.saleText.setText(orderList.get(position).getSuperSale());

            if (!TextUtils.isEmpty(orderList.get(position).getExpectedTime())) {
                holder.expectText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orderList.get(position).getExpectedTime())));
            }

            if (!TextUtils.isEmpty(orderList.get(position).getEndPayTime())) {
                holder.payEndText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orderList.get(position).getEndPayTime())));
            }
            // The arrival row appears only when an appointment time is present. Its date part is
            // parsed from appointmentdate, so that field must then also be numeric, and the time
            // is appended as given.
            if (!TextUtils.isEmpty(orderList.get(position).getAppointTime())) {
                holder.arriveView.setVisibility(View.VISIBLE);
                holder.arriveText.setText(DateUtil.formatDate(Long.parseLong(orderList.get(position).getAppointDate())) + " " + orderList.get(position).getAppointTime());
            } else {
                holder.arriveView.setVisibility(View.GONE);
            }

            // bindItem runs last so its visibility choices win. For example, stage "6" hides the
            // arrival row that may have been made visible just above.
            bindItem(holder, position);

            return convertView;
        }

        /**
         * Holds the views of one row and is stored as the row's tag, so a recycled view is found
         * without searching it again.
         */
        private class ViewHolder {
            private TextView cancelBtn, showOrderBtn, payBtn, evaluationBtn, nameText, idText, createTimeText, statusText, saleText,
                    cancelTimeText, arriveText, cancelReasonText, expectText, payEndText, finishText, noShopText;
            private LinearLayout cancelView, cancelTimeView, arriveView, layoutView, cancelShowView, expectView,
                    payEndView, finishView;
            private ImageView imgView;
        }
    }


    /**
     * Sorts a row into one of three groups: cancelled (stage "7" or "8"), completed (stage "6") or
     * in progress (stages "1"-"5"). It sets the visibility of each part accordingly, then picks
     * the progress image from the stage before cancellation.
     */
    private void bindItem(OrderAdapter.ViewHolder holder, int position) {
        // Cancelled rows get a grey background, a status label, and the cancel reason and time.
        // The reason text depends on whether the stage is "7" or "8".
        if (orderList.get(position).getStage().equals("7") || orderList.get(position).getStage().equals("8")) {//过期和取消
            if (orderList.get(position).getStage().equals("7")) {
                holder.cancelReasonText.setText("主动取消");
            } else {
                holder.cancelReasonText.setText("过期自动取消");
            }
            holder.noShopText.setVisibility(View.GONE);
            holder.cancelShowView.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("订单取消");
            holder.payEndView.setVisibility(View.GONE);
            holder.expectView.setVisibility(View.GONE);
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.cancelTimeView.setVisibility(View.VISIBLE);
            holder.finishView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderList.get(position).getCancelTime())) {
                holder.cancelTimeText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orderList.get(position).getCancelTime())));
            }

            holder.layoutView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {// 不是过期和取消
            holder.layoutView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.cancelView.setVisibility(View.GONE);
            holder.noShopText.setVisibility(View.GONE);
            holder.cancelTimeView.setVisibility(View.GONE);

            // In a completed row, the evaluation button and its container show only while
            // evaluation equals "0". The row also shows the finish time when one is present.
            if (orderList.get(position).getStage().equals("6")) {// 订单完成
                holder.cancelBtn.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("订单完成");

                holder.arriveView.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.GONE);
                if (orderList.get(position).getEvaluation().equals("0")) {
                    holder.evaluationBtn.setVisibility(View.VISIBLE);
                    holder.cancelShowView.setVisibility(View.VISIBLE);
                } else {
                    holder.evaluationBtn.setVisibility(View.GONE);
                    holder.cancelShowView.setVisibility(View.GONE);
                }
                holder.showOrderBtn.setVisibility(View.GONE);

                holder.payEndView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(orderList.get(position).getFinishTime())) {
                    holder.finishText.setText(DateUtil.formatDateHourMinute(Long.parseLong(orderList.get(position).getFinishTime())));
                    holder.finishView.setVisibility(View.VISIBLE);
                } else {
                    holder.finishView.setVisibility(View.GONE);
                }
                holder.expectView.setVisibility(View.GONE);
                holder.payBtn.setVisibility(View.GONE);
            } else {//正常状态
                // These settings apply to every in-progress stage before the branches below adjust
                // the pay, detail and time parts.
                holder.cancelShowView.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.evaluationBtn.setVisibility(View.GONE);
                holder.finishView.setVisibility(View.GONE);


                // Stages "1" and "2" show only the expected time, with no pay or detail button.
                if (orderList.get(position).getStage().equals("1") || orderList.get(position).getStage().equals("2")) {// 待公布
                    holder.payBtn.setVisibility(View.GONE);
                    holder.showOrderBtn.setVisibility(View.GONE);

                    holder.expectView.setVisibility(View.VISIBLE);
                    holder.payEndView.setVisibility(View.GONE);
                } else if (orderList.get(position).getStage().equals("3")) {//待支付
                    // At stage "3", a type "2" order with quotecount "0" shows noShopText instead
                    // of the pay button. Every other stage "3" order shows the pay button, and the
                    // payment deadline is shown in both cases.
                    if (orderList.get(position).getShopCount().equals("0") && orderList.get(position).getType().equals("2")) {
                        holder.noShopText.setVisibility(View.VISIBLE);
                        holder.payBtn.setVisibility(View.GONE);
                    } else {
                        holder.noShopText.setVisibility(View.GONE);
                        holder.payBtn.setVisibility(View.VISIBLE);
                    }
                    holder.expectView.setVisibility(View.GONE);
                    holder.showOrderBtn.setVisibility(View.GONE);

                    holder.payEndView.setVisibility(View.VISIBLE);
                } else if (orderList.get(position).getStage().equals("4") || orderList.get(position).getStage().equals("5")) {
                    holder.payBtn.setVisibility(View.GONE);
                    holder.payEndView.setVisibility(View.GONE);
                    holder.expectView.setVisibility(View.GONE);

                    holder.showOrderBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        // 取消的订单按取消前的阶段显示进度
        String stage;
        // Examples: stage "8" draws the stage "3" image. Stage "7" with cancelstage "2" draws the
        // stage "2" image, and any other stage is used as it is.
        if(orderList.get(position).getStage().equals("8")){
            stage = "3";
        }else if(orderList.get(position).getStage().equals("7")){
            stage = orderList.get(position).getCancelStatus();
        }else{
            stage = orderList.get(position).getStage();
        }

        // Type "1" has one image each for stages "1", "2" and "3", shares one image between "4"
        // and "5", and uses zhekou_jindu_5 for stage "6".
        if(orderList.get(position).getType().equals("1")){//折扣
            if(stage.equals("1")) {
                holder.imgView.setBackgroundResource(R.drawable.zhekou_jindu_1);
            }else if(stage.equals("2")){
                holder.imgView.setBackgroundResource(R.drawable.zhekou_jindu_2);
            }else if(stage.equals("3")){
                holder.imgView.setBackgroundResource(R.drawable.zhekou_jindu_3);
            }else if(stage.equals("4") || stage.equals("5")){
                holder.imgView.setBackgroundResource(R.drawable.zhekou_jindu_4);
            }else if(stage.equals("6")){
                holder.imgView.setBackgroundResource(R.drawable.zhekou_jindu_5);
            }
        }else {//比价
            // Any other type shares the first image between stages "1" and "2", and maps stages
            // "3", "4" and "6" to the next three images in order.
            if(stage.equals("1") || stage.equals("2")) {
                holder.imgView.setBackgroundResource(R.drawable.bijia_jindu_1);
            }else if(stage.equals("3")){
                holder.imgView.setBackgroundResource(R.drawable.bijia_jindu_2);
            }else if(stage.equals("4")){
                holder.imgView.setBackgroundResource(R.drawable.bijia_jindu_3);
            }else if(stage.equals("6")){
                holder.imgView.setBackgroundResource(R.drawable.bijia_jindu_4);
            }
        }

    }
}
