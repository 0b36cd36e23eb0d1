// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.umeng.socialize.media;

/**
 * 分享的网页（UMWeb）：地址、标题、缩略图、描述。
 */
public class i {

    public i(String url) {
    }

    /**
     * 标题（setTitle）。
     */
    public void b(String title) {
    }

    /**
     * 缩略图（setThumb）。
     */
    public void a(UMImage thumb) {
    }

    /**
     * 描述（setDescription）。
     */
    public void a(String description) {
    }
}
