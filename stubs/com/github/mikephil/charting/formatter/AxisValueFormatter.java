// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * 坐标轴标签的格式化器。
 */
public interface AxisValueFormatter {
    /**
     * 把轴上的值 value 转成标签文字。
     */
    String format(float value, AxisBase axis);

    /**
     * 标签使用的小数位数。
     */
    int decimals();
}
