// Stand-in for the youth banner library (not served by any registry): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载器：Banner 为每一页建好 ImageView 后，由它把图片 path 加载进去。
 */
public interface BannerImageLoader {
    void loadImage(Context context, Object path, ImageView imageView);
}
