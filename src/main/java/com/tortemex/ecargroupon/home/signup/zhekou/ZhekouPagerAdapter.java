/*
 * Supplies a ViewPager with three fixed pages and their tab titles: a ZhekouCantuanFragment, a
 * HuodongFragment and a RenshuFragment. Each page fragment is created on the first getItem call
 * for its position and then reused. The group-on data from setGroupOnData is read at that moment,
 * so it must be set before the adapter is attached to a pager.
 */
package com.tortemex.ecargroupon.home.signup.zhekou;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;
import com.tortemex.ecargroupon.home.signup.HuodongFragment;
import com.tortemex.ecargroupon.home.signup.RenshuFragment;

public class ZhekouPagerAdapter extends FragmentPagerAdapter {

  private ZhekouCantuanFragment cantuanFragment;

  private HuodongFragment huodongFragment;

  private RenshuFragment renshuFragment;

  /**
   * May stay null; titles and pages then fall back to a count of 0 and null ids.
   */
  private GroupOnInfoBean.DataBean groupOnData;

  private Context context;


  public ZhekouPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
  }

  public void setGroupOnData(GroupOnInfoBean.DataBean dataBean) {
    this.groupOnData = dataBean;
  }

  @Override
  public int getCount() {
    return 3;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    if (position == 0) return context.getString(R.string.sign_details_bmct);
    else if (position == 1) return context.getString(R.string.sign_details_hdxz);
    else {
      // With no data the third title is formatted with 0, as happens when the adapter is attached
      // after a failed request.
      if (groupOnData == null) return String.format(context.getString(R.string.sign_details_bmrs), 0);
      return String.format(context.getString(R.string.sign_details_bmrs), groupOnData.getNumber());
    }
  }

  @Override
  public Fragment getItem(int position) {
    BaseFragment fragment = null;
    if (position == 0) {
      if (cantuanFragment == null) cantuanFragment = new ZhekouCantuanFragment(groupOnData);
      fragment = cantuanFragment;
    } else if (position == 1) {
      if (huodongFragment == null) huodongFragment = new HuodongFragment(1);
      fragment = huodongFragment;
    } else if (position == 2) {
      // Both ids stay null without data. The group-on type is turned into text, so a type of 1
      // becomes "1".
      if (renshuFragment == null) {
        String grouponId = null;
        String groupOnType = null;
        if (groupOnData != null) {
          grouponId = groupOnData.getGrouponid();
          groupOnType = String.valueOf(groupOnData.getGroupontype());
        }
        renshuFragment = new RenshuFragment(grouponId, groupOnType);
      }
      fragment = renshuFragment;
    }
    // getCount is 3, so only positions 0 to 2 occur; any other position would return null.
    return fragment;
  }


}
