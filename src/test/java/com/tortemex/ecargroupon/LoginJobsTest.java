/*
 * Checks SMS sign-in and sign-out as they change the 我的 tab of MainActivity, and checks that the
 * login form rejects bad input before sending anything. The open, tap and text helpers come from
 * SignUpJobsTest, and open builds the screen that was just started. MainActivity is paused while
 * the login or info screen is in front and resumed afterwards, as on a device, and its tab is read
 * after resuming. The server's store supplies the SMS code that was sent, or null when none was.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jpeng.jptabbar.JPTabBar;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.my.MyInfoActivity;
import com.tortemex.ecargroupon.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.tortemex.ecargroupon.SignUpJobsTest.open;
import static com.tortemex.ecargroupon.SignUpJobsTest.tap;
import static com.tortemex.ecargroupon.SignUpJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS sign-in from the "我的" tab and sign-out from the user's info screen, as MainActivity shows them.
 */
public class LoginJobsTest extends ServerTestCase {
    /**
     * This is the same number the server store is queried with for the sent code.
     */
    private static final String PHONE = "13800000000";

    /**
     * setText fires the EditText's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signInFromTheMyTabAndSignOutFromMyInfoChangeWhatTheMainScreenShows() throws Exception {
        // The controller is kept so the test can pause and resume MainActivity around the screens
        // it opens.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Child 4 of the tab bar view is the 我的 tab, which shows the sign-in prompt while logged
        // out.
        tap(((ViewGroup) main.findViewById(R.id.JPTabBar)).getChildAt(4));
        assertEquals("登录/注册", text(main, R.id.fragment_my_name_tv));

        Thread.sleep(600); // a tap within 500 ms of the last is dropped (AppUtils.isFastClick)
        tap(main.findViewById(R.id.fragment_my_avatar_rela));
        // open builds the LoginActivity that the avatar tap started, and MainActivity is paused as
        // it would be behind that screen.
        Activity login = open(LoginActivity.class);
        controller.pause();
        type(login, R.id.activity_login_phone_et, PHONE);
        tap(login.findViewById(R.id.activity_login_code_btn));
        // The toast confirms the code request reached the server.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The typed code is sure to differ from the stored one: 111111 if the stored code is
        // 000000, otherwise 000000.
        type(login, R.id.activity_login_code_et, "000000".equals(server.store().smsCode(PHONE)) ? "111111" : "000000");
        tap(login.findViewById(R.id.activity_login_btn));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.activity_login_code_et, server.store().smsCode(PHONE));
        tap(login.findViewById(R.id.activity_login_btn));
        waitFor(login::isFinishing);
        // After resuming, the tab shows the signed-in user's name, 张先生 in the server data.
        controller.resume();
        assertEquals("张先生", text(main, R.id.fragment_my_name_tv));
        waitFor(() -> main.findViewById(R.id.fragment_my_msg_count_tv).getVisibility() == View.VISIBLE);

        Thread.sleep(600);
        tap(main.findViewById(R.id.fragment_my_avatar_rela));
        Activity info = open(MyInfoActivity.class);
        controller.pause();
        // Logout finishes the info screen at once, but the badge is hidden only afterwards, hence
        // the wait.
        tap(info.findViewById(R.id.activity_my_info_logout_btn));
        assertTrue(info.isFinishing());
        waitFor(() -> main.findViewById(R.id.fragment_my_msg_count_tv).getVisibility() == View.GONE);
        controller.resume();
        // After logout, UserSession reports no login and the tab is back to the prompt.
        assertFalse(UserSession.isLoggedIn(main));
        assertEquals("登录/注册", text(main, R.id.fragment_my_name_tv));
    }

    @Test
    public void theLoginFormChecksThePhoneAndTheCodeBeforeSendingAnything() throws Exception {
        // The login screen is built on its own, without MainActivity, since only its local checks
        // are tested.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_phone_et, "1380000");
        tap(login.findViewById(R.id.activity_login_code_btn));
        // A seven-digit number fails the phone check before any request is made.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_phone_et, PHONE);
        tap(login.findViewById(R.id.activity_login_btn));
        // With a valid phone and an empty code, the login button asks for the code.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        // The pause gives any request that had been sent time to reach the server, so the null
        // below shows none was sent.
        Thread.sleep(300);
        assertNull(server.store().smsCode(PHONE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
