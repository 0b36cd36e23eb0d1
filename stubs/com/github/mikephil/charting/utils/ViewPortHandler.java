// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * 图表的绘图区域：去掉边距和坐标轴标签后，画柱子的那块矩形。
 */
public class ViewPortHandler {
    /**
     * Always empty here, unlike MPAndroidChart's.
     */
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
