// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.github.mikephil.charting.components;

/**
 * 图表描述文字，显示在图表右下角；为空时不显示。
 */
public class ChartDescription extends ComponentBase {
    private String text = "";

    /**
     * 描述文字（setText）。
     */
    public void a(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
