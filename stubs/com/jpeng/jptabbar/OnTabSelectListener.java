// Stand-in for the JPTabBar library (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.jpeng.jptabbar;

/**
 * tab 选中监听（OnTabSelectListener）。
 */
public interface e {
    /**
     * 选中了第 index 个 tab（onTabSelect）。
     */
    void c(int index);
}
