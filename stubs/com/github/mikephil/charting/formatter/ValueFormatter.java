// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 柱子上数值文字的格式化器。
 */
public interface ValueFormatter {
    String format(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
