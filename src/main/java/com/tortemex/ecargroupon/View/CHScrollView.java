/*
 * A shared list ties several views together, and each view keeps a flag saying whether it leads. A
 * touch-down on any view makes it the leader and clears the flag on the others. Only the leader's
 * horizontal offset changes are copied to the rest. The flag stays set after the finger lifts, so
 * fling scrolling keeps propagating.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * 横向联动的ScrollView：同一个列表里的 CHScrollView 一起横向滚动（表头和每一行）。
 * 用户按下的那一个带动其他的，包括松手后的惯性滚动。
 */
public class CHScrollView extends HorizontalScrollView {

    private List<CHScrollView> scrollViews;
    /** 是否由这一个带动其他的（最后一次被按下的那个） */
    private boolean leading = false;

    public CHScrollView(Context context) {
        super(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置一起滚动的 CHScrollView 集合（集合由调用方维护，可以包含自己）
     */
    public void setCHScrollViewList(List<CHScrollView> scrollViews) {
        this.scrollViews = scrollViews;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The lead is taken in both interception and handling, so it still happens whichever of
        // the two sees the down event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            takeLead();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            takeLead();
        }
        return super.onTouchEvent(ev);
    }

    private void takeLead() {
        if (scrollViews != null) {
            for (CHScrollView view : scrollViews) {
                view.leading = false;
            }
        }
        leading = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Followers stop here, so a scrollTo issued by the leader doesn't echo back into another
        // round of propagation.
        if (!leading || scrollViews == null) {
            return;
        }
        for (CHScrollView view : scrollViews) {
            // Views already at l are skipped to avoid redundant scrollTo calls, and the vertical
            // offset is always set to 0.
            if (view != this && view.getScrollX() != l) {
                view.scrollTo(l, 0);
            }
        }
    }
}
