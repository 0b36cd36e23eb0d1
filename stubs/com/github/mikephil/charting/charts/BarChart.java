// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ChartDescription;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * 柱状图。每个 {@link BarEntry} 画一根柱子：横向每个 x 占一个单位宽的格子，柱宽按
 * {@link BarData#setBarWidth(float)}；柱高按左 y 轴的取值范围缩放（轴最大值/最小值未固定时取数据的范围）。
 * 可画柱子背景（阴影）、柱顶之内的数值、下方的 x 轴标签和轴线。图例、y 轴标签、网格线、边框、描述文字
 * 和柱顶之上的数值不画（本应用都关掉了）。
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawBarShadow = false;
    private boolean touchEnabled = true;
    private float phaseY = 1f;

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(ChartDescription description) {
    }

    /**
     * The argument is ignored: values always sit just inside the bar top, whereas the real chart
     * by default draws them above the bar.
     */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 没有缩放、拖动等手势；关闭触摸时不消费事件
        return touchEnabled && super.onTouchEvent(event);
    }

    /**
     * 柱子从 0 长到实际高度的动画，时长 durationMillis。
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    /**
     * 数据或坐标轴设置改变后重新计算 x、y 的取值范围。
     */
    public void notifyDataSetChanged() {
        // Only the one data set from getDataSet is read; the real chart ranges over every data set
        // in its data.
        List<BarEntry> entries = data != null ? data.getDataSet().getEntries() : null;
        float dataXMin = 0f;
        float dataXMax = 0f;
        float dataYMin = 0f;
        float dataYMax = 0f;
        if (entries != null && !entries.isEmpty()) {
            dataXMin = Float.MAX_VALUE;
            dataXMax = -Float.MAX_VALUE;
            dataYMin = Float.MAX_VALUE;
            dataYMax = -Float.MAX_VALUE;
            for (BarEntry entry : entries) {
                dataXMin = Math.min(dataXMin, entry.getX());
                dataXMax = Math.max(dataXMax, entry.getX());
                dataYMin = Math.min(dataYMin, entry.getY());
                dataYMax = Math.max(dataYMax, entry.getY());
            }
        }
        // 两端各留半个格子，使第一根和最后一根柱子完整显示
        xMin = dataXMin - 0.5f;
        xMax = dataXMax + 0.5f;
        yMin = axisLeft.hasCustomMinimum() ? axisLeft.getAxisMinimum() : Math.min(0f, dataYMin);
        // No top space is added, so the tallest bar reaches the top edge, whereas the real y axis
        // by default adds 10 percent above the largest value.
        yMax = axisLeft.hasCustomMaximum() ? axisLeft.getAxisMaximum() : dataYMax;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing at all is drawn, whereas the real chart writes its no-data text in
        // the middle.
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float offset = 5f * density;
        float labelHeight = xAxis.isEnabled() ? xAxis.getTextSize() * density + offset : 0f;

        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + offset, getPaddingTop() + offset,
                getWidth() - getPaddingRight() - offset, getHeight() - getPaddingBottom() - offset);
        content.bottom -= labelHeight;
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        BarDataSet dataSet = data.getDataSet();
        List<BarEntry> entries = dataSet.getEntries();
        float unit = content.width() / (xMax - xMin);
        float halfBar = data.getBarWidth() * unit / 2f;
        // The bar base is 0 clamped into the y range. For example, if the left axis is fixed to
        // 5..20, the base sits at 5, the bottom edge.
        float base = yToPixel(Math.max(yMin, Math.min(0f, yMax)), content);

        // 柱子背景、柱子
        for (BarEntry entry : entries) {
            float cx = xToPixel(entry.getX(), content);
            if (drawBarShadow) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dataSet.getBarShadowColor());
                canvas.drawRect(cx - halfBar, content.top, cx + halfBar, content.bottom, paint);
            }
            float top = yToPixel(entry.getY() * phaseY, content);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dataSet.getColor());
            canvas.drawRect(cx - halfBar, Math.min(top, base), cx + halfBar, Math.max(top, base), paint);
        }

        // 柱上的数值：在柱顶之内
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(dataSet.getValueTextColor());
        paint.setTextSize(dataSet.getValueTextSize() * density);
        ValueFormatter valueFormatter = dataSet.getValueFormatter();
        float valueGap = 4f * density;
        for (BarEntry entry : entries) {
            String text = valueFormatter != null
                    ? valueFormatter.format(entry.getY(), entry, 0, viewPortHandler)
                    : String.valueOf(entry.getY());
            float cx = xToPixel(entry.getX(), content);
            float top = yToPixel(entry.getY() * phaseY, content);
            // The text is drawn inside the bar top even for bars too short to hold it; the real
            // chart moves such values outside the bar.
            canvas.drawText(text, cx, top + valueGap - paint.ascent(), paint);
        }

        // x 轴：轴线、标签
        if (xAxis.isEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(xAxis.getTextSize() * density);
            for (BarEntry entry : entries) {
                float cx = xToPixel(entry.getX(), content);
                String label = xAxis.getValueFormatter() != null
                        ? xAxis.getValueFormatter().format(entry.getX(), xAxis)
                        : String.valueOf((int) entry.getX());
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(label, cx, content.bottom + offset - paint.ascent(), paint);
            }
        }
    }

    private float xToPixel(float x, RectF content) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float yToPixel(float y, RectF content) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }
}
