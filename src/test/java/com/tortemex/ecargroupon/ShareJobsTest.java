/*
 * Checks sharing in two steps. First, the group-buy sign-up screen's toolbar button must start
 * ShareEcarActivity with the group-buy's title, link and picture. Then that sheet, built from the
 * same intent, must show every platform and report the library's answer. A second test checks only
 * the manifest: the Weibo callback action must resolve to the app's own activity.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.sharelibrary.ShareEcarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.tortemex.ecargroupon.SignUpJobsTest.started;
import static com.tortemex.ecargroupon.SignUpJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a group-buy through the share sheet and the Umeng share library.
 */
public class ShareJobsTest extends ServerTestCase {

    @Test
    public void theSignUpScreenSharesItsGroupBuyAndTheSheetReportsTheLibrarysAnswer() throws Exception {
        Activity signUp = Robolectric.buildActivity(ZhekouSignUpActivity.class,
                new Intent().putExtra("GROUPONID", "101")).setup().get();
        // The share values come from the loaded group-buy, so the toolbar tap waits until the
        // pager has been given its adapter.
        waitFor(() -> ((ViewPager) signUp.findViewById(R.id.signup_zhekou_viewpager)).getAdapter() != null);
        tap(signUp.findViewById(R.id.toolbar_right_rela));
        Intent share = started(ShareEcarActivity.class);
        assertEquals("奥迪A4L 限时折扣团", share.getStringExtra("TITLE"));
        assertEquals("http://m.example/groupon/101", share.getStringExtra("URL"));
        assertEquals("http://127.0.0.1:8088/img/groupon/101_1.jpg", share.getStringExtra("PIC"));

        // Built from the captured intent, so the sheet sees exactly the extras the sign-up screen
        // sent.
        Activity sheet = Robolectric.buildActivity(ShareEcarActivity.class, share).setup().get();
        int[] platforms = {R.id.activity_share_ecar_sina_linear, R.id.activity_share_ecar_qq_linear,
                R.id.activity_share_ecar_qzone_linear, R.id.activity_share_ecar_wechat_linear,
                R.id.activity_share_ecar_wechat_circle_linear};
        for (int id : platforms) {
            assertTrue(sheet.findViewById(id).isShown());
        }
        tap(sheet.findViewById(R.id.activity_share_ecar_wechat_linear));
        // no platform client is installed here: the library answers with an error
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // After a failed share the sheet closes itself.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void theWeiboClientComesBackToTheShareCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app, so another installed app declaring the same
        // action cannot satisfy the check.
        Intent callback = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveActivity(callback, 0);
        assertEquals(WBShareActivity.class.getName(), found.activityInfo.name);
    }
}
