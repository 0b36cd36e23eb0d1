// Stand-in for the youth banner library (not served by any registry): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.BannerClickListener;
import com.youth.banner.loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每张图片一页，放在一个 ViewPager 里。每页的 ImageView 由 {@link BannerImageLoader} 填充，
 * 点击某页时把该页下标交给 {@link BannerClickListener}。设置完图片、加载器和监听后调用 {@link #start()}
 * 开始显示；再次调用会按新的图片列表重建各页。不自动轮播、不画指示点。
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<Object> images = new ArrayList<>();
    private BannerImageLoader imageLoader;
    private BannerClickListener clickListener;
    private final BannerPagerAdapter adapter = new BannerPagerAdapter();

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置翻页动画。
     */
    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * 设置图片列表，每个元素交给加载器作为 path。
     */
    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    /**
     * 设置图片加载器。
     */
    public Banner setImageLoader(BannerImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    /**
     * 设置点击监听。
     */
    public Banner setOnBannerListener(BannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * 开始显示。
     */
    public Banner start() {
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 图片可能在本视图还没挂到窗口时就设好（列表预先绑定的行），那时 ViewPager 不建页；挂上后重新布局，把页建出来。
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewPager.requestLayout();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.loadImage(container.getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 图片列表整体替换后，让 ViewPager 重建所有页
            return POSITION_NONE;
        }
    }
}
