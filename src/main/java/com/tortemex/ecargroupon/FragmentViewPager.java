/*
 * Builds one carousel page. It inflates an image view, sets a placeholder, then loads the icon URL
 * of entry INDEX from the static HomeFragment.focusList through the shared image loader.
 */
package com.tortemex.ecargroupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.util.ImageUtil;

/**
 * 旧版首页轮播的一页：显示 HomeFragment.focusList 中第 INDEX 张图
 */
public class FragmentViewPager extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
		NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.fragment_viewpager_imgv);
		imageView.setDefaultImageResId(R.drawable.home_image_bg);
		// The fragment must be created with an arguments Bundle, since getArguments() is used
		// unchecked. A missing INDEX key reads as 0.
		int index = getArguments().getInt("INDEX");
		// A null list or an index past its end keeps the default drawable instead of throwing. For
		// example, INDEX 3 with two entries shows the placeholder.
		if (HomeFragment.focusList != null && index < HomeFragment.focusList.size()) {
			imageView.setImageUrl(HomeFragment.focusList.get(index).getIcon(), ImageUtil.getImageLoader(getActivity()));
		}
		return view;
	}
}
