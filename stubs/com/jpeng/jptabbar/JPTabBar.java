// Stand-in for the JPTabBar library (not served by any registry): only the members this app calls.
package com.jpeng.jptabbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.anno.NormalIconRes;
import com.jpeng.jptabbar.anno.SelectedIconRes;
import com.jpeng.jptabbar.anno.TitleRes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部 tab 栏。标题和图标从所在 Activity 里标了 {@link TitleRes}、{@link SelectedIconRes}、
 * {@link NormalIconRes} 的字段（静态或实例字段）读取，每个标题一个 tab：图标在上、标题在下。
 * 选中的 tab 显示选中图标，其余显示未选中图标。点击 tab 或调用 {@link #setSelectTab(int)}
 * 都会切换选中项并通知 {@link OnTabSelectListener#onTabSelect(int)}。
 */
public class JPTabBar extends LinearLayout {
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");
    private static final int ICON_SIZE_DP = 24;
    private static final int TEXT_SIZE_SP = 11;

    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private String[] titles;
    private int[] selectedIcons;
    private int[] normalIcons;
    private int selectIndex = 0;
    private OnTabSelectListener tabListener;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildTabsFromAnnotations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (titles == null) {
            buildTabsFromAnnotations();
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    /**
     * 选中第 index 个 tab 并通知监听者；超出范围时不做任何事。
     */
    public void setSelectTab(int index) {
        if (titles != null && (index < 0 || index >= titles.length)) {
            return;
        }
        selectIndex = index;
        refreshTabs();
        if (tabListener != null) {
            tabListener.onTabSelect(index);
        }
    }

    /**
     * 从宿主 Activity 中反射读取三个注解字段，并为每个标题建一个 tab。
     */
    private void buildTabsFromAnnotations() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        Object titleValue = null;
        Object selectedValue = null;
        Object normalValue = null;
        for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (titleValue == null && field.isAnnotationPresent(TitleRes.class)) {
                    titleValue = readField(field, activity);
                } else if (selectedValue == null && field.isAnnotationPresent(SelectedIconRes.class)) {
                    selectedValue = readField(field, activity);
                } else if (normalValue == null && field.isAnnotationPresent(NormalIconRes.class)) {
                    normalValue = readField(field, activity);
                }
            }
        }
        // Only a String[] title field builds tabs in this stub; an int[] of string resource ids,
        // which TitleRes also names, leaves the bar without any tabs.
        if (!(titleValue instanceof String[])) {
            return;
        }
        titles = (String[]) titleValue;
        selectedIcons = selectedValue instanceof int[] ? (int[]) selectedValue : null;
        normalIcons = normalValue instanceof int[] ? (int[]) normalValue : null;

        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (ICON_SIZE_DP * density + 0.5f);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(index);
                }
            });

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            iconViews.add(icon);
            titleViews.add(title);
        }
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < iconViews.size(); i++) {
            boolean selected = i == selectIndex;
            int[] icons = selected ? selectedIcons : normalIcons;
            if (icons != null && i < icons.length) {
                iconViews.get(i).setImageResource(icons[i]);
            }
            titleViews.get(i).setTextColor(selected ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
        }
    }

    private static Object readField(Field field, Object owner) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (IllegalAccessException ex) {
            return null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
