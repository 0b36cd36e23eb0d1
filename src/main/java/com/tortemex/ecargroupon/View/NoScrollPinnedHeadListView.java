/*
 * Gives the pinned-header list its full content height by overriding only the height spec. Pinning
 * and section clicks are inherited unchanged.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的分组列表：按全部内容的高度测量，放在 ScrollView 里使用
 */
public class NoScrollPinnedHeadListView extends PinnedHeaderListView {

    public NoScrollPinnedHeadListView(Context context) {
        super(context);
    }

    public NoScrollPinnedHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollPinnedHeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the biggest size a MeasureSpec can carry. AT_MOST lets the
        // list report its real content height up to that limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
