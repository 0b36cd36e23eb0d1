// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享的图片（新版 SDK 中的 UMImage）。
 */
public class g extends UMImage {
    public g(Context context, String imageUrl) {
        super(context, imageUrl);
    }
}
