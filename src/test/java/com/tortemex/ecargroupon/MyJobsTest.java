/*
 * Drives MainActivity's profile tab end to end against the test server of ServerTestCase. Every
 * test first signs in through signedInTab, then opens one screen from the tab and checks what it
 * shows, which activity it starts and what the server stored. Navigation is followed by hand:
 * follow reads the next started intent and builds that activity, and pick also hands a picker's
 * result back to its caller. Taps go through tap, which waits out the fast-click guard and runs
 * the main looper. The main field keeps MainActivity's controller, so pausing and resuming it
 * makes the tab reload the user after sign-in or sign-out.
 */
package com.tortemex.ecargroupon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jpeng.jptabbar.JPTabBar;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.choosecar.ChooseBrandCarActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.common.ChooseCityActivity;
import com.tortemex.ecargroupon.common.ChoosePicActivity;
import com.tortemex.ecargroupon.common.ChooseSexActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.my.MyAboutActivity;
import com.tortemex.ecargroupon.my.MyInfoActivity;
import com.tortemex.ecargroupon.my.MyYijianActivity;
import com.tortemex.ecargroupon.my.active.ActiveActivity;
import com.tortemex.ecargroupon.my.attention.AttentionActivity;
import com.tortemex.ecargroupon.my.history.MyHistoryActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.order.OrderActivity;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "My" tab (MainActivity's tab 4) and the screens it opens, signed in through the login screen.
 */
public class MyJobsTest extends ServerTestCase {
    /**
     * Set by signedInTab and read again by tests that sign out, because pause then resume of this
     * controller is what makes the tab re-read the session.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity on tab 4, with the seeded user signed in through the tab's avatar entry. */
    private MainActivity signedInTab() throws Exception {
        // setup() runs create, start and resume, so the tab bar exists before the tab is selected.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity tab = main.get();
        ((JPTabBar) tab.findViewById(R.id.JPTabBar)).setSelectTab(4);
        // The tab's views appear only after the selection has been processed, so the name view is
        // polled for rather than read at once.
        waitFor(() -> tab.findViewById(R.id.fragment_my_name_tv) != null);
        // The signed-out label proves that no session is carried over from an earlier test.
        assertEquals("登录/注册", text(tab, R.id.fragment_my_name_tv));
        // Drops the intents MainActivity started on its own during setup, so follow below reads
        // the one started by the avatar tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(tab, R.id.fragment_my_avatar_rela);
        LoginActivity login = follow(tab, LoginActivity.class);
        String phone = "13800000000";
        ((EditText) login.findViewById(R.id.activity_login_phone_et)).setText(phone);
        login.findViewById(R.id.activity_login_code_btn).performClick();
        // The code reaches the server asynchronously, so it is read from the store only once it
        // exists and then typed in.
        waitFor(() -> server.store().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.activity_login_code_et)).setText(server.store().smsCode(phone));
        login.findViewById(R.id.activity_login_btn).performClick();
        // The login screen finishes itself on success, which is the signal that the session has
        // been stored.
        waitFor(login::isFinishing);
        // Without this pause and resume the tab would keep showing the signed-out label.
        main.pause().resume();
        return tab;
    }

    /**
     * getNextStartedActivity consumes the intent, so a second follow reads the next one. If
     * nothing was started, next is null and the call ends in a NullPointerException instead of a
     * failed assertion. Building with the same intent passes its extras to the new screen.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** A tap, once the fast-click guard lets it through; idling lets ButterKnife's debounce take the next. */
    private static void tap(View view) throws Exception {
        // 510 ms is just over the half-second window in which a repeated tap is dropped, so every
        // tap counts even when taps come back to back.
        Thread.sleep(510);
        view.performClick();
        // Running the looper executes work the click posted, including the click guard's
        // re-enable.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    /** ButterKnife's debounce is shared by all screens: let its re-enable run before the looper is reset. */
    @After
    public void settle() {
        // Running the looper here means the next test starts with the click guard released.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a picker from caller's view, does pickStep in it and hands its result back. */
    private static <T extends Activity> T pick(Activity caller, int id, Class<T> picker, PickStep<T> pickStep) throws Exception {
        // Order matters: peek keeps the request intent without consuming it, then follow consumes
        // it to build the picker.
        tap(caller, id);
        Intent started = shadowOf(caller).peekNextStartedActivity();
        T p = follow(caller, picker);
        // The step makes the picker set its result, usually by tapping a choice that finishes it.
        pickStep.run(p);
        // The caller and the picker are built separately, so nothing delivers the result on its
        // own; this call feeds the recorded code and data into the caller's onActivityResult,
        // matched to the original request.
        shadowOf(caller).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        return p;
    }

    /**
     * Lets steps call waitFor, which throws Exception, which a plain Consumer could not do.
     */
    private interface PickStep<T> {
        void run(T picker) throws Exception;
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myInfoChangesAvatarSexAndCityThenSignsOut() throws Exception {
        MainActivity tab = signedInTab();
        // After sign-in the name view shows the seeded user's name instead of the signed-out
        // label.
        assertEquals("张先生", text(tab, R.id.fragment_my_name_tv));
        tap(tab, R.id.fragment_my_info_linear);
        MyInfoActivity info = follow(tab, MyInfoActivity.class);
        // The phone is shown masked: first three and last four digits kept, the middle four
        // replaced by stars.
        assertEquals("138****0000", text(info, R.id.activity_my_info_tel_tv));

        // the camera is a device: the host grants it, TakePhoto's stand-in writes the picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The URL before the upload, so the wait below can tell when the session holds the URL the
        // server returned.
        String seeded = UserSession.getUser(info).getAvatar();
        // Choosing the camera in the picker takes the photo and uploads it; the avatar in
        // UserSession changes only once the server has answered.
        pick(info, R.id.activity_my_info_avata_rela, ChoosePicActivity.class, p -> p.findViewById(R.id.activity_choose_pic_camera_tv).performClick());
        waitFor(() -> !UserSession.getUser(info).getAvatar().equals(seeded));
        // the picture under the name the server handed back is the upload
        String avatar = UserSession.getUser(info).getAvatar();
        // The stored name follows "/img/" in the URL; indexOf points at the slash and + 5 skips
        // the five characters, so ".../img/a.jpg" gives "a.jpg".
        byte[] upload = server.store().avatar(avatar.substring(avatar.indexOf("/img/") + 5));
        // Fetching over HTTP and comparing the bytes shows that the server serves exactly what it
        // stored.
        try (java.io.InputStream served = new java.net.URL(avatar).openStream()) {
            assertArrayEquals(upload, served.readAllBytes());
        }

        // Picking female updates the shown sex label once the change has been saved.
        pick(info, R.id.activity_my_info_sex_rela, ChooseSexActivity.class, p -> p.findViewById(R.id.activity_choose_sex_female_tv).performClick());
        waitFor(() -> "女".equals(text(info, R.id.activity_my_info_sex_tv)));

        pick(info, R.id.activity_my_info_address_rela, ChooseCityActivity.class, p -> {
            Spinner province = p.findViewById(R.id.activity_choose_city_sheng_spinner);
            // The province list loads asynchronously, so the wait holds until all four entries are
            // in the adapter.
            waitFor(() -> province.getAdapter().getCount() == 4);
            province.setSelection(1);   // 河北省
            // Idling lets the province listener refill the city spinner before a city is chosen;
            // without it position 1 would belong to the old list.
            shadowOf(Looper.getMainLooper()).idle();
            ((Spinner) p.findViewById(R.id.activity_choose_city_shi_spinner)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            p.findViewById(R.id.activity_choose_city_ok_btn).performClick();
        });
        waitFor(() -> "唐山市".equals(text(info, R.id.activity_my_info_address_tv)));
        // The session stores codes, not labels: female is "1" and the chosen city is the numeric
        // id "130200".
        assertEquals("1", UserSession.getUser(info).getSex());
        assertEquals("130200", UserSession.getUser(info).getCity());

        // Sign-out finishes the info screen synchronously, so the assertion needs no wait.
        tap(info, R.id.activity_my_info_logout_btn);
        assertTrue(info.isFinishing());
        main.pause().resume();
        assertEquals("登录/注册", text(tab, R.id.fragment_my_name_tv));
        // The message count is hidden asynchronously after sign-out, so its visibility is polled
        // for.
        waitFor(() -> tab.findViewById(R.id.fragment_my_msg_count_tv).getVisibility() == View.GONE);
    }

    /** The user looks at a group-buy (index 4) or a series (11), as their screens ask; the server keeps it as history. */
    private void look(Activity activity, int index, String key, String id) throws Exception {
        // A one-element array gives the anonymous callback a value it can write to while the local
        // stays effectively final.
        final boolean[] done = {false};
        // singletonMap cannot be modified, so it is copied into a HashMap before being handed to
        // the request.
        new RequestHelper().request(activity, index, new HashMap<>(Collections.singletonMap(key, id)), false, new RequestHelper.ResultCallback() {
            public void onSuccess(String response) {
                done[0] = true;
            }

            // Failures leave done false, so the wait below never ends on them.
            public void onError() {
            }

            public void onStatusError(String response) {
            }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void historyListsWhatWasSeenAndOpensIt() throws Exception {
        MainActivity tab = signedInTab();
        // Records a group-buy view and then a series view on the server as the seeded user's
        // history.
        look(tab, 4, "grouponid", "101");
        look(tab, 11, "serialid", "10");
        tap(tab, R.id.fragment_my_history_linear);
        MyHistoryActivity history = follow(tab, MyHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.history_recycler);
        waitFor(() -> list.getChildCount() == 2);
        // The series, looked at last, is the first row.
        assertEquals("奥迪A4L", ((TextView) list.getChildAt(0).findViewById(R.id.home_item_series_item_tv)).getText().toString());

        // Row 0 starts the series screen with serialId and row 1 starts the sign-up screen with
        // GROUPONID; the started intents are only inspected, not built.
        tap(list.getChildAt(0));
        Intent serial = shadowOf(history).getNextStartedActivity();
        assertEquals(SerialCarActivity.class.getName(), serial.getComponent().getClassName());
        assertEquals("10", serial.getStringExtra("serialId"));
        tap(list.getChildAt(1));
        Intent signUp = shadowOf(history).getNextStartedActivity();
        assertEquals(ZhekouSignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("101", signUp.getStringExtra("GROUPONID"));
    }

    @Test
    public void favouritesAddASeriesThroughTheChooserAndUnfollowIt() throws Exception {
        MainActivity tab = signedInTab();
        tap(tab, R.id.fragment_my_attention_linear);
        AttentionActivity attention = follow(tab, AttentionActivity.class);
        // The seeded user follows nothing, so the empty-state view shows first.
        waitFor(() -> attention.findViewById(R.id.activity_attention_null_linear).getVisibility() == View.VISIBLE);

        // The empty-state button opens the brand chooser, and its result, handed back by pick,
        // makes the attention screen follow the chosen series.
        pick(attention, R.id.activity_attention_null_btn, ChooseBrandCarActivity.class, p -> {
            ListView brands = p.findViewById(R.id.activity_choose_brand_car_brand_list);
            // Both lists load from the server, so each wait holds until the position about to be
            // clicked exists.
            waitFor(() -> brands.getAdapter().getCount() > 1);
            brands.performItemClick(null, 1, 0);   // 奥迪
            ListView serials = p.findViewById(R.id.activity_choose_brand_car_car_type_list);
            waitFor(() -> serials.getAdapter().getCount() > 2);
            serials.performItemClick(null, 2, 0);  // A4L
        });
        RecyclerView list = attention.findViewById(R.id.activity_attention_receycler);
        // One row appears once the server has accepted the new series.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("A4L", ((TextView) row.findViewById(R.id.item_attention_serial_tv)).getText().toString());
        // a series with a running group-buy in the city opens the buy-car list
        row.performClick();
        Intent buy = shadowOf(attention).getNextStartedActivity();
        assertEquals(BuyCarActivity.class.getName(), buy.getComponent().getClassName());
        // The started intent carries the series as a serialized CarBean under "bean", not as a
        // plain id.
        assertEquals("10", ((CarBean) buy.getSerializableExtra("bean")).getSerialId());

        // In edit mode a tap on the row marks it, and the cancel button then unfollows the marked
        // series.
        tap(attention, R.id.activity_attention_modify_linear);
        row.performClick();
        tap(attention, R.id.activity_attention_cancel_btn);
        waitFor(() -> attention.findViewById(R.id.activity_attention_null_linear).getVisibility() == View.VISIBLE);
        // The adapter is checked as well, so the empty state cannot hide a row that is still
        // listed.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void promotionsOpenTheirPageUnlessEnded() throws Exception {
        MainActivity tab = signedInTab();
        tap(tab, R.id.fragment_my_active_linear);
        ActiveActivity active = follow(tab, ActiveActivity.class);
        ListView list = active.findViewById(R.id.activity_active_listview);
        // The seeded promotions number three; the wait holds until the list has loaded all of
        // them.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // A running promotion opens WebViewActivity with its page and title passed as the URL and
        // TITLE extras.
        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(active).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.example/activity/carfestival", web.getStringExtra("URL"));
        assertEquals("购车节 全城特惠", web.getStringExtra("TITLE"));

        // getView builds row 2 outside the list's layout, so its status can be read whether or not
        // it is on screen.
        View ended = list.getAdapter().getView(2, null, list);
        assertEquals("活动已结束", ((TextView) ended.findViewById(R.id.item_active_status_tv)).getText().toString());
        // The ended row is passed to the click so that the listener gets that view.
        list.performItemClick(ended, 2, 0);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        // An ended promotion only shows a toast and starts nothing.
        assertNull(shadowOf(active).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndAboutShowsTheVersion() throws Exception {
        MainActivity tab = signedInTab();
        tap(tab, R.id.fragment_my_yijian_linear);
        MyYijianActivity yijian = follow(tab, MyYijianActivity.class);
        // With empty text the button only shows a prompt toast and sends nothing.
        tap(yijian, R.id.activity_my_yijian_btn);
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());
        ((EditText) yijian.findViewById(R.id.activity_my_yijian_et)).setText("希望多开几个城市");
        tap(yijian, R.id.activity_my_yijian_btn);
        // On success the screen finishes, and the store then holds this single piece of feedback.
        waitFor(yijian::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("希望多开几个城市"), server.store().feedback());

        tap(tab, R.id.fragment_my_about_linear);
        MyAboutActivity about = follow(tab, MyAboutActivity.class);
        // The about text starts with the app version.
        assertTrue(text(about, R.id.activity_my_about_tv).startsWith("Version1.0"));

        tap(tab, R.id.fragment_my_order_linear);
        // Only the target of the order entry is checked; the order screen is not built here.
        assertEquals(OrderActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }
}
