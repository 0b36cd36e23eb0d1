// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

/**
 * 裁剪配置：输出图片的宽高（像素），以及是否用 TakePhoto 自带的裁剪界面。
 */
public class CropOptions {
    private final int outputX;
    private final int outputY;
    private final boolean withOwnCrop;

    private CropOptions(int outputX, int outputY, boolean withOwnCrop) {
        this.outputX = outputX;
        this.outputY = outputY;
        this.withOwnCrop = withOwnCrop;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class CropOptionsBuilder {
        private int outputX;
        private int outputY;
        private boolean withOwnCrop;

        public CropOptionsBuilder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        public CropOptionsBuilder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        public CropOptionsBuilder setWithOwnCrop(boolean withOwnCrop) {
            this.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions build() {
            return new CropOptions(outputX, outputY, withOwnCrop);
        }
    }
}
