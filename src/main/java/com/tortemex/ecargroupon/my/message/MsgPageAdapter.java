/*
 * Supplies the three message tabs, with a fixed title for each position and one MsgFragment per
 * tab that is created on first request and then reused.
 */
package com.tortemex.ecargroupon.my.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MsgPageAdapter extends FragmentPagerAdapter {

  private Context context;
  private MsgFragment orderFragment, officialNoticeFragment, officialActivityFragment;

  public MsgPageAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
  }

  @Override
  public int getCount() {
    return 3;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Any position other than 0 or 1 gets the third title.
    return position == 0 ? "订单通知" : position == 1 ? "官方通知" : "官方活动";
  }

  @Override
  public Fragment getItem(int position) {

    Fragment fragment = null;
    // Position 0 uses type 2, position 1 type 0 and position 2 type 1, so each tab's title matches
    // the title MsgFragment gives that type.
    if (position == 0) {
      if (orderFragment == null) {
        orderFragment = new MsgFragment(2);
      }
      fragment = orderFragment;
    } else if (position == 1) {
      if (officialNoticeFragment == null) {
        officialNoticeFragment = new MsgFragment(0);
      }
      fragment = officialNoticeFragment;
    } else if (position == 2) {
      if (officialActivityFragment == null) {
        officialActivityFragment = new MsgFragment(1);
      }
      fragment = officialActivityFragment;
    }
    return fragment;
  }

  public void reset() {

  }
}
