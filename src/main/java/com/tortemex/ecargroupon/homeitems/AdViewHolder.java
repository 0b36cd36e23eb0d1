/*
 * Shows the home page's focus items as an image banner and opens the matching screen when a slide
 * is tapped. The constructor sizes the banner to the screen width at a 2:1 ratio and sets its page
 * transition. bindFocusList collects each item's image URL, wires an image loader and a click
 * listener, and starts the banner. The URL list is a field that bindFocusList only adds to, so
 * clearImageUrls has to run before each rebind to avoid repeated slides.
 */
package com.tortemex.ecargroupon.homeitems;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.ecargroupon.R;
import com.youth.banner.listener.BannerClickListener;
import com.youth.banner.loader.BannerImageLoader;
import com.tortemex.ecargroupon.beans.home.HomeBean;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.transformer.FengHuangTransformer;

import java.util.ArrayList;
import java.util.List;

public class AdViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    private Banner banner;
    /**
     * Accumulated slide URLs, in the same order as the focus list, so a slide index maps to its
     * item.
     */
    List<String> imageUrls = new ArrayList<>();
    List<HomeBean.DataBean.FocuslistBean> focusList;

    public AdViewHolder(Context context, View root) {
        super(root);
        this.context = context;

        banner = (Banner) root.findViewById(R.id.home_item_ad_banner);
        // Example: a 1080-pixel-wide screen gives a 1080 × 540 banner.
        int width = AppUtils.getDisplayMetrics(context).widthPixels;
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(width, width / 2);
        banner.setLayoutParams(bannerParams);
        banner.setPageTransformer(true, new FengHuangTransformer());
    }

    public void bindFocusList(List<HomeBean.DataBean.FocuslistBean> list) {
        // A null list leaves the banner untouched.
        if (list != null) {
            focusList = list;
            for (int i = 0; i < focusList.size(); i++) {
                imageUrls.add(focusList.get(i).getImgurl());
            }
            banner
                    .setImages(imageUrls)
                    .setImageLoader(new BannerImageLoader() {
                        @Override
                        public void loadImage(Context context, Object o, ImageView imageView) {
                            // Each slide object is a URL string added above; it is loaded through
                            // the application context.
                            ImageLoader.loadImage(context.getApplicationContext(), o.toString(), imageView);
                        }
                    })
                    .setOnBannerListener(new BannerClickListener() {
                        @Override
                        public void onBannerClick(int i) {
                            // Taps that come too close together are ignored. The tapped index
                            // reads from the list passed to this bind, which matches the URL order
                            // built above.
                            if (!AppUtils.isFastClick(context)) {
                                HomeBean.DataBean.FocuslistBean bean = list.get(i);
                                // Type 1 opens a group-buy sign-up screen chosen by group type (1,
                                // 2 or 3) and passes the item's id. Type 2 opens a web page with
                                // the item's title and link. Any other type or group type does
                                // nothing.
                                if (bean.getType() == 1) {
                                    if ((bean.getGroupontype()) == 1) {
                                        Intent intent = new Intent(context, ZhekouSignUpActivity.class);
                                        intent.putExtra("GROUPONID", bean.getGrouponid());
                                        context.startActivity(intent);
                                    } else if ((bean.getGroupontype()) == 2) {
                                        Intent intent = new Intent(context, BijiaSignUpActivity.class);
                                        intent.putExtra("GROUPONID", bean.getGrouponid());
                                        context.startActivity(intent);
                                    } else if ((bean.getGroupontype()) == 3) {
                                        Intent intent = new Intent(context, CuxiaoSignUpActivity.class);
                                        intent.putExtra("GROUPONID", bean.getGrouponid());
                                        context.startActivity(intent);
                                    }
                                } else if (bean.getType() == 2) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("TITLE", bean.getTitle());
                                    intent.putExtra("URL", bean.getActivehref());
                                    // Share type 1 adds an extra marker for the web screen.
                                    if (bean.getSharetype() == 1) {
                                        intent.putExtra("from", "WAPSHARE");
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }).start();
        }
    }

    public void clearImageUrls() {
        // The home adapter calls this before bindFocusList, so a rebind starts from an empty URL
        // list.
        imageUrls.clear();
    }
}
