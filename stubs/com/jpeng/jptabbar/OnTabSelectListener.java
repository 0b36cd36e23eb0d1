// Stand-in for the JPTabBar library (not served by any registry): only the members this app calls.
package com.jpeng.jptabbar;

/**
 * tab 选中监听。
 */
public interface OnTabSelectListener {
    /**
     * 选中了第 index 个 tab。
     */
    void onTabSelect(int index);
}
