/*
 * Keeps one lazily created Volley ImageLoader for the process, backed by a size-bounded in-memory
 * LRU of bitmaps keyed by URL. getDisplayOptions wraps that loader with the default avatar as both
 * the placeholder and the error image, ready for CircleImageView.loadImage.
 */
package com.tortemex.ecargroupon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.view.CircleImageView;

/**
 * 旧版页面的网络图片：一个 Volley 图片加载器，内存里缓存最近的图片。
 */
public class ImageUtil {

	private static ImageLoader imageLoader;

	public static ImageLoader getImageLoader(Context context) {
		// Created on first use only; contexts passed in later calls are ignored, and the
		// application context is used so that no Activity is held.
		if (imageLoader == null) {
			// The limit is in bytes because sizeOf returns the bitmap byte count: 4 MiB holds
			// about 104 bitmaps of 100x100 ARGB_8888, at 40000 bytes each.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
			imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return imageLoader;
	}

	/** 头像：加载中和加载失败都显示默认头像 */
	public static CircleImageView.DisplayOptions getDisplayOptions(Context context) {
		// Returns a new options object on each call, but all of them share the one loader.
		return new CircleImageView.DisplayOptions(getImageLoader(context), R.drawable.image_persen, R.drawable.image_persen);
	}
}
