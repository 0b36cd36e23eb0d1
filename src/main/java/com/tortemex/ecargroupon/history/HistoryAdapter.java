/*
 * Feeds browsing-history records into a BaseRecyclerAdapter, one HistoryViewHolder per record.
 * Each bind first applies a position-dependent layout and then passes the record to the holder,
 * which handles display and clicks.
 */
package com.tortemex.ecargroupon.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.my.History;
import com.tortemex.ecargroupon.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 浏览历史
 */
public class HistoryAdapter extends BaseRecyclerAdapter {

    /**
     * 浏览历史集合
     * */
    private List<History> histories;


    /**
     * 设置数据
     * */
    public void setHistories(List<History> histories) {
        // A null argument leaves the previous list in place. Because getAdapterItemCount reads
        // size directly, a non-null list must be set before the list is measured.
        if(histories!=null) {
            this.histories = histories;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return histories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean itemView) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent,false);

        return new HistoryViewHolder(parent.getContext(), view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View itemView) {
        // No footer holder is created for this list.
        return null;
    }

    /**
     * applyLayout runs before bind, because the position decides which side gets the wide padding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,boolean bind) {
        ((HistoryViewHolder)holder).applyLayout(position);
        ((HistoryViewHolder)holder).bind(position,histories.get(position));
    }
}
