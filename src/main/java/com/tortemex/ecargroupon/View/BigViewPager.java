/*
 * Both touch entry points wrap the ViewPager implementation in the same guard, so interception and
 * handling react to a bad event in the same way.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager。图片缩放时多指手势会让 ViewPager 拿到无效的触点序号并抛出
 * IllegalArgumentException，这里吞掉这个异常，只丢弃那一次事件。
 */
public class BigViewPager extends ViewPager {

    public BigViewPager(Context context) {
        super(context);
    }

    public BigViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only the failing event is lost. The drag state kept by ViewPager carries on with the
            // following events.
            return false;
        }
    }
}
