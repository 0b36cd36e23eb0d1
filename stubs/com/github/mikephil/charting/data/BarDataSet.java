// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 一组柱子及其样式。直接持有传入的列表，之后对列表的增删在下次绘制时生效。
 */
public class BarDataSet {
    private final List<BarEntry> entries;
    private int color = Color.rgb(140, 234, 255);
    private int barShadowColor = Color.rgb(215, 215, 215);
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;
    private ValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> entries, String label) {
        // The label is dropped, unlike MPAndroidChart, which keeps it as the data set's label.
        this.entries = entries;
    }

    /**
     * 柱子背景（阴影）的颜色。
     */
    public void setBarShadowColor(int color) {
        this.barShadowColor = color;
    }

    /**
     * 柱子的颜色。
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 数值文字的颜色。
     */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /**
     * 数值文字的大小，单位 dp。
     */
    public void setValueTextSize(float sizeDp) {
        // Kept in dp here; MPAndroidChart converts the size to pixels when it is set.
        this.valueTextSize = sizeDp;
    }

    /**
     * 数值文字的格式化器。
     */
    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public int getBarShadowColor() {
        return barShadowColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
