/*
 * ViewPager calls this for each page, passing the page's position relative to the current page: 0
 * is centred, -1 is one page left and 1 is one page right. Pages outside [-1, 1] are hidden.
 */
package com.tortemex.ecargroupon.View;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画：向左滑出的页正常移动，右边进来的页从后面淡入并放大
 */
public class DepthPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) {
            // 已经在屏幕左边外面
            page.setAlpha(0f);
        } else if (position <= 0) {
            // 向左滑出的页：默认的移动
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // 右边的页：淡出，抵消默认的移动，按距离缩小
            page.setAlpha(1 - position);
            // Translating by -position times the width cancels the pager's own slide, so the
            // incoming page stays put and only fades and grows.
            page.setTranslationX(pageWidth * -position);
            // Scale runs linearly from MIN_SCALE at position 1 up to 1 at position 0. For example,
            // position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // 已经在屏幕右边外面
            page.setAlpha(0f);
        }
    }
}
