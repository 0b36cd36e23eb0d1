/*
 * Wraps one scrolling child and slides it down with translationY to reveal a header hint for
 * pull-to-refresh. A footer hint, or an attached RefreshFooter, shows load-more.
 * onInterceptTouchEvent decides from the child's scroll position whether to take a downward drag.
 * onTouchEvent turns drag distance into offset and starts a refresh on release. End-of-list checks
 * run after each dispatched move or up, on any window scroll change, which catches flings, and on
 * an upward swipe the child cannot follow.
 */
package com.tortemex.ecargroupon.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里放一个可以竖直滚动的子 View（ListView、RecyclerView、
 * ScrollView……）：
 * <ul>
 * <li>内容已在顶部时继续下拉，露出顶部提示，拉过提示的高度松手就回调 onRefresh；</li>
 * <li>内容滚到底部（或在底部继续上拉）时回调 onLoadMore，直到 setMyLoadComplete(true)。</li>
 * </ul>
 * 结束时调用 stopRefresh / stopLoadMore（或同义的 finishRefresh / finishLoadMore，
 * 两者都结束用 finishLoad / stopLoading）。
 */
public class MyRefreshView extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Content moves half the finger distance; a 224px drag moves it 112px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 200;

    private RefreshListener listener;
    private TextView headerView;
    private TextView footerView;
    private RefreshFooter refreshFooter; // 适配器里的底部提示，有它时不再显示自己的
    private View contentView;

    /**
     * 56dp in pixels, which is 168px at 3x density. It is both the header's height and the pull
     * distance needed to refresh.
     */
    private final int headerHeight;
    private final int touchSlop;
    /**
     * Never negative: drags clamp at 0, and animations only run to 0 or headerHeight.
     */
    private float offset; // 内容被拉下的距离
    private ValueAnimator offsetAnimator;

    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean loadComplete = false;

    /**
     * downY is where the touch began and drives the slop tests. dragStartY is where the pull was
     * accepted, so the slop distance is not added to the offset.
     */
    private float downY;
    private float dragStartY;
    private boolean dragging = false;

    /** 惯性滚动到底时也要加载：窗口里有滚动发生时检查一次 */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkReachedEnd();
                }
            };

    public MyRefreshView(Context context) {
        this(context, null);
    }

    public MyRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = createHintView(context);
        headerView.setText("下拉刷新");
        // Starts hidden above the top edge. setOffset moves it by the same amount as the content,
        // so its bottom stays on the content's top.
        headerView.setTranslationY(-headerHeight);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));

        footerView = createHintView(context);
        footerView.setText("正在加载...");
        footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        footerView.setVisibility(GONE);
        // Three quarters of the header height, which is 42dp.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight * 3 / 4, Gravity.BOTTOM));
    }

    private TextView createHintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.parseColor("#999999"));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的子 View 排在提示之后，提示要画在最上层
        headerView.bringToFront();
        footerView.bringToFront();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否已经全部加载；为 true 时不再触发加载更多。同时结束正在进行的加载更多
     * （直播列表加载完一页后只调用它和 stopRefresh）
     */
    public void setMyLoadComplete(boolean complete) {
        this.loadComplete = complete;
        loadingMore = false;
        updateFooter();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        headerView.setText("下拉刷新");
        // While a finger is still pulling, the touch owns the offset, so the content does not jump
        // back under it.
        if (!dragging) {
            animateOffsetTo(0);
        }
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    /** 结束刷新和加载更多 */
    public void finishLoad() {
        stopRefresh();
        stopLoadMore();
    }

    /** 结束刷新和加载更多 */
    public void stopLoading() {
        finishLoad();
    }

    /**
     * Called from within the package. While a footer is attached it receives the state and the
     * built-in footer stays hidden.
     */
    void attachFooter(RefreshFooter footer) {
        refreshFooter = footer;
        updateFooter();
    }

    void detachFooter(RefreshFooter footer) {
        // Only the footer currently attached can detach itself, so an old footer removed later
        // cannot clear a newer one.
        if (refreshFooter == footer) {
            refreshFooter = null;
            updateFooter();
        }
    }

    private void updateFooter() {
        if (refreshFooter != null) {
            refreshFooter.setState(loadingMore, loadComplete);
            footerView.setVisibility(GONE);
        } else {
            footerView.setVisibility(loadingMore ? VISIBLE : GONE);
        }
    }

    /** 内容确实滚动过、并且已经到底时加载，避免内容不满一屏时反复触发 */
    private void checkReachedEnd() {
        View content = getContentView();
        // The scroll listener covers the whole window, so isShown keeps a hidden view, or one
        // under a hidden ancestor, from loading.
        if (content != null && isShown() && canScroll(content, -1) && !canScroll(content, 1)) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // These guards make the many move and scroll events at the bottom start at most one load,
        // until stopLoadMore or setMyLoadComplete clears loadingMore.
        if (listener == null || loadingMore || refreshing || loadComplete) {
            return;
        }
        loadingMore = true;
        updateFooter();
        listener.onLoadMore();
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setText("正在刷新...");
        // The open animation starts before onRefresh. A listener that calls stopRefresh
        // synchronously therefore cancels it and animates back to 0.
        animateOffsetTo(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** 布局里的内容 View（除了提示以外的第一个子 View） */
    private View getContentView() {
        // The child list is scanned again when the cached child was removed or re-parented, so
        // content swapped at runtime is picked up.
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    /**
     * @param direction 负数：能否向上滚（没到顶）；正数：能否向下滚（没到底）
     */
    private static boolean canScroll(View view, int direction) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            int count = list.getChildCount();
            // An empty list counts as unable to scroll either way. It can still be pulled, but
            // checkReachedEnd never loads more for it.
            if (count == 0) {
                return false;
            }
            if (direction < 0) {
                // For example, first visible position 0 with the top child's top at 0 and no
                // padding counts as at the top.
                return list.getFirstVisiblePosition() > 0
                        || list.getChildAt(0).getTop() < list.getPaddingTop();
            }
            return list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
        }
        // Other views, such as ScrollView or RecyclerView, use the framework's own check.
        return view.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first, so the child has scrolled before the end check reads its position.
        boolean handled = super.dispatchTouchEvent(ev);
        // 手指拖动内容滚到底时加载更多
        int action = ev.getActionMasked();
        // Skipped during a pull, so a refresh drag never starts a load-more.
        if (!dragging && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            checkReachedEnd();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Reset on every down, so a previous gesture's drag state cannot carry over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Takes over only for a downward move beyond touch slop, while the content is at
                // its top, no refresh is running and a listener exists. With a 24px slop, a 30px
                // move down on a list at its top is intercepted.
                if (!refreshing && listener != null && dy > touchSlop && !canScroll(content, -1)) {
                    beginDrag(ev.getY());
                    // Returning true sends this gesture's later events to onTouchEvent, and the
                    // child gets a cancel.
                    return true;
                }
                // An upward swipe at the bottom loads more even when the content cannot scroll at
                // all, which covers lists that are already fully shown.
                if (dy < -touchSlop && !canScroll(content, 1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子 View 没有消费按下事件时（例如空白处），由这里跟踪下拉
                downY = ev.getY();
                dragging = false;
                // Claiming the down event makes the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (!refreshing && listener != null && dy > touchSlop && !canScroll(content, -1)) {
                        beginDrag(ev.getY());
                    } else if (dy < -touchSlop && !canScroll(content, 1)) {
                        startLoadMore();
                    }
                } else {
                    // Measured from dragStartY, not downY: a finger 140px below the drag start
                    // gives an offset of 70px.
                    setOffset(Math.max(0, (ev.getY() - dragStartY) * DRAG_RATE));
                    // The hint switches at exactly headerHeight, the same threshold the release
                    // check uses.
                    headerView.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancel never refreshes, even past the threshold; only a real release does.
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        headerView.setText("下拉刷新");
                        animateOffsetTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void beginDrag(float y) {
        dragging = true;
        dragStartY = y;
        if (offsetAnimator != null) {
            // Stops a running animation so it cannot overwrite the offsets the finger now sets.
            offsetAnimator.cancel();
        }
        if (getParent() != null) {
            // Keeps parents such as a ViewPager or scroll view from taking the gesture mid-pull.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(value);
        }
        // The header tracks the content: fully above the edge at offset 0, fully shown at
        // headerHeight.
        headerView.setTranslationY(value - headerHeight);
    }

    private void animateOffsetTo(float target) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        // Equal start and end skip the animator, for example stopRefresh when nothing was pulled.
        if (offset == target) {
            return;
        }
        offsetAnimator = ValueAnimator.ofFloat(offset, target);
        offsetAnimator.setDuration(ANIM_DURATION);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach and removed on detach, so the window's observer stops calling this
        // view once it leaves.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        // Cancelled so no further offset updates reach a view that is off the window.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
