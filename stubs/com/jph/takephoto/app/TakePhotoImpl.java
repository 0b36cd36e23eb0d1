// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressOptions;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TakeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 本机没有相机和相册：拍照或选图时，这里直接生成一张纯色图片（尺寸取裁剪输出宽高，再按压缩配置的
 * 长边上限缩小），写到输出 Uri 对应的文件（Uri 不是本地文件时写到应用缓存目录），然后在主线程回调
 * {@link TakePhoto.TakeResultListener#takeSuccess}；写文件失败时回调 takeFail。
 * 文件名以 .jpg/.jpeg 结尾时写 JPEG，否则写 PNG。
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int DEFAULT_SIZE = 300;
    private static final int CAPTURE_COLOR = Color.rgb(158, 158, 158);
    private static final int GALLERY_COLOR = Color.rgb(96, 125, 139);

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressOptions compressOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressOptions options, boolean showCompressDialog) {
        // showCompressDialog is ignored here; TakePhoto shows a progress dialog while compressing
        // when it is true.
        this.compressOptions = options;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        take(outPutUri, options, CAPTURE_COLOR);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        take(outPutUri, options, GALLERY_COLOR);
    }

    private void take(Uri outPutUri, CropOptions options, int color) {
        File file;
        if (outPutUri != null && "file".equals(outPutUri.getScheme()) && outPutUri.getPath() != null) {
            file = new File(outPutUri.getPath());
        } else {
            file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".png");
        }

        int width = options != null && options.getOutputX() > 0 ? options.getOutputX() : DEFAULT_SIZE;
        int height = options != null && options.getOutputY() > 0 ? options.getOutputY() : DEFAULT_SIZE;
        if (compressOptions != null && compressOptions.getMaxPixel() > 0) {
            int longSide = Math.max(width, height);
            if (longSide > compressOptions.getMaxPixel()) {
                float scale = (float) compressOptions.getMaxPixel() / longSide;
                width = Math.max(1, Math.round(width * scale));
                height = Math.max(1, Math.round(height * scale));
            }
        }

        final TakeResult result;
        String error = null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            error = "图片保存失败：" + e.getMessage();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }

        ArrayList<TImage> images = new ArrayList<>();
        images.add(new TImage(file.getPath()));
        result = new TakeResult(images);
        final String failMsg = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failMsg == null) {
                    listener.takeSuccess(result);
                } else {
                    listener.takeFail(result, failMsg);
                }
            }
        });
    }
}
