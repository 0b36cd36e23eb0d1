// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * y 轴（左或右）。它的取值范围决定柱高的比例。
 */
public class YAxis extends AxisBase {
}
