// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

/**
 * 拍照或选图得到的一张图片，path 为本机文件路径。
 */
public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
