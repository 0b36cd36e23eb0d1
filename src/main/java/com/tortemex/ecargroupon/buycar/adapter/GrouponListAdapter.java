/*
 * Feeds a RecyclerView with groupon data in one of two layouts. If the promotion list is
 * non-empty, each row is a promotion card. Otherwise the rows are the series entries, then one
 * title row, then the hot groupons drawn as promotion cards. setData copies the lists in,
 * getAdapterItemCount and getAdapterItemViewType work out the layout from the list sizes, and
 * onBindViewHolder maps each position back to an index in the right list.
 */
package com.tortemex.ecargroupon.buycar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.buycar.GrouponListBean;
import com.tortemex.ecargroupon.base.BaseRecyclerAdapter;
import com.tortemex.ecargroupon.buycar.holder.PromotionViewHolder;
import com.tortemex.ecargroupon.buycar.holder.SeriesViewHolder;
import com.tortemex.ecargroupon.buycar.holder.TitleViewHolder;
import com.tortemex.ecargroupon.homeitems.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GrouponListAdapter extends BaseRecyclerAdapter {
    /**
     * View type codes; TYPE_PROMOTION also covers hot groupon cards in the series layout.
     */
    private final int TYPE_PROMOTION = 0;
    private final int TYPE_SERIES = 1;
    private final int TYPE_TITLE = 2;

    private Context context;
    private List<GrouponListBean.DataBean.GrouponlistBean> promotionList = new ArrayList<>();
    private GrouponListBean.DataBean data;
    private List<GrouponListBean.DataBean.GrouponlistBean> hotList = new ArrayList<>();

    public GrouponListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the existing lists rather than replacing them, so calling it twice without
     * clearData shows each groupon twice. Both lists from data must be non-null.
     */
    public void setData(GrouponListBean.DataBean data) {
        this.data = data;

        List<GrouponListBean.DataBean.GrouponlistBean> grouponlist = data.getGrouponlist();
        for (int i = 0; i < grouponlist.size(); i++) {
            promotionList.add(grouponlist.get(i));
        }

        List<GrouponListBean.DataBean.GrouponlistBean> hotgrouponlist = data.getHotgrouponlist();
        for (int i = 0; i < hotgrouponlist.size(); i++) {
            hotList.add(hotgrouponlist.get(i));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Nothing to show when no data is set or all three lists are empty.
        if (data == null || (promotionList.size() == 0 && data.getSeriallist().size() == 0 && hotList.size() == 0)) {
            return 0;
        }
        // In the promotion layout the series and hot lists are not shown at all.
        if (promotionList.size() > 0) {
            return promotionList.size();
        } else {
            // Adds one row for the title; for example 3 series and 2 hot groupons give 3 + 2 + 1 =
            // 6 rows.
            if (hotList.size() > 0) {
                return data.getSeriallist().size() + hotList.size() + 1;
            } else {
                // With no hot groupons there is no title row, so the count is just the series
                // count.
                return data.getSeriallist().size() + hotList.size();
            }
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // With 3 series and no promotions, positions 0 to 2 are series rows, 3 is the title and 4
        // onward are hot cards. data is read only when promotionList is empty, and the count is
        // then 0 if data is null.
        int currentType = TYPE_PROMOTION;
        if (promotionList.size() > 0) {
            currentType = TYPE_PROMOTION;
        } else if (position < data.getSeriallist().size()) {
            currentType = TYPE_SERIES;
        } else if (position == data.getSeriallist().size()) {
            currentType = TYPE_TITLE;
        } else {
            currentType = TYPE_PROMOTION;
        }
        return currentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader) {

        RecyclerView.ViewHolder holder;
        // Any view type other than the three codes gets the footer layout.
        if (viewType == TYPE_SERIES) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buycar_item_series, null);
            holder = new SeriesViewHolder(context, view);
        } else if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buycar_item_groupon_title, null);
            holder = new TitleViewHolder(view);
        } else if (viewType == TYPE_PROMOTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_promotions, null);
            holder = new PromotionViewHolder(context, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View footerView) {
        return new FooterViewHolder(footerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isHeader) {

        // Hot cards sit after the series rows and the title, so their index is position minus
        // series count minus 1: with 3 series, position 4 maps to hot index 0. The second
        // argument, 0 or 1, tells the card which list it came from. Title rows have nothing to
        // bind.
        if (holder instanceof PromotionViewHolder) {
            if (promotionList.size() > 0) {
                ((PromotionViewHolder) holder).bind(promotionList.get(position), 0);
            } else {
                ((PromotionViewHolder) holder).bind(hotList.get(position - data.getSeriallist().size() - 1), 1);
            }

        } else if (holder instanceof SeriesViewHolder) {
            ((SeriesViewHolder) holder).bind(data.getSeriallist().get(position));
        }
    }

    /**
     * data is kept, so afterwards the count falls back to the series list size until setData runs
     * again.
     */
    public void clearData() {
        promotionList.clear();
        hotList.clear();
    }
}
