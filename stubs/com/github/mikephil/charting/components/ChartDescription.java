// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * 图表描述文字。不画（本应用给的都是空文字）。
 */
public class ChartDescription extends ComponentBase {

    /**
     * 描述文字。
     */
    public void setText(String text) {
    }
}
