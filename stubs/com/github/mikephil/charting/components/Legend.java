// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * 图例。本应用总是把它关掉，所以这里只记录是否显示。
 */
public class Legend extends ComponentBase {
}
