// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享的图片，imageUrl 为网络地址。
 */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
