// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享/第三方登录入口。本机没有任何平台客户端：{@link #isInstall} 总是回答 false，
 * {@link #getPlatformInfo} 在主线程回调 onStart，然后以"客户端未安装"回调 onError。
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Activity activity) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " 客户端未安装"));
            }
        });
    }

    /**
     * 平台客户端返回的结果。这里不会启动任何客户端，所以没有结果要处理。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The config is ignored here, while U-Share applies it to later authorisation and sharing,
     * such as the Sina auth type set through UMShareConfig.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * 释放：清掉还没派发的回调。
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
