// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * 图表各部件（坐标轴、图例、描述）的共同设置：是否显示、文字大小和颜色。
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    /**
     * 是否显示。
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 文字大小，单位 dp。
     */
    public void setTextSize(float sizeDp) {
        // Stores the dp value unchanged; MPAndroidChart clamps it to 6–24 dp and converts it to
        // pixels.
        this.textSize = sizeDp;
    }

    /**
     * 文字颜色。
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
