// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.compress;

/**
 * 压缩配置：图片文件大小上限（字节）和长边像素上限。
 */
public class CompressOptions {
    private final int maxSize;
    private final int maxPixel;

    private CompressOptions(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class CompressOptionsBuilder {
        private int maxSize = 100 * 1024;
        private int maxPixel = 1200;

        public CompressOptionsBuilder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CompressOptionsBuilder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressOptions build() {
            return new CompressOptions(maxSize, maxPixel);
        }
    }
}
