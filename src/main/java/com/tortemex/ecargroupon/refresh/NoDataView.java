/*
 * A full-width grey text view, centred and padded 60dp above and below, that fills an empty list
 * with a fixed message.
 */
package com.tortemex.ecargroupon.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表没有数据时显示的提示
 */
public class NoDataView extends TextView {

    public NoDataView(Context context) {
        // Delegates to the two-argument constructor so that all styling happens in one place.
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp is turned into pixels for the current screen density, so the padding stays the same
        // physical size on every screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(Color.parseColor("#999999"));
        // Set after super(context, attrs), so this text replaces any text given in the layout
        // attributes.
        setText("暂无数据");
    }
}
