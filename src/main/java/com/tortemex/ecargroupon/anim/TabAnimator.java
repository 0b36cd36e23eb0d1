/*
 * Scales a view to 1.15x when selected, or back to 1x when not, over 300 ms. The overshoot
 * interpolator makes the icon pass its target briefly before settling.
 */
package com.tortemex.ecargroupon.anim;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 底部选项卡的选中动画：选中时图标弹性放大，取消选中时缩回原大小
 */
public class TabAnimator {

    private static final float SELECTED_SCALE = 1.15f;
    private static final long DURATION = 300;

    public void animate(View view, boolean selected) {
        if (view == null) {
            return;
        }
        float scale = selected ? SELECTED_SCALE : 1f;
        // Stops any running animation first, so quick toggles start from the current scale.
        view.animate().cancel();
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(DURATION)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }
}
