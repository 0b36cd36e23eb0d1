/*
 * Shows a paged list of people signed up for one group-buy. Rows are loaded 10 at a time through
 * requestHelper request type 6 and shown by SignListAdapter in a ListView inside a refresh view. A
 * pull to refresh resets page to 1 and replaces the rows; load-more moves to the next page and
 * appends. After each success, load-more is switched off when a page brings fewer than 10 rows,
 * and an empty view replaces the list when no rows are held. The group id and type are kept in the
 * arguments bundle and read back in onCreateView.
 */
package com.tortemex.ecargroupon.home.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.sianup.SignCountBean;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenshuFragment extends BaseFragment {

    @BindView(R.id.fragment_renshu_listview)
    ListView mListview;
    @BindView(R.id.fragment_renshu_null_view)
    View mNullView;
    @BindView(R.id.fragment_renshu_refreshview)
    MyRefreshView mRefreshView;

    /**
     * A 1-based page number sent with every request. The refresh listener sets it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;

    /**
     * Holds every page loaded so far; the adapter is given this same list object.
     */
    private List<SignCountBean.DataBean.ListBean> items = new ArrayList<>();

    private String grouponId;
    private String groupType;

    private SignListAdapter adapter;

    /**
     * Arguments come through this constructor and are kept in the arguments bundle, so a fragment
     * recreated by the framework has them too.
     */
    public RenshuFragment(String grouponId,String groupType) {
        this.grouponId = grouponId;
        this.groupType = groupType;
        Bundle args = new Bundle();
        args.putString("grouponId", grouponId);
        args.putString("groupType", groupType);
        setArguments(args);
    }

    /**
     * Instances built this way get grouponId and groupType only from the arguments bundle.
     */
    public RenshuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the values from the bundle, not the fields, so a fragment rebuilt through the
        // no-argument constructor ends up with the same values.
        grouponId = getArguments().getString("grouponId");
        groupType = getArguments().getString("groupType");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_renshu, null);
        ButterKnife.bind(this, view);
        // The listener is set before initAdapter, because initAdapter starts the first request at
        // once.
        setupRefresh();
        initAdapter();
        return view;
    }

    private void setupRefresh() {
        mRefreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 0 makes the success path clear the held rows before adding page 1.
                page = 1;
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back on failure, so a failed
                // load-more asks for that page again on the next try.
                page = page + 1;
                loadData(1);
            }
        });
    }

    private void initAdapter() {
        adapter = new SignListAdapter(getActivity().getApplicationContext());
        mListview.setAdapter(adapter);
        // The first load uses mode 0 with page still at 1.
        loadData(0);
    }

    /**
     * mode 0 means a first load or a refresh, which replaces the rows; mode 1 means load-more,
     * which appends. The mode also decides how a failure is shown.
     */
    private void loadData(final int mode) {
        Map<String,String> params = new HashMap<>();
        params.put("grouponid",grouponId);
        params.put("groupontype",groupType);
        params.put("page",String.valueOf(page));
        // The page size of 10 must match the check below that decides whether more pages exist.
        params.put("pagesize","10");
        requestHelper.request(getActivity(), 6, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Both spinners are stopped whichever action started the request, since only one
                // of them is running.
                mRefreshView.finishRefresh();
                mRefreshView.finishLoadMore();
                SignCountBean data = JSON.parseObject(result,SignCountBean.class);
                // This assumes the response has data and a list; a missing one throws here.
                List<SignCountBean.DataBean.ListBean> list = data.getData().getList();
                if(mode == 0){
                    items.clear();
                }
                for(int i = 0;i<list.size();i++){
                    items.add(list.get(i));
                }
                //如果获取到10条数据，就显示加载更多，否则不显示加载更多
                if(list.size() < 10){
                    mRefreshView.setMyLoadComplete(true);
                }else{
                    mRefreshView.setMyLoadComplete(false);
                }
                // The check is on all held rows, not on this page. A load-more that returns
                // nothing keeps the list already shown.
                if(items.size() == 0){
                    mRefreshView.setVisibility(View.GONE);
                    mNullView.setVisibility(View.VISIBLE);
                }else{
                    mRefreshView.setVisibility(View.VISIBLE);
                    mNullView.setVisibility(View.GONE);
                    // The adapter is given the same list object on each call, and
                    // notifyDataSetChanged redraws it.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStatusError(String msg) {
                mRefreshView.finishRefresh();
                mRefreshView.finishLoadMore();
                // A failed refresh or first load swaps the list for the empty view, even if rows
                // were shown before. A failed load-more keeps the list.
                if(mode == 0){
                    mRefreshView.setVisibility(View.GONE);
                    mNullView.setVisibility(View.VISIBLE);
                }else{
                    // Undoes the increment made in onLoadMore. Example: page goes from 2 to 3, the
                    // request fails, and page returns to 2.
                    page--;
                    mRefreshView.setVisibility(View.VISIBLE);
                    mNullView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                // Transport errors are handled the same way as status errors.
                mRefreshView.finishRefresh();
                mRefreshView.finishLoadMore();
                if(mode == 0){
                    mRefreshView.setVisibility(View.GONE);
                    mNullView.setVisibility(View.VISIBLE);
                }else{
                    page--;
                    mRefreshView.setVisibility(View.VISIBLE);
                    mNullView.setVisibility(View.GONE);
                }
            }
        });
    }
}
