/*
 * A horizontal row with a small spinner and a hint text, used as the load-more row at the end of a
 * list. When it is attached to a window, it walks up its ancestors to the nearest MyRefreshView
 * and registers itself there. It unregisters on detach, so the refresh view only holds it while it
 * is on screen. That view, or any class in this package, drives its look through setState. It
 * starts in the idle "pull up to load more" state.
 */
package com.tortemex.ecargroupon.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多提示，放在适配器的尾部。显示在 MyRefreshView 里时跟随它的状态：
 * 正在加载 / 上拉加载更多 / 没有更多了。
 */
public class RefreshFooter extends LinearLayout {

    private ProgressBar progressBar;
    private TextView hintView;
    /**
     * Set only between attach and detach, and only when a MyRefreshView ancestor exists; otherwise
     * it stays null.
     */
    private MyRefreshView refreshView;

    public RefreshFooter(Context context) {
        this(context, null);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 44dp is used both as the minimum height and as the fixed layout height; 18dp is the
        // spinner's width and height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        progressBar = new ProgressBar(context);
        LayoutParams barParams = new LayoutParams(size, size);
        // The spinner has a right margin of half its size, e.g. 9dp, which keeps it apart from the
        // hint text.
        barParams.rightMargin = size / 2;
        addView(progressBar, barParams);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setTextColor(Color.parseColor("#999999"));
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Shows the idle state at once, so the footer never appears with a visible spinner and no
        // text.
        setState(false, false);
    }

    /**
     * @param loading  正在加载更多
     * @param complete 已经全部加载
     */
    void setState(boolean loading, boolean complete) {
        // complete is checked first, so (loading=true, complete=true) shows the no-more text
        // without a spinner; the spinner is visible only when loading and not complete.
        if (complete) {
            progressBar.setVisibility(GONE);
            hintView.setText("没有更多了");
        } else if (loading) {
            progressBar.setVisibility(VISIBLE);
            hintView.setText("正在加载...");
        } else {
            progressBar.setVisibility(GONE);
            hintView.setText("上拉加载更多");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // The search climbs past any number of intermediate parents, such as the list and its
        // wrappers, and stops at the first MyRefreshView or at the root.
        while (parent != null && !(parent instanceof MyRefreshView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            refreshView = (MyRefreshView) parent;
            refreshView.attachFooter(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super and clears the field, so a later attach looks up the ancestor
        // again instead of reusing a stale one.
        if (refreshView != null) {
            refreshView.detachFooter(this);
            refreshView = null;
        }
        super.onDetachedFromWindow();
    }
}
