package com.tortemex.ecargroupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.util.ImageUtil;

/**
 * 闪屏页
 */
public class SplashFragment extends BaseFragment {

    private NetworkImageView imageView;
    float pageOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        imageView.setImageUrl("", ImageUtil.getImageLoader(getActivity()));
    }

    // 绑定控件
    private void bindViews(View view) {
        imageView = (NetworkImageView) view.findViewById(R.id.fragment_viewpager_imgv);
    }

}
