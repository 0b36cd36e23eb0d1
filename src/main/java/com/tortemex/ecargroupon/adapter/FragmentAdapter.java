/*
 * Feeds a ViewPager with FragmentViewPager pages built from a list of focus items. setData
 * rebuilds the page list so that with two or more items the pager can loop: a copy of the last
 * item sits before the real items and a copy of the first sits after them. Each page learns which
 * item it shows only through the "INDEX" argument.
 */
package com.tortemex.ecargroupon.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortemex.ecargroupon.FragmentViewPager;
import com.tortemex.ecargroupon.fastjson.model.FocusJson;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager适配器
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * getItem and getCount read this list directly, so its size is the page count and every entry
     * is a page.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    List<FocusJson> focusList;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // 设置数据
    public void setData(List<FocusJson> lists) {
        focusList = lists;

        // Cleared before rebuilding, so repeated calls replace the pages; setData itself does not
        // call notifyDataSetChanged.
        fragments.clear();

        // 如果有2个以上轮播图片
        if (lists.size() > 1) {

            // 第一位放最后一个图片
            Fragment lastFragment = createFragment(lists.size() - 1);
            // Example: three items give five pages with indices 2, 0, 1, 2, 0; one item gives a
            // single page, and an empty list gives none.
            fragments.add(lastFragment);

            // 中间按顺序放全部图片
            for (int i = 0; i < lists.size(); i++) {
                Fragment fragment = createFragment(i);
                fragments.add(fragment);
            }

            // 最后一位放第一个图片
            Fragment firstFragment = createFragment(0);
            fragments.add(firstFragment);

        } else if (lists.size() > 0) {

            // 如果只有一张
            Fragment firstFragment = createFragment(0);
            fragments.add(firstFragment);
        }

    }

    // 创建fragment
    public static final Fragment createFragment(int index) {

        Fragment fragment = new FragmentViewPager();

        // 位置
        Bundle args = new Bundle();
        // Only the item index is passed; with looping, the same index appears on two pages.
        args.putInt("INDEX", index);

        // 设置位置
        fragment.setArguments(args);

        return fragment;
    }

}
