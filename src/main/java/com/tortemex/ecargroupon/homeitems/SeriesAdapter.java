/*
 * Lists hot car series for the home page, creating one SeriesViewHolder per cell that shares this
 * adapter's series list. Each bind first sizes the cell image from the screen width, then fills
 * the cell from the series entry at that position. A null list shows no cells.
 */
package com.tortemex.ecargroupon.homeitems;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.home.HomeBean;

import java.util.List;

/**
 * 点击车系
 */
public class SeriesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeBean.DataBean.HotseriallistBean> series;

    public SeriesAdapter( Context context,List<HomeBean.DataBean.HotseriallistBean> series) {
        this.context=context;
        this.series = series;
    }

    @Override
    public int getItemCount() {
        return series == null ? 0 : series.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_series_item, null);
        // Every holder gets the same list instance and layout mode 0, and reads its entry by
        // position itself.
        return new SeriesViewHolder(context,root, series, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeriesViewHolder) {
            ((SeriesViewHolder) holder).applyImageSize(context, position);
            ((SeriesViewHolder) holder).bindSeries(position);
        }
    }
}
