/*
 * Wraps a subclass's data rows in one adapter. It adds an optional footer row after the data, or
 * shows a single empty row when there is no data. The final overrides do the counting, typing,
 * creating and binding: the special rows come from the stored views, and data rows go to the
 * subclass's abstract overloads. A data row's position equals its data index because the footer
 * always comes last.
 */
package com.tortemex.ecargroupon.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表适配器基类：子类给出数据行，基类在末尾加上 footer（加载更多），
 * 没有数据时显示 emptyView
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so they cannot clash with subclass view types, which default to 0;
     * getAdapterItemViewType must never return -1 or -2.
     */
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_EMPTY = -2;
    private View footerView;
    private View emptyView;

    public abstract int getAdapterItemCount();

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(View footerView);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isHeader);

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        int count = getAdapterItemCount();
        if (count == 0) {
            return emptyView != null ? 1 : 0;
        }
        // Example: five items with a footer give 6 rows, and the footer sits at position 5.
        return footerView != null ? count + 1 : count;
    }

    @Override
    public final int getItemViewType(int position) {
        int count = getAdapterItemCount();
        if (count == 0) {
            return TYPE_EMPTY;
        }
        // Position equals count only when a footer exists, because getItemCount adds that extra
        // row only then.
        return position == count ? TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return createFooterViewHolder(footerView);
        } else if (viewType == TYPE_EMPTY) {
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        return onCreateViewHolder(parent, viewType, false);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type != TYPE_FOOTER && type != TYPE_EMPTY) {
            // isHeader is always false here, and footer and empty rows are left exactly as given.
            onBindViewHolder(holder, position, false);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Notifies at once so the row count, which changes by one, is taken up.
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }
}
