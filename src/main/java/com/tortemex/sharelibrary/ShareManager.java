/*
 * Wraps the Umeng social SDK to log a user in through QQ, WeChat or Sina Weibo. Callers set
 * platform keys once with the init methods, then call login, which fetches the user's profile and
 * reduces each platform's own map keys to a userId, userName and loginType triple passed to
 * AuthCallback. The host activity must forward its onActivityResult to onActivityResult2 so the
 * SDK receives the authorization result.
 */
package com.tortemex.sharelibrary;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class ShareManager {

    /**
     * Created on the first getInstance call and reused afterwards, so the login fields below carry
     * over between logins.
     */
    private static ShareManager instance;

    //qq平台
    public final static SHARE_MEDIA QQ_PLATFORM = SHARE_MEDIA.QQ;
    //微信平台
    public final static SHARE_MEDIA WEIXIN_PLATFORM = SHARE_MEDIA.WEIXIN;
    //新浪微博
    public final static SHARE_MEDIA SINA_PLATFORM = SHARE_MEDIA.SINA;

    private UMShareAPI shareApi;

    // 登录方式
    private String loginType = "";
    /**
     * Start as empty strings and are only changed inside login's onComplete.
     */
    private String userId = "";
    private String userName = "";

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * 设置调试开关及是否跳转应用商店
     */
    public void setConfig(boolean isDebug, boolean jumptoAppStore) {
        Config.DEBUG = isDebug;
        Config.isJumptoAppStore = jumptoAppStore;
    }

    public void initWeixin(String weixinKey, String weixinSecret) {
        PlatformConfig.setWeixin(weixinKey, weixinSecret);
    }

    public void initSina(String key, String secret, String url) {
        PlatformConfig.setSinaWeibo(key, secret,url);
    }

    public void initQQ(String appId, String appKey) {
        PlatformConfig.setQQZone(appId, appKey);
    }

    /**
     * Asks the SDK for its instance on every call and overwrites the cached field each time.
     */
    public UMShareAPI getShareApi(Activity context) {
        shareApi = UMShareAPI.get(context);
        return shareApi;
    }

    public void login(final Activity context, final SHARE_MEDIA platform, final AuthCallback callback) {

        getShareApi(context).getPlatformInfo(context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                // QQ and QZONE both report "qzone" and take the id from "openid"; Sina takes it
                // from "id".
                if(platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.QQ){
                    loginType = "qzone";
                    userId = map.get("openid");
                    userName = map.get("screen_name");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    loginType = "weixin";
                } else if (platform == SHARE_MEDIA.SINA) {
                    loginType = "sina";
                    userId = map.get("id");
                    userName = map.get("screen_name");
                }

                // The callback fires only when both values are non-null, so a profile map lacking
                // either key produces no callback at all.
                if(!(userId == null) && !(userName == null) && callback != null){
                    callback.onResult(userId,userName,loginType);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                // Errors only show a toast; the callback is not called, and a cancel does nothing.
                Toast.makeText(context, "第三方登录出错啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * Must be called from the host Activity's onActivityResult, or the SDK never learns the
     * authorization outcome.
     */
    public void onActivityResult2(Activity context, int requestCode, int resultCode, Intent data){
        getShareApi(context).onActivityResult(requestCode,resultCode,data);
    }

    public interface AuthCallback {
        public void onResult(String userId, String userName, String loginType);
    }

}
