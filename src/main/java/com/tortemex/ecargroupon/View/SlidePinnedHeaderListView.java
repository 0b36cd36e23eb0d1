/*
 * A pinned-header list that the user can drag to the right to dismiss. A touch listener moves the
 * view's horizontal layout with the finger and snaps it back on release. If the release is more
 * than 300 pixels right of the press point, it calls hide() instead, which plays a slide-out
 * animation that ends with the view GONE. show() reverses this with a slide-in. When a MyViewPager
 * is attached, its paging is turned off during a touch and back on at release or when scrolling
 * goes idle, so the pager does not take the horizontal drag.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.tortemex.ecargroupon.R;

public class SlidePinnedHeaderListView extends ScrollPinnedHeaderListView {

    /**
     * lastX/lastY hold the previous event's raw coordinates, used for per-move deltas.
     * downX2/downY2 hold the press point. originLeft/originRight hold the layout edges at press
     * time, used to snap back.
     */
    private int lastX;
    private int lastY;
    private int downX2;
    private int downY2;
    private int originLeft;
    private int originRight;
    /**
     * Once a drag starts this stays true until release, so later moves keep dragging even if
     * vertical motion dominates.
     */
    private boolean hasMoved = false;
    private MyViewPager viewPager2;
    private boolean hasViewPager2 = false;

    private Animation slideInAnimation2 = null;
    private Animation slideOutAnimation2 = null;

    public AbsListView.OnScrollListener scrollListener2 = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The touch listener is active only while the list is idle. The pager is re-enabled
            // only if no drag is in progress.
            if (scrollState == SCROLL_STATE_IDLE) {
                SlidePinnedHeaderListView.this.setOnTouchListener(touchListener2);
                if (!hasMoved)
                    if (hasViewPager2)
                        setViewPagerScrollble(true);
            } else {
                // Removing the touch listener while scrolling keeps vertical scrolls from being
                // read as drags.
                SlidePinnedHeaderListView.this.setOnTouchListener(null);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    public SlidePinnedHeaderListView(Context context) {
        super(context);
        initAnimations(context);
    }

    public SlidePinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context);
    }

    public SlidePinnedHeaderListView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initAnimations(context);
    }

    private void initAnimations(Context context) {
        slideOutAnimation2 = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        slideOutAnimation2.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Only a visible view is switched to GONE when the slide-out ends.
                if (SlidePinnedHeaderListView.this.getVisibility() == View.VISIBLE) {
                    SlidePinnedHeaderListView.this.setVisibility(View.GONE);
                }
            }
        });

        slideInAnimation2 = AnimationUtils.loadAnimation(context,
                R.anim.slide_left_in);
        slideInAnimation2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // show() already sets VISIBLE before starting this animation; this sets it again
                // when the animation ends.
                SlidePinnedHeaderListView.this.setVisibility(View.VISIBLE);
            }
        });

    }

    private void setViewPagerScrollble(boolean flag) {
        viewPager2.setScrollble(flag);

    }

    @Override
    public void setViewPager(MyViewPager viewpager) {
        // A null argument fails instanceof, so no pager is attached and the pager calls are
        // skipped.
        if (viewpager instanceof MyViewPager) {
            this.viewPager2 = viewpager;
            hasViewPager2 = true;
        }
    }

    @Override
    public void hide() {
        // Does nothing unless the view is visible. The pager is re-enabled before the slide-out
        // starts.
        if (SlidePinnedHeaderListView.this.getVisibility() == View.VISIBLE) {
            if (hasViewPager2)
                setViewPagerScrollble(true);
            SlidePinnedHeaderListView.this.startAnimation(slideOutAnimation2);
        }
    }

    @Override
    public void show() {
        // Acts only on GONE; an INVISIBLE view is left as it is.
        if (SlidePinnedHeaderListView.this.getVisibility() == View.GONE) {
            SlidePinnedHeaderListView.this.setVisibility(View.VISIBLE);
            SlidePinnedHeaderListView.this.startAnimation(slideInAnimation2);
        }
    }

    public OnTouchListener touchListener2 = new OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            // The press resets the drag state and records the origin. The pager is locked so a
            // possible horizontal drag stays with this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hasMoved = false;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX2 = (int) event.getRawX();
                downY2 = (int) event.getRawY();
                originLeft = v.getLeft();
                originRight = v.getRight();
                if (hasViewPager2)
                    setViewPagerScrollble(false);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int offsetX = (int) (event.getRawX() - lastX);
                int offsetY = (int) (event.getRawY() - lastY);
                // A drag starts only when horizontal motion beats vertical by more than 5 pixels.
                // For example, dx 12 and dy 6 gives 7 > 6 and drags, while dx 10 and dy 6 gives 5
                // > 6, false, and returns false so the list handles the move.
                if (Math.abs(offsetX) - 5 > Math.abs(offsetY) || hasMoved) {
                    hasMoved = true;
                    // The view follows the finger only while the finger is right of the press
                    // point, and is clamped so its left edge never goes below originLeft. Left of
                    // the press point it snaps back to the origin.
                    if (event.getRawX() > downX2) {
                        if (v.getLeft() + offsetX <= originLeft) {
                            v.layout(originLeft, v.getTop(), originRight,
                                    v.getBottom());
                        } else {
                            v.layout(v.getLeft() + offsetX, v.getTop(),
                                    v.getRight() + offsetX, v.getBottom());
                        }
                    } else {
                        v.layout(originLeft, v.getTop(), originRight,
                                v.getBottom());
                    }
                    // Installs scrollListener2, which takes the touch listener off while the list
                    // scrolls and puts it back on idle.
                    if (hasViewPager2)
                        SlidePinnedHeaderListView.this.setOnScrollListener(scrollListener2);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                } else {
                    return false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                if (hasViewPager2)
                    setViewPagerScrollble(true);
                // More than 300 pixels right of the press point dismisses the view; anything less
                // snaps it back to the origin.
                if (event.getRawX() - downX2 > 300) {
                    SlidePinnedHeaderListView.this.hide();
                } else {
                    v.layout(originLeft, v.getTop(), originRight, v.getBottom());
                }
                // A release within 50 pixels of the press point on both axes, with no drag,
                // returns false so the list's own click handling still gets the event.
                if ((int) event.getRawX() < downX2 + 50
                        && (int) event.getRawX() > downX2 - 50
                        && event.getRawY() < downY2 + 50
                        && event.getRawY() > downY2 - 50 && !hasMoved) {
                    return false;
                }
                hasMoved = false;
            }
            return true;
        }
    };

    @Override
    public boolean isHeaderShown() {
        // Counts INVISIBLE as shown; only GONE is treated as hidden.
        return SlidePinnedHeaderListView.this.getVisibility() != View.GONE;
    }

}
