/*
 * Extends ListView with a pull-down refresh header and a pull-up load-more footer, both driven
 * from onTouchEvent. Finger movement, damped by OFFSET_RADIO, grows the header container's height
 * or the footer content's bottom margin. Passing headerViewHeight or pullLoadMoreDelta switches
 * the hint to its ready text, and releasing past that point calls the listener and shows the
 * loading state. One Scroller animates whichever part is being released, chosen by scrollBack, and
 * computeScroll applies it frame by frame. Callers end a round with stopRefresh or stopLoadMore,
 * and scroll events are still forwarded to an outside listener.
 */
package com.tortemex.ecargroupon.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 列表第 0 行是刷新头（HeaderView），所以条目点击的位置要减 1；加载更多的提示是最后一行（FooterView）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called once when a pull past the header height is released; the header stays in the
         * loading state until stopRefresh.
         */
        void onRefresh();

        /**
         * Called by startLoadMore after a released pull-up or a tap on the footer; there is no
         * further call until stopLoadMore or setPullLoadEnable(true) clears pullLoading.
         */
        void onLoadMore();
    }

    /**
     * Values for scrollBack, telling computeScroll which part the running animation resizes.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * A finger move is divided by this, so a 90 px move grows the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 拉动的阻尼

    /**
     * Shared by the header and footer hints; only the header keeps its current state, in
     * headerState.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IXListViewListener listViewListener;
    /**
     * Set through the overridden setOnScrollListener; the list stays its own real listener and
     * forwards each event to this one.
     */
    private AbsListView.OnScrollListener scrollListener; // 外部的滑动监听
    private Scroller scroller;
    /**
     * The last reset to start wins, so a header animation and a footer animation never run at
     * once.
     */
    private int scrollBack;
    /**
     * -1 means no gesture is in progress; it is reset on up or cancel and set again from the next
     * event seen.
     */
    private float lastY = -1;
    /**
     * The count onScroll reports includes the header and footer rows, so totalItemCount - 1 is the
     * footer's position.
     */
    private int totalItemCount;

    // 刷新头
    private LinearLayout headerView;
    /**
     * Starts at height 0, so the header is hidden until it is pulled; its content has a fixed
     * height and is bottom-aligned, so it slides in from the top.
     */
    private LinearLayout headerContainer; // 高度随下拉变化
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;
    /**
     * dp(60): pulling the header taller than this arms a refresh, and a refreshing header parks at
     * this height.
     */
    private int headerViewHeight;
    private int headerState = STATE_NORMAL;
    /**
     * True from release until stopRefresh; while it is true, updateHeaderHeight does not change
     * the hint.
     */
    private boolean pullRefreshing = false;

    // 加载更多
    private LinearLayout footerView;
    /**
     * Its bottom margin, not its height, is stretched, which pushes the hint up as the user pulls
     * past the end.
     */
    private LinearLayout footerContent; // bottomMargin 随上拉变化
    private TextView footerHint;
    private ProgressBar footerProgress;
    /**
     * dp(50): a footer margin beyond this on release starts a load.
     */
    private int pullLoadMoreDelta;
    private boolean enablePullLoad = true;
    private boolean pullLoading = false;
    /**
     * Makes sure the footer is added only once, even when the adapter is replaced.
     */
    private boolean footerAdded = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Converts dp to px with the display density and truncates; at density 2.0, dp(60) gives 120.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // The decelerating interpolator makes the snap-back start fast and ease out at the end.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is called directly because this class's own setOnScrollListener only stores the
        // outside listener; without this line onScroll would never run and totalItemCount would
        // stay 0.
        super.setOnScrollListener(this);
        headerViewHeight = dp(60);
        pullLoadMoreDelta = dp(50);

        // 刷新头：外层 + 高度可变的容器 + 固定高度的内容
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        headerContainer = new LinearLayout(context);
        headerContainer.setGravity(Gravity.BOTTOM);
        // This height of 0 is what hides the header; setHeaderVisibleHeight changes only this
        // container.
        headerView.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                headerViewHeight));
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        headerContent.addView(headerProgress, progressParams);
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER);
        headerContent.addView(headerTexts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        headerHint = createText(context, 14);
        headerHint.setText("下拉刷新");
        headerTexts.addView(headerHint);
        headerTime = createText(context, 12);
        headerTime.setVisibility(View.GONE);
        headerTexts.addView(headerTime);
        // Added in the constructor, before any adapter, so the header is always position 0.
        addHeaderView(headerView);

        // 加载更多
        footerView = new LinearLayout(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(0, dp(10), 0, dp(10));
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams footerProgressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        footerProgressParams.rightMargin = dp(10);
        footerContent.addView(footerProgress, footerProgressParams);
        footerHint = createText(context, 14);
        footerContent.addView(footerHint);
        // Sets the starting 查看更多 text; tapping the footer loads more without any pull.
        setFooterState(STATE_NORMAL);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private TextView createText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.parseColor("#999999"));
        text.setGravity(Gravity.CENTER);
        return text;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // FooterView 只加一次，且在 setAdapter 之前
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许上拉加载更多；不允许时隐藏底部提示
     */
    public void setPullLoadEnable(boolean enable) {
        // While disabled, pulls at the bottom are ignored and startLoadMore returns at once;
        // enabling again also clears a pending pullLoading and puts back the tap listener.
        enablePullLoad = enable;
        if (!enable) {
            footerContent.setVisibility(View.GONE);
            footerContent.setOnClickListener(null);
        } else {
            pullLoading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            footerContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        // Does nothing when no refresh is running; otherwise, with pullRefreshing now false,
        // resetHeaderHeight animates the header back to 0.
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        // Only resets the flag and the hint; the footer margin is not touched here.
        if (pullLoading) {
            pullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 设置上次刷新的时间
     */
    public void setRefreshTime(String time) {
        headerTime.setText("最近更新: " + time);
        headerTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    /**
     * Does not call super, so the list's own listener registered in init stays in place and this
     * one only receives forwarded events.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    private void setHeaderState(int state) {
        // Skips a repeated state, so the hint is not set again on every move event.
        if (state == headerState) {
            return;
        }
        switch (state) {
            case STATE_READY:
                headerProgress.setVisibility(View.INVISIBLE);
                headerHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                headerProgress.setVisibility(View.VISIBLE);
                headerHint.setText("正在加载...");
                break;
            default:
                headerProgress.setVisibility(View.INVISIBLE);
                headerHint.setText("下拉刷新");
                break;
        }
        headerState = state;
    }

    private void setFooterState(int state) {
        switch (state) {
            case STATE_READY:
                footerProgress.setVisibility(View.GONE);
                footerHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                footerProgress.setVisibility(View.VISIBLE);
                footerHint.setText("正在加载...");
                break;
            default:
                footerProgress.setVisibility(View.GONE);
                footerHint.setText("查看更多");
                break;
        }
    }

    /**
     * Returns the layout height set so far, starting at 0, not a measured height.
     */
    private int getHeaderVisibleHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Negative heights are clamped, so pushing back up while the header is open stops at 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = margin;
        footerContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta can be negative, so moving the finger back up shrinks the header.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!pullRefreshing) {
            // Example at density 2: the header threshold is 120 px, so a container taller than 120
            // shows 松开刷新数据, and dropping back to 120 or less shows 下拉刷新 again.
            setHeaderState(getHeaderVisibleHeight() > headerViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0); // 拉动时保持在顶部
    }

    /** 松手后把刷新头收回：刷新中收到刚好露出内容的高度，否则收起 */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // A refreshing header that is already at or below its content height is left where it is,
        // so a partial pull during a refresh does not snap it shut.
        if (pullRefreshing && height <= headerViewHeight) {
            return;
        }
        // Example: refreshing at height 150 with a 120 threshold gives startScroll(0, 150, 0, -30,
        // 400), ending at 120; without a refresh the same header scrolls by -150 to 0.
        int finalHeight = pullRefreshing ? headerViewHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // invalidate leads to computeScroll on the next draw, which applies each step of the
        // animation.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The ready check uses the unclamped sum, so a negative value counts as normal.
        int height = getFooterBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            setFooterState(height > pullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Always goes back to margin 0; unlike the header, the footer has no parked loading
            // position.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Stops a second load from starting while one is running, whether it comes from a pull or
        // a tap.
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down event set lastY, the first event seen starts the gesture, so its delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the delta does not change as the list itself scrolls.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch wins when both could apply: at the top, a downward move, or
                // any move while the header is open, resizes it. The footer branch runs only with
                // pull-load enabled, the footer row visible, and a margin already open or an
                // upward move.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部继续下拉：拉出刷新头
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部继续上拉：拉出加载更多
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手
                lastY = -1;
                // The top and the bottom are checked separately; on a short list where both ends
                // are visible, both run.
                if (getFirstVisiblePosition() == 0) {
                    // Only a new release past headerViewHeight starts a refresh; a release during
                    // a refresh just resets the height.
                    if (!pullRefreshing && getHeaderVisibleHeight() > headerViewHeight) {
                        pullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    // Runs after pullRefreshing is set, so a new refresh parks the header at
                    // headerViewHeight instead of closing it.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && getFooterBottomMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
            default:
                break;
        }
        // Every event also goes to ListView, so normal scrolling and item taps keep working during
        // pulls.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the 400 ms animation ends, which ends the chain of
        // postInvalidate calls.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                setFooterBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding so that onTouchEvent can tell when the last row, the footer, is
        // visible.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
