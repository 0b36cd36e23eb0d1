/*
 * A single-line text view that shows one promotion tag at a time, with the type in orange followed
 * by the content. With more than one tag, a self-reposting Runnable moves to the next tag every
 * three seconds and fades it in. setTags resets the rotation to the first tag. The timer runs only
 * while the view is attached: attaching starts it, detaching cancels it, and scheduleNext always
 * cancels first, so at most one switch is ever pending.
 */
package com.tortemex.ecargroupon.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.tortemex.ecargroupon.fastjson.model.PreferentialJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠标签轮播：一行显示一条"类型 内容"，有多条时每隔几秒自动换到下一条。
 */
public class AutoTextView extends TextView {

    /**
     * Milliseconds between switches.
     */
    private static final long INTERVAL = 3000;
    private static final int TYPE_COLOR = Color.parseColor("#FF5A00");

    /**
     * Holds a copy of the caller's list, so later changes to that list do not affect the rotation.
     */
    private final List<PreferentialJson> tags = new ArrayList<PreferentialJson>();
    private int index = 0;
    private boolean attached = false;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 tags the task stops without reposting itself.
            if (tags.size() > 1) {
                // Wraps around, e.g. with 3 tags, index 2 goes back to 0.
                index = (index + 1) % tags.size();
                showCurrent(true);
                // Reposts itself to keep the cycle going; detach and scheduleNext remove it.
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoTextView(Context context) {
        super(context);
        init();
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Keeps the view one line high, with long tags cut off by an ellipsis.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 设置要轮播的优惠标签，从第一条开始显示
     */
    public void setTags(List<PreferentialJson> list) {
        // Cancels any pending switch before the list changes, so the task never runs with an index
        // from the old list.
        removeCallbacks(switchTask);
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        index = 0;
        // The first tag is shown without a fade; only automatic switches animate.
        showCurrent(false);
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(switchTask);
        // A view that is not yet attached waits until onAttachedToWindow to start the timer.
        if (attached && tags.size() > 1) {
            postDelayed(switchTask, INTERVAL);
        }
    }

    private void showCurrent(boolean animate) {
        if (tags.isEmpty()) {
            setText("");
            return;
        }
        PreferentialJson tag = tags.get(index);
        // Null type or content becomes "", so a tag with neither shows an empty line.
        String type = tag.getPromotionType() == null ? "" : tag.getPromotionType();
        String content = tag.getContent() == null ? "" : tag.getContent();
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(type);
        // With an empty type the span covers zero characters, so nothing is coloured.
        text.setSpan(new ForegroundColorSpan(TYPE_COLOR), 0, type.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The two-space gap is added only when there is a type.
        if (type.length() > 0) {
            text.append("  ");
        }
        text.append(content);
        setText(text);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            // The fade takes 300ms, well within the 3000ms interval.
            fadeIn.setDuration(300);
            startAnimation(fadeIn);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Restarts the rotation after the view is attached again, e.g. when its list row is
        // reused.
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Cancels the pending switch so that no task runs for a detached view.
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
