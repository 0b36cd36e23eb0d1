// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

/**
 * 裁剪配置：输出图片的宽高（像素）。
 */
public class CropOptions {
    private final int outputX;
    private final int outputY;

    private CropOptions(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class CropOptionsBuilder {
        private int outputX;
        private int outputY;

        public CropOptionsBuilder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        public CropOptionsBuilder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        public CropOptionsBuilder setWithOwnCrop(boolean withOwnCrop) {
            // Ignored here; TakePhoto uses it to choose its own crop screen over the system one.
            return this;
        }

        public CropOptions build() {
            return new CropOptions(outputX, outputY);
        }
    }
}
