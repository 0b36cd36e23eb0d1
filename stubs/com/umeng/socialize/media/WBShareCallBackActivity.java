// Stand-in for the Umeng U-Share library (not served by any registry): only the members this app calls.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * 新浪微博客户端分享完成后回到的界面。本机没有微博客户端，也就没有应答要处理，打开后直接关闭。
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
