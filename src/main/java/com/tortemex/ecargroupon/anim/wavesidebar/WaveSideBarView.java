/*
 * Letters are laid out top-down in equal slots, centred vertically. Each slot is 1.5x the text
 * size unless that overflows the padded height. A touch-down inside the right-hand strip starts
 * tracking. Each move maps the finger's y to a slot index, notifies both listeners when the index
 * changes, and redraws the bulge, the highlighted letter and the enlarged ball. Lifting or
 * cancelling clears the selection. All geometry is recomputed from the current size on each draw
 * and touch.
 */
package com.tortemex.ecargroupon.anim.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条：竖排画出字母，手指按住或滑动时在手指处鼓出一个波浪并放大当前字母，
 * 手指所在的字母变化时通知监听。
 */
public class WaveSideBarView extends View {

    /** 字母变化监听 */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * 另一种写法的字母变化监听：覆盖 onLetterChange 或 onLetterChanged 其中一个即可
     */
    public static abstract class OnLetterChangeListener {

        /**
         * The bar always calls this method, so a subclass overriding only onLetterChanged still
         * gets every change through this default.
         */
        public void onLetterChange(String letter) {
            onLetterChanged(letter);
        }

        public void onLetterChanged(String letter) {
        }
    }

    private static final int TEXT_COLOR = Color.parseColor("#676767");
    private static final int WAVE_COLOR = Color.parseColor("#BEBEBE");
    private static final int SELECTED_COLOR = Color.WHITE;

    private List<String> letters = new ArrayList<String>();
    /**
     * Index of the letter under the finger, or -1 when nothing is selected.
     */
    private int choose = -1;
    /**
     * Last touch y, kept so onDraw can place the wave and ball at the finger.
     */
    private float touchY;
    private boolean touching = false;

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ballTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private float textSize;
    private float barWidth;
    private float ballRadius;

    private OnTouchLetterChangeListener touchLetterListener;
    private OnLetterChangeListener letterListener;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted from sp and dp so the bar scales with screen density and font
        // settings.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        ballRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        letterPaint.setTextSize(textSize);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        wavePaint.setColor(WAVE_COLOR);
        wavePaint.setStyle(Paint.Style.FILL);
        ballTextPaint.setColor(SELECTED_COLOR);
        ballTextPaint.setTextAlign(Paint.Align.CENTER);
        // The ball letter is 2.5x the bar's text size.
        ballTextPaint.setTextSize(textSize * 2.5f);
        ballTextPaint.setFakeBoldText(true);
    }

    public void setLetters(List<String> letters) {
        // Null becomes an empty list so other methods can call isEmpty without checks. The
        // caller's list itself is stored, so later changes show on the next redraw.
        this.letters = letters == null ? new ArrayList<String>() : letters;
        // The selection is reset because the old index may not exist in the new list.
        choose = -1;
        invalidate();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.touchLetterListener = listener;
    }

    public void setOnTouchLetterChangeListener(OnLetterChangeListener listener) {
        this.letterListener = listener;
    }

    /** 每个字母占的高度：字母在控件中部竖排 */
    private float itemHeight() {
        // Guards the division by size below against an empty list.
        if (letters.isEmpty()) {
            return 0;
        }
        float item = textSize * 1.5f;
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, a 30 px text size gives 45 px slots. 26 letters then need 1170 px, so in a
        // 1000 px padded height each slot shrinks to about 38.5 px.
        if (item * letters.size() > available) {
            item = available / letters.size();
        }
        return item;
    }

    private float listTop() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the block as top padding plus half the unused height. The unused part is zero
        // when the letters fill the space.
        return getPaddingTop() + (available - itemHeight() * letters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float item = itemHeight();
        float top = listTop();
        // Letters are centred in a strip barWidth wide at the right edge, inside the right
        // padding.
        float centerX = getWidth() - barWidth / 2 - getPaddingRight();

        if (touching && choose >= 0) {
            // The wave is drawn before the letters so they stay on top of it.
            drawWave(canvas);
        }

        Paint.FontMetrics fm = letterPaint.getFontMetrics();
        // Font top is negative and bottom positive, so this baseline puts each glyph's vertical
        // middle at the middle of its slot.
        float baselineOffset = (item - fm.bottom - fm.top) / 2;
        for (int i = 0; i < letters.size(); i++) {
            letterPaint.setColor(i == choose && touching ? Color.BLACK : TEXT_COLOR);
            letterPaint.setFakeBoldText(i == choose && touching);
            canvas.drawText(letters.get(i), centerX, top + item * i + baselineOffset, letterPaint);
        }

        if (touching && choose >= 0 && choose < letters.size()) {
            // 波浪顶点处的大圆里显示当前字母
            float ballX = getWidth() - barWidth - ballRadius * 2.2f;
            // The ball sits 2.2 radii left of the bar but is kept at least one radius from the
            // view's left edge, so it isn't cut off.
            if (ballX < ballRadius) {
                ballX = ballRadius;
            }
            // Clamped the same way as the wave, so the ball stays centred on the bulge's tip.
            float ballY = clampY(touchY);
            canvas.drawCircle(ballX, ballY, ballRadius, wavePaint);
            Paint.FontMetrics bfm = ballTextPaint.getFontMetrics();
            // Subtracting (bottom + top) / 2 centres the letter vertically on ballY.
            canvas.drawText(letters.get(choose), ballX, ballY - (bfm.bottom + bfm.top) / 2, ballTextPaint);
        }
    }

    private float clampY(float y) {
        float min = ballRadius;
        // Keeps the whole ball on screen. For example, a 60 px radius in a 1000 px view limits y
        // to 60..940.
        float max = getHeight() - ballRadius;
        return Math.max(min, Math.min(max, y));
    }

    /** 从索引条左边缘向左鼓出的波浪 */
    private void drawWave(Canvas canvas) {
        // The bulge spans three radii above and below the finger and reaches 1.6 radii left of the
        // bar edge.
        float edge = getWidth() - barWidth;
        float peak = edge - ballRadius * 1.6f;
        float y = clampY(touchY);
        float half = ballRadius * 3;
        wavePath.reset();
        wavePath.moveTo(getWidth(), y - half);
        wavePath.lineTo(edge, y - half);
        // Two cubic curves form a smooth bell. Each leaves the edge vertically and meets the peak
        // vertically at y.
        wavePath.cubicTo(edge, y - half / 2, peak, y - half / 2, peak, y);
        wavePath.cubicTo(peak, y + half / 2, edge, y + half / 2, edge, y + half);
        wavePath.lineTo(getWidth(), y + half);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters the view acts as a plain View and lets touches through.
        if (letters.isEmpty()) {
            return super.dispatchTouchEvent(event);
        }
        float x = event.getX();
        // Stored for every action, including up, though the wave is hidden once touching is false.
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 只有按在索引条上才开始
                if (x < getWidth() - barWidth * 1.5f) {
                    // Touches more than 1.5 bar widths left of the right edge are refused.
                    // Returning false on down means this gesture's later events don't come here.
                    return false;
                }
                touching = true;
                // Stops parents such as a scrolling list from taking over the vertical drag while
                // letters are being picked.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateChoose(touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    updateChoose(touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing choose lets the same letter fire again on the next touch.
                touching = false;
                choose = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Every event redraws so the wave follows the finger, and returning true keeps the rest of
        // the gesture coming here.
        invalidate();
        return true;
    }

    private void updateChoose(float y) {
        float item = itemHeight();
        if (item <= 0) {
            return;
        }
        // For example, 40 px slots starting at 100 with y 265 give (265 - 100) / 40 = 4.1, so
        // index 4. Positions above or below the list clamp to the first or last letter.
        int index = (int) ((y - listTop()) / item);
        if (index < 0) {
            index = 0;
        } else if (index >= letters.size()) {
            index = letters.size() - 1;
        }
        // Listeners fire only on change, so dragging within one slot reports once.
        if (index != choose) {
            choose = index;
            String letter = letters.get(index);
            if (touchLetterListener != null) {
                touchLetterListener.onLetterChange(letter);
            }
            if (letterListener != null) {
                letterListener.onLetterChange(letter);
            }
        }
    }
}
