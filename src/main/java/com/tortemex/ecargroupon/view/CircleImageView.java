/*
 * A NetworkImageView that loads an image by URL and draws it as a centre-cropped circle with an
 * optional ring border. onDraw never calls the parent's drawing. Instead, prepareShader turns the
 * current drawable into a bitmap and builds a BitmapShader scaled to cover the content area,
 * offset by the padding. The shader is cached until the drawable instance or the content size
 * changes. toBitmap reuses a BitmapDrawable's bitmap or renders any other drawable. When it runs
 * out of memory, drawing is skipped for that frame.
 */
package com.tortemex.ecargroupon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形头像：用 Volley 按网址加载图片，裁成圆形并画一圈边框。
 */
public class CircleImageView extends NetworkImageView {

    /**
     * loadImage 用的加载参数：图片加载器、加载中和加载失败时显示的图片
     */
    public static class DisplayOptions {
        /**
         * Bundles the loader, placeholder and error image, so all avatars can share one setup from
         * ImageUtil.
         */
        private final ImageLoader imageLoader;
        private final int defaultImageResId;
        private final int errorImageResId;

        public DisplayOptions(ImageLoader imageLoader, int defaultImageResId, int errorImageResId) {
            this.imageLoader = imageLoader;
            this.defaultImageResId = defaultImageResId;
            this.errorImageResId = errorImageResId;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }

        public int getDefaultImageResId() {
            return defaultImageResId;
        }

        public int getErrorImageResId() {
            return errorImageResId;
        }
    }

    /**
     * Its shader is replaced in prepareShader whenever the cache is rebuilt.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int borderColor = Color.WHITE;
    private float borderWidth;

    /**
     * These fields are the cache key for the current shader: the same drawable instance and the
     * same content width and height reuse it.
     */
    private Drawable shaderDrawable; // 生成 shader 时的图片
    private Bitmap shaderBitmap;
    private int shaderWidth;
    private int shaderHeight;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The default border is 2dp, converted to pixels; it is white until setBorderColor is
        // called.
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(color);
        // Redraws at once; the cached shader is kept because only the border paint changed.
        invalidate();
    }

    /** 最近一次设置的图片网址 */
    public String getImageUrl() {
        return getImageURL();
    }

    /**
     * 按参数里的加载器和占位图加载网址
     */
    public void loadImage(String url, DisplayOptions options) {
        // The placeholders are set before setImageUrl, so they are in place when the load starts.
        setDefaultImageResId(options.getDefaultImageResId());
        setErrorImageResId(options.getErrorImageResId());
        setImageUrl(url, options.getImageLoader());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Super.onDraw is never called; the image is drawn only through the shader circle below.
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn without an image or with no room left inside the padding.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // A false result means no bitmap could be made, so the frame is left blank.
        if (!prepareShader(drawable, width, height)) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle is inscribed in the smaller side. For example, a 100x80 content area gives
        // radius 40; with a 6px border, both circles use radius 37, so the stroke spans 34 to 40
        // and stays inside the view.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(cx, cy, radius - borderWidth / 2, bitmapPaint);
        // The ring is skipped when the width is zero or the colour is fully transparent.
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
        }
    }

    /** 图片或尺寸变了才重新生成圆形裁剪用的 shader（居中裁剪） */
    private boolean prepareShader(Drawable drawable, int width, int height) {
        // Compares the drawable by identity, so a new drawable object rebuilds the shader even if
        // it shows the same picture.
        if (drawable == shaderDrawable && width == shaderWidth && height == shaderHeight && shaderBitmap != null) {
            return true;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return false;
        }
        shaderDrawable = drawable;
        shaderBitmap = bitmap;
        shaderWidth = width;
        shaderHeight = height;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Takes the larger scale so the bitmap covers the whole area. For example, a 200x100
        // bitmap in 100x100 gets max(0.5, 1) = 1 and is cropped on the sides.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Centres the scaled bitmap and adds the padding, because shader coordinates are canvas
        // coordinates. In the 200x100 example, dx = (100 - 200) / 2 = -50 and dy = 0.
        float dx = (width - bitmap.getWidth() * scale) / 2f + getPaddingLeft();
        float dy = (height - bitmap.getHeight() * scale) / 2f + getPaddingTop();
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        return true;
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        // A BitmapDrawable's own bitmap is used as is, at its own size, with no copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their intrinsic size, or at the content size when they
        // report none, e.g. a colour drawable that reports -1.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
