// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.github.mikephil.charting.components;

/**
 * x 轴：标签画在绘图区的上方或下方。
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    /**
     * 标签位置（setPosition）。
     */
    public void a(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
