// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.compress;

/**
 * 压缩配置：长边像素上限。
 */
public class CompressOptions {
    private final int maxPixel;

    private CompressOptions(int maxPixel) {
        this.maxPixel = maxPixel;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class CompressOptionsBuilder {
        private int maxPixel = 1200;

        public CompressOptionsBuilder setMaxSize(int maxSize) {
            // Ignored here; TakePhoto uses it as a byte limit on the compressed file.
            return this;
        }

        public CompressOptionsBuilder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressOptions build() {
            return new CompressOptions(maxPixel);
        }
    }
}
