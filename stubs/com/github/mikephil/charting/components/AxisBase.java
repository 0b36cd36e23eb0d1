// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/**
 * 坐标轴的共同设置：轴线颜色、取值范围和标签格式化器（网格线不画，本应用都关掉了）。
 */
public abstract class AxisBase extends ComponentBase {
    private int axisLineColor = Color.GRAY;
    private boolean customMaximum = false;
    private float axisMaximum;
    private boolean customMinimum = false;
    private float axisMinimum;
    private AxisValueFormatter valueFormatter;

    /**
     * 是否画网格线：不画。
     */
    public void setDrawGridLines(boolean drawGridLines) {
    }

    /**
     * 轴线颜色。
     */
    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    /**
     * 固定轴的最大值。
     */
    public void setAxisMaximum(float max) {
        this.customMaximum = true;
        this.axisMaximum = max;
    }

    /**
     * 固定轴的最小值。
     */
    public void setAxisMinimum(float min) {
        this.customMinimum = true;
        this.axisMinimum = min;
    }

    /**
     * 标签格式化器。
     */
    public void setValueFormatter(AxisValueFormatter formatter) {
        // A null formatter is kept as null here, so getValueFormatter then returns null;
        // MPAndroidChart instead falls back to its default axis formatter when given null.
        this.valueFormatter = formatter;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public boolean hasCustomMaximum() {
        return customMaximum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean hasCustomMinimum() {
        return customMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
