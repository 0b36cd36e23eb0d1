/*
 * Shows a paged list of group-buy events for the user's city, optionally filtered by a brand and
 * series chosen in picker activities. The state lives in brandId, serialId and page. Click
 * handlers, picker results, onResume and the refresh listener each set that state and then call
 * loadData. The loadData callback updates the count text, the adapter, the cache and the refresh
 * control. On creation the last cached response fills the list before any network answer, and in
 * mode 1 the first filter comes from the host Activity's intent rather than an immediate
 * unfiltered load.
 */
package com.tortemex.ecargroupon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.buycar.adapter.GrouponListAdapter;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.buycar.GrouponListBean;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.choosecar.ChooseBrandCarActivity;
import com.tortemex.ecargroupon.choosecar.ChooseSerialCarActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.refresh.NoDataView;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 买车Fragment
 */

public class BuyCarFragment extends BaseFragment {


    /**
     * mode:1 隐藏标题，从宿主Activity的intent读取品牌车系
     * 其它值 直接请求列表
     */
    private int mode = 0;

    /**
     * 筛选按钮及数量文本
     */
    @BindView(R.id.fragment2_brand_btn)
    Button mBrandBtn;
    @BindView(R.id.fragment2_series_btn)
    Button mSeriesBtn;
    @BindView(R.id.fragment2_count_tv)
    TextView mCountTv;

    /**
     * 品牌、车系
     */
    private String brandId = "", serialId = "";
    @BindView(R.id.fragment2_brand_close_btn)
    Button mBrandCloseBtn;
    @BindView(R.id.fragment2_series_close_btn)
    Button mSeriesCloseBtn;
    @BindView(R.id.fragment2_null_data_linear)
    LinearLayout mNullLinear;

    /**
     * 标题父布局
     */
    @BindView(R.id.fragment2_title_linear)
    LinearLayout mTitleLinear;

    /**
     * Recycler控件 刷新控件 Adapter LayoutManager
     */
    @BindView(R.id.fragment2_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.fragment2_refreshview)
    MyRefreshView mRefreshView;
    /**
     * Created in initViews, which onCreateView runs right after binding; every load and
     * picker-result path writes into this adapter.
     */
    private GrouponListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * 当前请求页数
     * 默认是第一页
     */
    private int page = 1;

    // 构造方法
    public BuyCarFragment(int mode) {
        // 1 hides the title bar and reads the brand and series from the host Activity's intent
        // instead of requesting the list at once; any other value loads the unfiltered list on
        // creation. It is kept in the arguments for a fragment that the system recreates.
        this.mode = mode;
        // onCreateView reads mode back from these arguments, so a fragment the system recreates
        // with the no-argument constructor still gets the original mode.
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        setArguments(args);
    }

    public BuyCarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the argument rather than trusting the field is what carries the mode across
        // recreation.
        mode = getArguments().getInt("mode");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment2, null);
        // Binding must come before initRefresh and initViews, since both use the bound views.
        ButterKnife.bind(this, view);
        initRefresh();
        initViews();
        return view;
    }

    /**
     * BuyCarFragment_ViewBinding routes clicks from all five views here, and the switch picks the
     * branch by view id.
     */
    @OnClick({R.id.fragment2_brand_btn, R.id.fragment2_series_btn, R.id.fragment2_brand_close_btn, R.id.fragment2_series_close_btn, R.id.fragment2_null_data_linear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment2_brand_btn:
                Analytics.onEvent(getActivity(), "buycar_brand", StatConstants.NAMES.get("buycar_brand"));
                // 打开品牌选择界面
                if (!AppUtils.isFastClick(getActivity())) {
                    Intent i = new Intent(getActivity(), ChooseBrandCarActivity.class);
                    // Opens the brand picker with the brand flag set; its result returns through
                    // onActivityResult with request code 100.
                    i.putExtra("brand", true);
                    startActivityForResult(i, 100);
                }
                break;
            // Clearing the brand also clears the series, so loadData sees both ids empty and sends
            // sort 1 with no brandid or serialid.
            case R.id.fragment2_brand_close_btn:
                ProgressDialog.show(getActivity());
                brandId = "";
                mBrandBtn.setText("品牌");
                serialId = "";
                mSeriesBtn.setText("车系");
                page = 1;
                loadData(0);
                // Selection follows the now-empty ids, so both buttons end up unselected.
                mBrandBtn.setSelected(!TextUtils.isEmpty(brandId));
                mSeriesBtn.setSelected(!TextUtils.isEmpty(serialId));
                mBrandCloseBtn.setVisibility(View.GONE);
                mSeriesCloseBtn.setVisibility(View.GONE);
                break;
            case R.id.fragment2_series_btn:
                Analytics.onEvent(getActivity(), "buycar_series", StatConstants.NAMES.get("buycar_series"));
                // 打开车系选择界面
                if (!AppUtils.isFastClick(getActivity())) {
                    // With no brand yet, the series button opens the brand picker without the
                    // brand flag; otherwise the series picker gets the current brand id. Both
                    // return with code 101.
                    if (TextUtils.isEmpty(brandId)) {
                        Intent serialIntent = new Intent(getActivity(), ChooseBrandCarActivity.class);
                        startActivityForResult(serialIntent, 101);
                    } else {
                        Intent serialIntent = new Intent(getActivity(), ChooseSerialCarActivity.class);
                        serialIntent.putExtra("brandId", brandId);//传递有车品牌id到车系页面
                        startActivityForResult(serialIntent, 101);
                    }
                }
                break;
            // Only the series is dropped; a brand that is still set keeps the reload at sort 2
            // with brandid alone.
            case R.id.fragment2_series_close_btn:
                ProgressDialog.show(getActivity());
                serialId = "";
                mSeriesBtn.setText("车系");
                page = 1;
                loadData(0);
                mBrandBtn.setSelected(!TextUtils.isEmpty(brandId));
                mSeriesBtn.setSelected(!TextUtils.isEmpty(serialId));
                mSeriesCloseBtn.setVisibility(View.GONE);
                break;
            // Tapping the no-network panel retries the first page, and a successful first-page
            // response hides the panel again.
            case R.id.fragment2_null_data_linear:
                page = 1;
                loadData(0);
                break;
        }
    }

    /**
     * A pull refresh restarts at page 1. Load more bumps page before requesting, and a failed
     * request rolls page back.
     */
    private void initRefresh() {
        mRefreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                page += 1;
                loadData(1);
            }
        });
    }

    private void initViews() {

        /**
         * 初始化控件
         */
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(layoutManager);
        adapter = new GrouponListAdapter(getActivity());

        /**
         * 首先显示来自缓存的内容
         */
        String jsonStr = AppUtils.getCache(getActivity(), "BUYCARCACHE");
        // Only first-page loads write this cache, so the list shows the last first page seen. With
        // no cache and no network the no-network panel shows instead.
        if (!TextUtils.isEmpty(jsonStr)) {
            GrouponListBean grouponListBean = JSON.parseObject(jsonStr, GrouponListBean.class);
            if (grouponListBean != null) {
                adapter.setData(grouponListBean.getData());
            }
        } else {
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                // 无网 显示无网页面
                mNullLinear.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is attached after the cached data is set, so the first layout already shows
        // cached rows.
        mRecycler.setAdapter(adapter);

        /**
         * 显示接口内容
         */
        if (mode == 1) {
            mTitleLinear.setVisibility(View.GONE);//隐藏title
            handleResult(getActivity().getIntent());// 解析intent并获取团购列表数据
        } else {
            // Any mode other than 1 starts with the unfiltered first page, because brandId and
            // serialId are still empty.
            ProgressDialog.show(getActivity());
            page = 1;
            loadData(0);
        }

    }

    /**
     * 选择品牌-车系完成之后回调 刷新界面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the list and filters unchanged. The adapter is cleared
        // before handleResult, which loads the chosen filter's first page again.
        if (resultCode == Activity.RESULT_OK) {
            ProgressDialog.show(getActivity());
            if (requestCode == 100) {
                adapter.clearData();
                handleResult(data);
            } else if (requestCode == 101) {
                adapter.clearData();
                handleResult(data);
            }
        }
    }

    /**
     * Refetches page 1 with the current brand and series filters, leaving both unchanged.
     */
    public void reload() {
        page = 1;
        loadData(0);
    }

    /**
     * 请求团购列表内容 loadType=0 初始化或者下拉刷新 loadType=1 上拉加载更多
     */
    private void loadData(final int loadType) {
        /**
         * 请求参数
         */
        Map<String, String> params = new HashMap<>();
        // Pages hold 10 rows. page is 1-based, and callers set it before each call.
        params.put("cityid", AppUtils.getCity(getActivity()).getCode());
        params.put("page", String.valueOf(page));
        params.put("pagesize", "10");
        // sort is 1 with no filter and 2 when a brand, a series or both are set; each id is sent
        // only if non-empty. Example: brandId "12" and empty serialId send sort=2 and brandid=12,
        // with no serialid.
        if (TextUtils.isEmpty(brandId) && TextUtils.isEmpty(serialId)) {
            params.put("sort", "1");
        } else {
            params.put("sort", "2");
            if (!TextUtils.isEmpty(brandId)) {
                params.put("brandid", brandId);
            }
            if (!TextUtils.isEmpty(serialId)) {
                params.put("serialid", serialId);
            }
        }

        // Every outcome dismisses the progress dialog and stops whichever animation matches
        // loadType, so a dialog shown by a caller is always closed here.
        requestHelper.request(getActivity(), 2, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialog.dismiss();
                GrouponListBean grouponListBean = JSON.parseObject(result, GrouponListBean.class);
                if (loadType == 1) {// 上拉加载更多
                    mRefreshView.stopLoadMore();
                    // A load-more page whose two lists are both empty marks loading complete,
                    // which stops further load-more requests.
                    if (grouponListBean.getData().getGrouponlist().size() > 0 || grouponListBean.getData().getHotgrouponlist().size() > 0) {
                    } else {
                        mRefreshView.setMyLoadComplete(true);
                    }
                } else {// 初始化或者下拉刷新页面
                    mRecycler.scrollToPosition(0);
                    // The no-data view is attached once, on the first first-page response, not
                    // while the list shows only cached rows.
                    if (adapter.getEmptyView() == null) {
                        adapter.setEmptyView(new NoDataView(getActivity()));
                    }
                    mRefreshView.stopRefresh();// 结速下拉刷新控件的动画效果
                    // Exactly 10 group-buys, a full page, means more may follow. Fewer, for
                    // example 7, marks the list complete and turns load-more off. Only grouponlist
                    // is counted here.
                    if (grouponListBean.getData().getGrouponlist().size() == 10) {
                        mRefreshView.setMyLoadComplete(false);
                    } else {
                        mRefreshView.setMyLoadComplete(true);
                    }
                    adapter.clearData();// 清空适配器内容为下面的添加数据做准备
                    // Only first-page responses are cached, and initViews reads them back on the
                    // next creation.
                    AppUtils.saveCache(getActivity(), "BUYCARCACHE", JSON.toJSONString(grouponListBean)); //缓存数据
                    if (mNullLinear.isShown()) {// 隐藏无网画面
                        mNullLinear.setVisibility(View.GONE);
                    }
                }
                String activityNum = grouponListBean.getData().getGrouponcount(); //刷新界面上面数量
                // The colour span starts at index 2, after the two-character prefix, and covers
                // the count's length. For a count of "15" it colours characters 2 to 4 of
                // "共有15场团购活动".
                mCountTv.setText(AppUtils.colorSpan("共有" + activityNum + "场团购活动", "#ff6c00", 2, activityNum.length() + 2));
                adapter.setData(grouponListBean.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStatusError(String result) {
                ProgressDialog.dismiss();
                if (loadType == 1) {
                    mRefreshView.stopLoadMore();
                    // onLoadMore advanced page before requesting, so a failure steps it back and
                    // the next load-more retries the same page. For example, page 3 fails and page
                    // returns to 2.
                    page--;
                } else {
                    mRefreshView.stopRefresh();
                }
            }

            @Override
            public void onError() {
                ProgressDialog.dismiss();
                if (loadType == 1) {
                    mRefreshView.stopLoadMore();
                    // The same rollback as a status error, so page stays in step with the pages
                    // actually loaded.
                    page--;
                } else {
                    mRefreshView.stopRefresh();
                }
            }
        });
    }

    /**
     * 处理品牌车系
     */
    private void handleResult(Intent data) {
        // A null intent, or one with no bean extra, leaves the filters unchanged and starts no
        // request. This also holds for the mode 1 start-up call.
        if (data != null) {
            CarBean carBean = parseCarBean(data);
            if (carBean != null) {
                // A new brand resets the series and then applies the series from the same result,
                // which may be empty. A changed series alone keeps the brand. An unchanged or
                // empty choice reloads the current filter's first page, which the picker's result
                // cleared from the adapter.
                if (!TextUtils.isEmpty(carBean.getBrandId()) && !brandId.equals(carBean.getBrandId())) {
                    // 应用品牌
                    applyBrand(carBean);
                    serialId = "";
                    mSeriesBtn.setText("车系");
                    // 应用车系
                    applySerial(carBean);
                    // 请求数据
                    page = 1;
                    loadData(0);
                } else if (!TextUtils.isEmpty(carBean.getSerialId()) && !serialId.equals(carBean.getSerialId())) {
                    // 应用车系
                    applySerial(carBean);
                    // 请求数据
                    page = 1;
                    loadData(0);
                } else {
                    reload();
                }
                // Selection is recomputed from the ids after every branch, so the buttons match
                // whichever filter now applies.
                mBrandBtn.setSelected(!TextUtils.isEmpty(brandId));
                mSeriesBtn.setSelected(!TextUtils.isEmpty(serialId));
            }
        }
    }

    /**
     * 品牌
     */
    private void applyBrand(CarBean carBean) {
        // An empty brand id leaves brandId and the button text as they were and only hides the
        // brand close button.
        if (!TextUtils.isEmpty(carBean.getBrandId())) {
            brandId = carBean.getBrandId();
            mBrandBtn.setText(carBean.getBrandName());
            mBrandCloseBtn.setVisibility(View.VISIBLE);
        } else {
            mBrandCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 车系
     */
    private void applySerial(CarBean carBean) {
        // An empty series id leaves serialId as it is and hides the series close button. After a
        // brand change handleResult has already emptied serialId, so the series filter stays off.
        if (!TextUtils.isEmpty(carBean.getSerialId())) {
            serialId = carBean.getSerialId();
            mSeriesBtn.setText(carBean.getZhName());
            mSeriesCloseBtn.setVisibility(View.VISIBLE);
        } else {
            mSeriesCloseBtn.setVisibility(View.GONE);
        }

    }

    /**
     * 解析CarBean对象
     */
    private CarBean parseCarBean(Intent data) {
        // Returns null when the picker set no bean extra; a Serializable of another type under the
        // same key makes the cast throw ClassCastException.
        return (CarBean) data.getSerializableExtra("bean");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 需要刷新时重置筛选并刷新列表
        if (AppUtils.needRefresh) {
            // AppUtils.needRefresh is a static flag shared across the app. Clearing it before
            // acting means one raised flag resets the filters only once, however often the
            // fragment resumes.
            AppUtils.needRefresh = false;
            ProgressDialog.show(getActivity());
            // 清空品牌车系
            brandId = "";
            mBrandBtn.setText("品牌");
            serialId = "";
            mSeriesBtn.setText("车系");
            // 请求数据
            page = 1;
            loadData(0);
            mBrandBtn.setSelected(!TextUtils.isEmpty(brandId));
            mSeriesBtn.setSelected(!TextUtils.isEmpty(serialId));
            // 隐藏关闭小图标
            mBrandCloseBtn.setVisibility(View.GONE);
            mSeriesCloseBtn.setVisibility(View.GONE);
        }
    }
}
