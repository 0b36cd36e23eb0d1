/*
 * Two overrides do all the work. Auto-measure lets RecyclerView size itself from the laid-out
 * rows, and returning false from canScrollVertically leaves vertical drags to the parent.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 把全部条目都摆出来的网格布局：高度跟随内容（wrap_content 时测量全部行），
 * 自己不做竖直滚动，滚动交给外层的列表。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
