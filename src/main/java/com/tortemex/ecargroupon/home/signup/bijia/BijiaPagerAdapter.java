/*
 * Supplies a pager with three fixed pages: page 0 is BijiaCantuanFragment, page 1 is
 * HuodongFragment and page 2 is RenshuFragment. Each fragment is built the first time its page is
 * requested and then cached in a field. The shared dataBean feeds the page-2 title and the
 * constructor arguments of the fragments at pages 0 and 2. setDataBean therefore has to be called
 * before those fragments are first created, because a later call changes the title but not
 * fragments already cached.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;
import com.tortemex.ecargroupon.home.signup.HuodongFragment;
import com.tortemex.ecargroupon.home.signup.RenshuFragment;

public class BijiaPagerAdapter extends FragmentPagerAdapter {

    private RenshuFragment renshuFragment;
    private HuodongFragment huodongFragment;
    private BijiaCantuanFragment cantuanFragment;

    private Context context;
    /**
     * May be null. The title and the fragment constructors each fall back when it is.
     */
    private GroupOnInfoBean.DataBean dataBean;

    public BijiaPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setDataBean(GroupOnInfoBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }


    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
       // Page 2's title formats dataBean's number into the sign_details_bmrs string, or 0 while
       // dataBean is null. For example, a number of 12 puts 12 in place of the format argument.
       return position == 0 ? context.getString(R.string.sign_details_bmct) : (position == 1 ? context.getString(R.string.sign_details_hdxz) :
                dataBean == null ? String.format(context.getString(R.string.sign_details_bmrs), 0) :
                        String.format(context.getString(R.string.sign_details_bmrs), dataBean.getNumber()));
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0, 1 or 2, which getCount never asks for.
        BaseFragment baseFragment = null;
        if (position == 0) {
            if (cantuanFragment == null) {
                cantuanFragment = new BijiaCantuanFragment(dataBean);
            }
            baseFragment = cantuanFragment;
        } else if (position == 1) {
            if (huodongFragment == null) {
                huodongFragment = new HuodongFragment(0);
            }
            baseFragment = huodongFragment;
        } else if (position == 2) {
            if (renshuFragment == null) {
                // Without dataBean both arguments are null. Otherwise the groupon type is turned
                // into a string with String.valueOf, so a type of 3 is passed as "3".
                renshuFragment = new RenshuFragment(dataBean != null ? dataBean.getGrouponid() : null, dataBean != null ? String.valueOf(dataBean.getGroupontype()) : null);
            }
            baseFragment = renshuFragment;
        }

        return baseFragment;
    }

}
