// Stand-in for the youth banner library (not served by any registry): only the members this app calls.
package com.youth.banner.listener;

/**
 * 轮播图点击监听，position 为被点击页的下标（从 0 开始）。
 */
public interface BannerClickListener {
    void onBannerClick(int position);
}
