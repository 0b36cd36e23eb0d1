// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * x 轴：标签画在绘图区的下方（本应用都放在下方）。
 */
public class XAxis extends AxisBase {
    /**
     * setPosition ignores its argument; MPAndroidChart stores it.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * 标签位置。
     */
    public void setPosition(XAxisPosition position) {
    }
}
