/*
 * Shows one page of a first-run guide. The fragment's "position" argument picks a bundled
 * drawable, which is set as both the default and error image of a NetworkImageView before the
 * loader is attached. A tap on the page whose position is "2" stores a "first" string in the
 * private "SPLASH" preferences, opens MainActivity and finishes the host activity. A touch
 * listener records the x coordinate of each press into pageOffset without consuming the event.
 */
package com.tortemex.ecargroupon;

import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.util.ImageUtil;

/**
 * 闪屏页
 */
public class SplashFragment extends BaseFragment {

    private NetworkImageView imageView;
    /**
     * Written by ImageTouchListener on every ACTION_DOWN; it is package-private so the static
     * nested listener can assign it through its fragment reference.
     */
    float pageOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before listeners are set and before the image is loaded, since both
        // later steps use imageView.
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        bindViews(view);
        setListeners();
        loadImage();
        return view;
    }

    private void setListeners() {
        // 图片点击事件监听
        imageView.setOnClickListener(new ImageClickListener(this));
        // 图片触摸事件监听
        imageView.setOnTouchListener(new ImageTouchListener(this));
    }

    // 加载图片
    private void loadImage() {
        // Any position other than "0" or "1" falls through to the third drawable; getString is
        // called on the arguments each time, so the fragment must be created with "position" set.
        if (getArguments().getString("position").equals("0")) {
            imageView.setDefaultImageResId(R.drawable.start1);
            imageView.setErrorImageResId(R.drawable.start1);
        } else if (getArguments().getString("position").equals("1")) {
            imageView.setDefaultImageResId(R.drawable.start2);
            imageView.setErrorImageResId(R.drawable.start2);
        } else {
            imageView.setDefaultImageResId(R.drawable.start3);
            imageView.setErrorImageResId(R.drawable.start3);
        }
        // The default and error ids are assigned first so the loader shows this page's drawable
        // while loading and when the load fails.
        imageView.setImageUrl("", ImageUtil.getImageLoader(getActivity()));
    }

    // 绑定控件
    private void bindViews(View view) {
        imageView = (NetworkImageView) view.findViewById(R.id.fragment_viewpager_imgv);
    }

    /** 最后一页的图片：记下已看过引导页，进入首页 */
    static class ImageClickListener implements View.OnClickListener {
        private final SplashFragment fragment;

        ImageClickListener(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Calling equals on the literal keeps this check from failing when "position" is
            // absent; pages other than "2" ignore taps.
            if ("2".equals(fragment.getArguments().getString("position"))) {
                fragment.getActivity().getSharedPreferences("SPLASH", Context.MODE_PRIVATE).edit().putString("first", "111111111111").commit();
                fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
                // Finishing the host activity keeps Back in MainActivity from returning to the
                // guide.
                fragment.getActivity().finish();
            }
        }
    }

    /** 记下按下的位置；不消费事件，滑动仍交给 ViewPager */
    static class ImageTouchListener implements View.OnTouchListener {
        private final SplashFragment fragment;

        ImageTouchListener(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press is recorded; move and up events pass through untouched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fragment.pageOffset = event.getX();
            }
            return false;
        }
    }
}
