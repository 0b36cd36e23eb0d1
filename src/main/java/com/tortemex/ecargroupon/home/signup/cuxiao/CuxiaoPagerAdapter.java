/*
 * Supplies the three fixed pages of a pager: index 0 is CuxiaoCantuanFragment, 1 is
 * HuodongFragment built with 2, and 2 is RenshuFragment. Each fragment is created the first time
 * its index is requested and then cached in a field. setGroupOnInfo must therefore run before a
 * page is first built, because a later call does not reach fragments that already exist. The third
 * page's title shows the count from the group info.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.sianup.CuxiaoGroupOnInfoBean;
import com.tortemex.ecargroupon.home.signup.HuodongFragment;
import com.tortemex.ecargroupon.home.signup.RenshuFragment;

public class CuxiaoPagerAdapter extends FragmentPagerAdapter
{
	private Context context;
	/**
	 * Set through setGroupOnInfo; it may still be null when titles or pages are first requested,
	 * and both methods handle that case.
	 */
	private CuxiaoGroupOnInfoBean.DataBean groupOnInfo;
	private HuodongFragment huodongFragment;
	private RenshuFragment renshuFragment;
	private CuxiaoCantuanFragment cantuanFragment;

	public CuxiaoPagerAdapter(Context context, FragmentManager fm)
	{
		super(fm);
		this.context = context;
	}

	public void setGroupOnInfo(CuxiaoGroupOnInfoBean.DataBean groupOnInfo)
	{
		this.groupOnInfo=groupOnInfo;
	}

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Index 0 and 1 map to fixed strings, and any other index formats the count string. With
		// no info the count is 0; with getNumber() returning 12, the count is 12.
		return position == 0
				? context.getString(R.string.sign_details_bmct)
				: position == 1
						? context.getString(R.string.sign_details_hdxz)
						: groupOnInfo == null
								? String.format(context.getString(R.string.sign_details_bmrs), 0)
								: String.format(context.getString(R.string.sign_details_bmrs),
										groupOnInfo.getNumber());

	}

	@Override
	public Fragment getItem(int position)
	{
		// Stays null for an index outside 0 to 2, which getCount keeps the pager from requesting.
		BaseFragment fragment=null;

		if (position == 0)
		{
			if (cantuanFragment == null)
			{
				cantuanFragment = new CuxiaoCantuanFragment(groupOnInfo);
			}
			fragment = cantuanFragment;
		}
		else if (position == 1)
		{
			if (huodongFragment == null)
			{
				huodongFragment = new HuodongFragment(2);
			}
			fragment = huodongFragment;
		}
		else if (position == 2)
		{
			if (renshuFragment == null)
			{
				// Without group info the fragment receives null for both the id and the type.
				String id = null;
				String groupontype = null;
				if (groupOnInfo != null)
				{
					id = groupOnInfo.getGrouponid();
					groupontype = String.valueOf(groupOnInfo.getGroupontype());
				}
				renshuFragment = new RenshuFragment(id, groupontype);
			}
			fragment = renshuFragment;
		}
		return fragment;
	}
}
