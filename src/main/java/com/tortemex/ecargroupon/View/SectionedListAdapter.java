/*
 * Flattens grouped data into one position space for a pinned-header list: each group takes one
 * header row, followed by its child rows. Subclasses supply the group count, the child counts and
 * the views. The final methods turn a flat position into group and child indices and pass it to
 * getGroupView or getChildView. The group count, the child counts, the total and the per-position
 * lookups are memoized in fields. Both notify methods clear them all, so every data change must go
 * through those calls or stale indices come back.
 */
package com.tortemex.ecargroupon.View;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * <h2>分组列表适配器基类</h2>
 * <ul>
 * <li>它允许对子数据采用分组的方式来显示,每一组的顶部有一个和子数据格式匹配的若干个Section。</li>
 * <li>实现此类时，只用考虑Section和item的数量以及View生成，无需考虑索引问题</li>
 * </ul>
 */
public abstract class SectionedListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Both default view types are 0; child types and header types are kept apart only because
     * getItemViewType shifts header types up by getChildViewTypeCount().
     */
    private static int headerViewType = 0;
    private static int childViewType = 0;

    /**
     * Group and child caches are keyed by flat position; the child-count cache is keyed by group
     * index. All three fill lazily on first lookup.
     */
    private SparseArray<Integer> groupIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> childIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> childCountCache = new SparseArray<Integer>();

    /**
     * -1 means "not computed yet". The checks use >= 0, so a real count of zero is cached like any
     * other value.
     */
    private int totalCount = -1;
    private int groupCount = -1;

    @Override
    public void notifyDataSetChanged() {
        // Caches are reset before super is called, because the observers it notifies may read
        // getCount and positions straight away.
        groupIndexCache.clear();
        childIndexCache.clear();
        childCountCache.clear();
        totalCount = -1;
        groupCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        groupIndexCache.clear();
        childIndexCache.clear();
        childCountCache.clear();
        totalCount = -1;
        groupCount = -1;
        super.notifyDataSetInvalidated();
    }

    public abstract View getChildView(int groupPosition, int childPosition,
                                      View convertView, ViewGroup parent);


    @Override
    public abstract View getGroupView(int groupPosition, View convertView,
                                      ViewGroup parent);


    public abstract Object getChild(int groupPosition, int childPosition);


    public abstract int getGroupCount();

    public abstract long getChildId(int groupPosition, int childPosition);


    public abstract int getChildCount(int groupPosition);


    /**
     * Each group adds its children plus one header row. With child counts 2 and 0, the total is
     * (2+1)+(0+1) = 4.
     */
    @Override
    public final int getCount() {
        if (totalCount >= 0) {
            return totalCount;
        } else {
            int total = 0;
            for (int gi = 0; gi < getCachedGroupCount(); gi++) {
                total += getCachedChildCount(gi) + 1;
            }
            totalCount = total;
            return total;
        }
    }

    @Override
    public final Object getItem(int position) {
        // For a header position getChildPosition yields -1, so getChild and getChildId receive -1
        // as the child index on header rows.
        return getChild(getGroupPosition(position), getChildPosition(position));
    }


    @Override
    public final long getItemId(int position) {
        return getChildId(getGroupPosition(position), getChildPosition(position));
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return isHeaderPosition(position) ? getGroupView(getGroupPosition(position), convertView, parent)
                : getChildView(getGroupPosition(position), getChildPosition(position), convertView, parent);
    }


    @Override
    public final int getItemViewType(int position) {
        // Header types are offset by the child type count, so with one type each a header reports
        // 1 and a child reports 0; subclasses must keep child types below
        // getChildViewTypeCount().
        return isHeaderPosition(position) ? getChildViewTypeCount() + getHeaderViewType(getGroupPosition(position))
                : getChildViewType(getGroupPosition(position), getChildPosition(position));
    }


    @Override
    public final int getViewTypeCount() {
        // Must cover child types 0..getChildViewTypeCount()-1 plus the header types shifted above
        // them.
        return getHeaderViewTypeCount() + getChildViewTypeCount();
    }


    @Override
    public final int getGroupPosition(int position) {
        // On a miss, walks the groups and tracks where each block starts. With child counts 2 and
        // 3 the blocks are [0,3) and [3,7), so position 4 gives group 1. An out-of-range position
        // returns 0 and is not cached.
        Integer groupPosition = groupIndexCache.get(position);
        if (groupPosition == null) {
            int current = 0;
            for (int gi = 0; gi < getCachedGroupCount(); gi++) {
                int children = getCachedChildCount(gi) + 1;
                int next = current + children;
                if (position >= current && position < next) {
                    groupPosition = gi;
                    groupIndexCache.put(position, gi);
                    break;
                } else {
                    current = next;
                }
            }
            // 超出范围时返回0
            if (groupPosition == null) {
                return 0;
            }
        }

        return groupPosition;
    }


    /**
     * Same block walk, but the result is position minus block start minus 1. With the blocks
     * above, position 3 gives -1 (the header) and position 4 gives 0. Out of range returns 0
     * uncached.
     */
    public int getChildPosition(int position) {
        Integer childPosition = childIndexCache.get(position);
        if (childPosition == null) {
            int current = 0;
            for (int gi = 0; gi < getCachedGroupCount(); gi++) {
                int children = getCachedChildCount(gi) + 1;
                int next = current + children;
                if (position >= current && position < next) {
                    childPosition = position - current - 1;
                    childIndexCache.put(position, childPosition);
                    break;
                } else {
                    current = next;
                }
            }
            // 超出范围时返回0
            if (childPosition == null) {
                return 0;
            }
        }

        return childPosition;
    }


    @Override
    public final boolean isHeaderPosition(int position) {
        int count = getCachedGroupCount();
        int current = 0;
        for (int gi = 0; gi < count; gi++) {
            if (position == current) {
                return true;
            } else if (position < current) {
                return false;
            }
            current += getCachedChildCount(gi) + 1;
        }
        return false;
    }


    public int getChildViewType(int groupPosition, int childPosition) {
        return childViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }


    @Override
    public int getHeaderViewType(int groupPosition) {
        return headerViewType;
    }


    public int getChildViewTypeCount() {
        return 1;
    }

    /**
     * Asks the subclass once per group, until the next notify call clears the cache.
     */
    private int getCachedChildCount(int groupPosition) {
        Integer count = childCountCache.get(groupPosition);
        if (count != null) {
            return count;
        } else {
            int childCount = getChildCount(groupPosition);
            childCountCache.put(groupPosition, childCount);
            return childCount;
        }
    }

    private int getCachedGroupCount() {
        if (groupCount >= 0) {
            return groupCount;
        } else {
            int groups = getGroupCount();
            groupCount = groups;
            return groups;
        }
    }

}
