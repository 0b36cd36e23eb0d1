/*
 * Hosts the home page's hot-brand grid and its entry for more brands. bindBrands installs a
 * five-column grid layout manager and a new BrandListAdapter over the given brands. A tap on the
 * more row logs an analytics event, then opens the brand chooser through the host fragment.
 */
package com.tortemex.ecargroupon.homeitems;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.FullyGridLayoutManager;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.beans.home.HomeBean;
import com.tortemex.ecargroupon.choosecar.ChooseBrandCarActivity;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.List;

/**
 * 首页品牌ViewHolder
 *
 */
@Instrumented
public class BrandGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Used both for its activity as a context and to start the chooser, so the result returns to
     * the fragment.
     */
    private Fragment fragment;

    private LinearLayout moreLayout;
    private RecyclerView brandRecycler;
    private BrandListAdapter brandAdapter;
    private FullyGridLayoutManager layoutManager;

    public BrandGridViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        moreLayout = (LinearLayout) itemView.findViewById(R.id.home_item_brand_gdpp_linear);
        brandRecycler = (RecyclerView) itemView.findViewById(R.id.home_item_brand_recycler);
        moreLayout.setOnClickListener(this);
    }

    public void bindBrands(List<HomeBean.DataBean.HotbrandlistBean> hotbrandlist) {
        // Each call builds a fresh manager and adapter, so the grid always shows the list passed
        // in.
        layoutManager = new FullyGridLayoutManager(fragment.getActivity(), 5);
        brandRecycler.setLayoutManager(layoutManager);
        brandAdapter = new BrandListAdapter(fragment.getActivity(), hotbrandlist);
        brandRecycler.setAdapter(brandAdapter);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, BrandGridViewHolder.class);
        // The event is logged before the fast-click check, so debounced taps still count.
        Analytics.onEvent(fragment.getActivity(), "home_more_brand", StatConstants.NAMES.get("home_more_brand"));
        if (!AppUtils.isFastClick(fragment.getActivity())) {
            Intent intent = new Intent(fragment.getActivity(), ChooseBrandCarActivity.class);
            intent.putExtra("brand", true);
            // Request code 100 identifies this result in the fragment's onActivityResult; a
            // boolean "brand" extra is passed along.
            fragment.startActivityForResult(intent, 100);
        }
    }
}
