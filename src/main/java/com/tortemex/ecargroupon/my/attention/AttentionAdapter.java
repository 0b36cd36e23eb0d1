/*
 * Backs a RecyclerView of car-series entries and has two modes. In normal mode, a tap on the row
 * or on its button opens another screen, chosen by the item's type. In select mode, both taps
 * toggle the entry in a map from position to series id. The host adds rows with addItems and
 * switches modes with setSelectMode. It then reads getSelectedSerialIds and calls deleteSelected,
 * or resets with clearSelection or clear. Rows are drawn by AttentionViewHolder.bind, which gets
 * the mode on every bind, so a mode change shows only when rows are next bound.
 */
package com.tortemex.ecargroupon.my.attention;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.my.AttentionBeans;
import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.choosecar.AskPriceActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AttentionAdapter extends RecyclerView.Adapter {

    /**
     * Backing list in display order; adapter positions index straight into it.
     */
    private List<AttentionBeans.DataBean> items = new ArrayList<>();
    private Context context;
    /**
     * Read both at bind time and inside each click handler, so it decides what a row shows and
     * what a tap does.
     */
    private boolean selectMode = false;

    // 当 selectMode 时， selectedItems 保存选中项的位置和车系 id
    private Map<Integer, String> selectedItems = new HashMap<>();

    public AttentionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends after any existing rows in the given order and does not call notify, so the caller
     * refreshes the view itself.
     */
    public void addItems(List<AttentionBeans.DataBean> items) {
        for (int i = 0; i < items.size(); i++) {
            this.items.add(items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives correct layout params, while false leaves attaching the view to
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_atteention, parent, false);
        AttentionViewHolder holder = new AttentionViewHolder(parent.getContext(), view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listeners below capture this item and position, so a selection is keyed by the
        // position the row had when it was bound.
        final AttentionBeans.DataBean item = items.get(position);
        ((AttentionViewHolder) holder).bind(item, selectMode);

        ((AttentionViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AttentionAdapter.class);
                if (selectMode) {
                    // Selection state lives in selectedItems; the row and the button both mirror it.
                    boolean isSelected = selectedItems.containsKey(position);
                    // Example: tapping an unselected row at position 4 marks both views selected
                    // and stores 4 with its series id; a second tap removes key 4 and unmarks
                    // both.
                    holder.itemView.setSelected(!isSelected);
                    ((AttentionViewHolder) holder).button.setSelected(!isSelected);
                    if (isSelected) {
                        selectedItems.remove(position);
                    } else {
                        selectedItems.put(position, item.getSerialid());
                    }
                } else {
                    int type = item.getType();
                    // Row taps do nothing for types 1 and 2, open the buy screen for type 3, and
                    // open the series screen for every other type, 0 included.
                    if (type == 1 || type == 2) {
                        // 类型 1、2 不跳转
                    } else if (type == 3) {
                        // 显示购车页面
                        CarBean carBean = new CarBean();
                        carBean.setBrandId(item.getBrandid());
                        carBean.setBrandName(item.getBrandname());
                        carBean.setSerialId(item.getSerialid());
                        carBean.setZhName(item.getZhname());
                        Intent intent = new Intent(context, BuyCarActivity.class);
                        intent.putExtra("bean", carBean);
                        context.startActivity(intent);
                    } else {
                        // 显示车系页面
                        Intent intent = new Intent(context, SerialCarActivity.class);
                        intent.putExtra("serialId", item.getSerialid());
                        context.startActivity(intent);
                    }
                }
            }
        });

        ((AttentionViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AttentionAdapter.class);
                // In select mode the button toggles selection exactly as a row tap does, so either
                // target can be used.
                if (selectMode) {
                    boolean isSelected = selectedItems.containsKey(position);
                    holder.itemView.setSelected(!isSelected);
                    ((AttentionViewHolder) holder).button.setSelected(!isSelected);
                    if (isSelected) {
                        selectedItems.remove(position);
                    } else {
                        selectedItems.put(position, item.getSerialid());
                    }
                } else {
                    int type = item.getType();
                    // Button routes differ from row routes: type 0 opens the price-ask screen with
                    // the series id, type 3 opens the buy screen, and types 1, 2 or any other
                    // value do nothing.
                    if (type == 0) {
                        // 询底价
                        Intent intent = new Intent(context, AskPriceActivity.class);
                        intent.putExtra("serialId", item.getSerialid());
                        context.startActivity(intent);
                    } else if (type == 3) {
                        // 我要参团 显示购车页面
                        CarBean carBean = new CarBean();
                        carBean.setBrandId(item.getBrandid());
                        carBean.setBrandName(item.getBrandname());
                        carBean.setSerialId(item.getSerialid());
                        carBean.setZhName(item.getZhname());
                        Intent intent = new Intent(context, BuyCarActivity.class);
                        intent.putExtra("bean", carBean);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 清除已经拿到的全部数据
     */
    public void clear() {
        // Also leaves select mode, so the next bind hides the select markers.
        items.clear();
        selectedItems.clear();
        selectMode = false;
    }

    /**
     * 设置当前 adapter 是否为选择模式
     */
    public void setSelectMode(boolean selectMode) {
        // Only stores the flag.
        this.selectMode = selectMode;
    }

    /**
     * 获得当前是否为选择模式
     */
    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * 删除选中的 item
     */
    public void deleteSelected() {
        // Positions are sorted and removed from the highest down so no removal shifts an index
        // still waiting. Example: with {1, 3} selected, index 3 goes first, then 1; ascending
        // order would remove 1 and then hit the item that had been at 4.
        List<Integer> indexes = new ArrayList<>();
        // 收集选中的位置
        for (Map.Entry<Integer, String> entry : selectedItems.entrySet()) {
            indexes.add(entry.getKey());
        }

        Collections.sort(indexes);
        // 逆序删除
        for (int i = indexes.size() - 1; i >= 0; i--) {
            // The int cast picks remove(int index), not remove(Object), which would look for an
            // Integer element.
            items.remove((int)indexes.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 获得选中的 ids
     */
    public String getSelectedSerialIds() {
        // Joins the selected series ids with commas in HashMap order, not row order: ids 12 and 7
        // may give "12,7" or "7,12". An empty selection gives an empty string.
        String ids = "";
        Iterator<Map.Entry<Integer, String>> iterator = selectedItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            ids += entry.getValue() + ",";
        }

        // Cuts the trailing comma the loop leaves after the last id.
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
    }

    /**
     * 清除当前选择的所有项目
     */
    public void clearSelection() {
        // Empties only the map; the selected state already set on views is untouched here.
        selectedItems.clear();
    }
}
