/*
 * Wraps Glide to show an image from a URL or a file in an ImageView, tied to a Context or a
 * support Fragment so the request follows that owner's lifecycle. Two file helpers sit beside it:
 * load stores an ad image on disk and records its path, and saveBitmap writes a bitmap as JPEG.
 */
package com.tortemex.ecargroupon.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 下载广告图片到本地，把本地路径写进广告信息后保存，下次启动时广告页直接显示
     */
    public static void load(final Context context, final String adJson) {
        final JSONObject ad = JSON.parseObject(adJson);
        final JSONObject adinfo = ad.getJSONObject("data") == null ? null : ad.getJSONObject("data").getJSONObject("adinfo");
        // Needs data.adinfo.imgurl; when data, adinfo or the url is missing or empty, the method
        // returns without downloading.
        if (adinfo == null || TextUtils.isEmpty(adinfo.getString("imgurl"))) {
            return;
        }
        // The application context is used on the background thread so it holds no reference to the
        // caller's activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Always the same file name, so each downloaded ad replaces the previous one.
                File file = new File(appContext.getFilesDir(), "ad.jpg");
                try (InputStream in = new URL(adinfo.getString("imgurl")).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // The path is added only after the copy completes, and then the whole ad JSON,
                    // not just adinfo, is saved; a failed download never stores a path.
                    adinfo.put("localPath", file.getAbsolutePath());
                    AppUtils.saveAdInfo(appContext, ad.toJSONString());
                } catch (Exception e) {
                    // Any network or file failure is only logged, and the saved ad info stays as
                    // it was.
                    Logger.logInfo("=============ad image error======" + e.getMessage());
                }
            }
        }).start();
    }

    public static void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        File file = new File(filePath);
        // Creates missing folders first; getParentFile is null for a bare file name, so filePath
        // must include a directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; try-with-resources closes the stream even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
