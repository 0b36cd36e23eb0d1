// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls,
// under the obfuscated names the app uses.
package com.umeng.socialize.media;

/**
 * 分享的网页（UMWeb）：地址、标题、缩略图、描述。
 */
public class i {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public i(String url) {
        this.url = url;
    }

    /**
     * 标题（setTitle）。
     */
    public void b(String title) {
        this.title = title;
    }

    /**
     * 缩略图（setThumb）。
     */
    public void a(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * 描述（setDescription）。
     */
    public void a(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public UMImage getThumb() {
        return thumb;
    }

    public String getDescription() {
        return description;
    }
}
