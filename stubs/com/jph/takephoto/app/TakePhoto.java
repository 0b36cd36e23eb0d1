// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressOptions;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakeResult;

/**
 * 拍照/选图入口。结果通过 {@link TakeResultListener} 回到主线程。
 */
public interface TakePhoto {
    /**
     * 开启压缩；showCompressDialog 表示压缩时是否显示进度框。
     */
    void onEnableCompress(CompressOptions options, boolean showCompressDialog);

    /**
     * 拍照并裁剪，结果写到 outPutUri。
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * 从相册选图并裁剪，结果写到 outPutUri。
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    interface TakeResultListener {
        void takeSuccess(TakeResult result);

        void takeFail(TakeResult result, String msg);
    }
}
