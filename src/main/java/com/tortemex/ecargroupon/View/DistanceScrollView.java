/*
 * Forwards every scroll offset change to one optional listener, after the ScrollView has updated
 * its own state. This lets a screen react to how far the content has been scrolled.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动距离报告给监听的ScrollView
 */
public class DistanceScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null turns reporting off.
     */
    private ScrollListener scrollListener;

    public DistanceScrollView(Context context) {
        super(context);
    }

    public DistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DistanceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the listener sees the view already at x, y.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
