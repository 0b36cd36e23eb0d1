/*
 * Home-screen section that holds a nested two-column grid of hot car series plus a "more" row. The
 * fragment passed to the constructor supplies the activity for the grid, adapter and analytics. It
 * also launches the brand chooser, so the result comes back to that fragment with request code
 * 101.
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

@Instrumented
public class SeriesViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {


    private Fragment fragment;

    private FullyGridLayoutManager layoutManager;

    private RecyclerView seriesRecycler;
    private SeriesAdapter seriesAdapter;

    private LinearLayout moreLayout;
    /**
     * 构造方法
     * @param view
     */
    public SeriesViewHolder2(Fragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        moreLayout = (LinearLayout)view.findViewById(R.id.home_item_series_gdcx_linear);
        seriesRecycler = (RecyclerView)view.findViewById(R.id.home_item_series_recycler);

        // Only the "more" row is clickable; taps on series cells are left to SeriesAdapter.
        moreLayout.setOnClickListener(this);
    }

    /**
     * 绑定数据
     * */
    public void bindSeries(List<HomeBean.DataBean.HotseriallistBean> series) {
        // Each call builds a new layout manager and adapter, replacing the previous ones. The
        // fragment must be attached here because getActivity supplies the context.
        layoutManager = new FullyGridLayoutManager(fragment.getActivity(),2);
        seriesRecycler.setLayoutManager(layoutManager);
        seriesAdapter = new SeriesAdapter(fragment.getActivity(),series);
        seriesRecycler.setAdapter(seriesAdapter);
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, SeriesViewHolder2.class);
        // Analytics are recorded before the fast-click guard, so a suppressed repeat tap is still
        // logged.
        Analytics.onEvent(fragment.getActivity(), "home_more_series", StatConstants.NAMES.get("home_more_series"));
        if (AppUtils.isFastClick(fragment.getActivity())) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ChooseBrandCarActivity.class);
        // Started from the fragment rather than the activity, so the fragment's onActivityResult
        // receives request code 101.
        fragment.startActivityForResult(intent,101);
    }
}
