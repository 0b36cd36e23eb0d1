/*
 * The list registers itself as its own scroll listener so it sees every scroll. Each onScroll
 * finds the section that owns the first visible adapter row and binds that section's header
 * through the adapter. It then measures the header and works out an upward offset when the next
 * header row reaches it. dispatchDraw paints that view over the list. Clicks are remapped from raw
 * list positions to section and child positions using the unwrapped adapter. State shared between
 * the scroll, measure and draw passes lives in the pinned fields and widthMode.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时把当前分组的头固定画在列表顶部，下一组的头到达时把它顶上去。
 * 点击被拆成分组头点击和子项点击，位置以分组/组内序号给出。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 分组适配器需要提供的方法。SectionedListAdapter 实现前四个；后三个是
     * ScrollPinnedHeaderListView 使用的名字，默认转到前面的方法。
     */
    public interface PinnedHeaderAdapter extends ListAdapter {

        View getGroupView(int groupPosition, View convertView, ViewGroup parent);

        /** 列表位置（不含 HeaderView）所在的分组 */
        int getGroupPosition(int position);

        /** 列表位置是否是分组头 */
        boolean isHeaderPosition(int position);

        /**
         * updatePinnedHeader only hands the old pinned view back for reuse when this type matches
         * the previous one.
         */
        int getHeaderViewType(int groupPosition);

        /** 同一个值的分组可以复用上一次的悬浮头 View */
        default int getVirtualSection(int section) {
            return section;
        }

        /**
         * updatePinnedHeader calls this name, so overriding it changes what is pinned without
         * touching getGroupView.
         */
        default View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            return getGroupView(section, convertView, parent);
        }

        /**
         * updatePinnedHeader calls this to find the next header row, which pushes the pinned one
         * up.
         */
        default boolean isSectionHeader(int position) {
            return isHeaderPosition(position);
        }
    }

    /**
     * 点击监听。调用方按需覆盖其中的方法：子项点击先到 onChildItemClick，默认再转给
     * 五个参数的 onItemClick；分组头点击到 onSectionClick；点在 addHeaderView/addFooterView
     * 加入的行上时，到四个参数的 onItemClick（列表原始位置）。
     */
    public static abstract class OnItemClickListener {

        /**
         * Gets the raw list position for rows outside the sectioned data, such as header and
         * footer rows. It also gets every click when the adapter is not a SectionedListAdapter.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
        }

        /**
         * Forwards by default, so overriding either this or the five-argument onItemClick works
         * for child rows.
         */
        public void onChildItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            onItemClick(parent, view, section, position, id);
        }

        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }
    }

    /**
     * 必须同时处理分组头点击和子项点击的监听
     */
    public static abstract class OnSectionItemClickListener extends OnItemClickListener {

        /**
         * Redeclared abstract so subclasses must handle child and header clicks themselves; the
         * forwarding default no longer applies.
         */
        @Override
        public abstract void onChildItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        @Override
        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    /**
     * Only an outside listener is stored here. The list itself is the listener actually registered
     * with AbsListView.
     */
    private AbsListView.OnScrollListener scrollListener; // 外部的滑动监听
    private PinnedHeaderAdapter pinnedAdapter;
    private View pinnedView; // 画在顶部的分组头
    /**
     * The section bound to pinnedView. The value -1 forces a rebind on the next scroll.
     */
    private int pinnedSection = -1;
    /**
     * The header type of pinnedView. The value -1 means nothing is bound, so the next bind gets no
     * view to recycle.
     */
    private int pinnedType = -1;
    /**
     * Vertical translation used when drawing pinnedView. It is 0 normally and negative while the
     * next header pushes it up.
     */
    private float pinnedOffset;
    /**
     * Width mode from the last onMeasure, reused when measuring the detached pinned header. Before
     * the first measure it is 0, which is UNSPECIFIED.
     */
    private int widthMode;
    private boolean pinHeaders = true;
    /** 列表是否加了 HeaderView；为 true 时点击位置要减去 HeaderView 的个数 */
    private boolean head = false;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls super directly because the override below only stores an outside listener. Without
        // this, onScroll would never run and nothing would be pinned.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        // Marks that click positions must be shifted by the header view count.
        head = true;
    }

    /**
     * 设置是否有HeaderView
     */
    public void setHead(boolean head) {
        // addHeaderView already sets this to true, so this is for lists whose header views are
        // added some other way, or to turn the shift off.
        this.head = head;
    }

    /**
     * 设置是否把分组头固定在顶部
     */
    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
        // Dropping the view makes dispatchDraw skip it at once. If pinning is turned back on, the
        // next onScroll binds a fresh one.
        if (!pinHeaders) {
            pinnedView = null;
        }
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // All pinned state is reset so a header from the old adapter is never drawn or recycled.
        pinnedView = null;
        pinnedSection = -1;
        pinnedType = -1;
        // Adapters that don't implement PinnedHeaderAdapter still display rows but disable
        // pinning.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll callbacks are passed on unchanged, so an outside listener behaves as if
        // registered directly.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
    }

    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        int headerCount = getHeaderViewsCount();
        // HeaderView 还在屏幕上、没有数据或不固定时不画悬浮头
        if (pinnedAdapter == null || !pinHeaders || pinnedAdapter.getCount() == 0
                || firstVisibleItem < headerCount || visibleItemCount == 0) {
            // Only invalidates when something was pinned, which avoids a redraw on every scroll
            // while nothing is shown.
            if (pinnedView != null) {
                pinnedView = null;
                invalidate();
            }
            return;
        }
        // firstVisibleItem counts header views, so this converts it to an adapter position. For
        // example, with 1 header view and firstVisibleItem 5, pos is 4.
        int pos = firstVisibleItem - headerCount;
        // Footer rows start at getCount(), so a footer at the top shows no pinned header.
        if (pos >= pinnedAdapter.getCount()) {
            pinnedView = null;
            invalidate();
            return;
        }
        int section = pinnedAdapter.getGroupPosition(pos);
        int type = pinnedAdapter.getHeaderViewType(section);
        // Rebinds only when the section or type changed. Scrolling within one section reuses the
        // bound view and only remeasures it if it requested layout.
        if (pinnedView == null || section != pinnedSection || type != pinnedType) {
            // The old view is passed as convertView only when its type matches, so the adapter is
            // never handed a view with the wrong layout.
            View recycle = type == pinnedType ? pinnedView : null;
            pinnedView = pinnedAdapter.getSectionHeaderView(section, recycle, this);
            pinnedSection = section;
            pinnedType = type;
            // The header is never attached to the list, so no layout pass sizes it; it is measured
            // and laid out here instead.
            measureHeader(pinnedView);
        } else if (pinnedView.isLayoutRequested()) {
            measureHeader(pinnedView);
        }

        // 下一组的头进入悬浮头的范围时，把悬浮头往上推
        pinnedOffset = 0;
        int headerHeight = pinnedView.getMeasuredHeight();
        // The loop starts at child 1, because child 0 is the row under the pinned header. Only the
        // first header row found matters, hence the break below.
        for (int i = 1; i < visibleItemCount; i++) {
            int adapterPos = pos + i;
            if (adapterPos >= pinnedAdapter.getCount()) {
                break;
            }
            if (pinnedAdapter.isSectionHeader(adapterPos)) {
                // getChildAt(i) lines up with pos + i because child 0 is firstVisibleItem.
                View next = getChildAt(i);
                if (next != null && next.getTop() < headerHeight) {
                    // For example, a 60 px header with the next header's top at 20 gives -40. The
                    // pinned header slides up and only its bottom 20 px stay visible.
                    pinnedOffset = next.getTop() - headerHeight;
                }
                break;
            }
        }
        // Redraws on every scroll so the offset follows the finger.
        invalidate();
    }

    private void measureHeader(View header) {
        // UNSPECIFIED is turned into EXACTLY so the header fills the list width; any other mode is
        // reused as the list got it.
        int width = getMeasuredWidth();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.EXACTLY : widthMode);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec;
        // A fixed positive layout height is used exactly. No params, 0, wrap_content or
        // match_parent let the header take its natural height.
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        header.measure(widthSpec, heightSpec);
        // Laid out at the origin because dispatchDraw positions it with a canvas translation.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved for measureHeader, which runs outside onMeasure.
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change needs a remeasure, or the pinned header keeps its old width.
        if (pinnedView != null) {
            measureHeader(pinnedView);
        }
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // 数据变了，下次滚动回调时重新绑定悬浮头
        pinnedSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pinned header covers the first rows.
        super.dispatchDraw(canvas);
        if (pinnedAdapter != null && pinHeaders && pinnedView != null) {
            // Saving and restoring keeps the translate and clip from leaking into later drawing.
            int saveCount = canvas.save();
            canvas.translate(0, pinnedOffset);
            // The clip is in translated coordinates, so a pushed-up header draws only within its
            // own height.
            canvas.clipRect(0, 0, getWidth(), pinnedView.getMeasuredHeight());
            pinnedView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 设置分组点击监听
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Null clears the listener rather than wrapping it.
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        // This overloads, not overrides, the ListView method. Passing a plain
        // AdapterView.OnItemClickListener goes straight to ListView with no section mapping.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once header or footer views exist, ListView returns a HeaderViewListAdapter
                // wrapper. Unwrapping it gives the sectioned data.
                ListAdapter adapter = (ListAdapter) parent.getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                // The head flag, not the real header count, decides the shift. For example, two
                // header views and a click at position 5 give pos 3.
                int pos = head ? position - getHeaderViewsCount() : position;
                // Any position outside 0 to count-1 after shifting, or any adapter that isn't
                // sectioned, counts as a plain row and gets the raw position.
                if (!(adapter instanceof SectionedListAdapter) || pos < 0 || pos >= adapter.getCount()) {
                    // HeaderView / FooterView 行
                    listener.onItemClick(parent, view, position, id);
                    return;
                }
                SectionedListAdapter sectioned = (SectionedListAdapter) adapter;
                // The same section lookup serves both branches. A child position is only computed
                // for non-header rows.
                int section = sectioned.getGroupPosition(pos);
                if (sectioned.isHeaderPosition(pos)) {
                    listener.onSectionClick(parent, view, section, id);
                } else {
                    listener.onChildItemClick(parent, view, section, sectioned.getChildPosition(pos), id);
                }
            }
        });
    }
}
