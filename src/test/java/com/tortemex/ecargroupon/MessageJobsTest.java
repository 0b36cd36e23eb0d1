/*
 * Drives the app's message flow under Robolectric against the local ApiServer that ServerTestCase
 * starts for each test. messagesFromMyTab opens MainActivity on its fifth tab, taps the message
 * entry, signs in on the LoginActivity this starts, hands the login result back and builds the
 * MsgeActivity that follows. page and loaded wait for a pager fragment's list to fill, and
 * openMessage builds a MsgInfoActivity from the parcelled intent a row tap starts. The tab field
 * is set by messagesFromMyTab and read later for the unread badge, while lastStarted is written
 * only by openMessage's monitor.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jpeng.jptabbar.JPTabBar;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.my.message.MsgInfoActivity;
import com.tortemex.ecargroupon.my.message.MsgeActivity;
import com.tortemex.ecargroupon.order.ZheKouOrderDetailActivity;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: from the "My" tab's message entry (sign-in first) to the message tabs, a message's
 * detail, its mark-read and the unread badge on the tab.
 */
public class MessageJobsTest extends ServerTestCase {
    /**
     * Set by messagesFromMyTab; the badge test reads the unread count from this window after the
     * message screen has opened.
     */
    private MainActivity tab;
    /**
     * Written by openMessage's monitor with the last started intent rebuilt from a parcel; null
     * until a row has been tapped.
     */
    private Intent lastStarted;

    /** Signs in through the message entry's login gate and follows it to the message screen. */
    private MsgeActivity messagesFromMyTab() throws Exception {
        tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((JPTabBar) tab.findViewById(R.id.JPTabBar)).setSelectTab(4);
        waitFor(() -> tab.findViewById(R.id.fragment_my_msg_rela) != null);
        // Drops the starts recorded so far, so the intent read after the click is the one this tap
        // made.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // 510 ms is just over the 500 ms window in which a repeat tap is dropped.
        Thread.sleep(510);   // the tab's fast-click guard
        tab.findViewById(R.id.fragment_my_msg_rela).performClick();
        // Peeked, not taken, so follow can still take it; the same intent is the request that
        // receiveResult matches below.
        Intent loginIntent = shadowOf(tab).peekNextStartedActivity();
        LoginActivity login = follow(tab, LoginActivity.class);
        String phone = "13800000000";
        ((EditText) login.findViewById(R.id.activity_login_phone_et)).setText(phone);
        login.findViewById(R.id.activity_login_code_btn).performClick();
        // The code request answers on another thread, so the main looper is idled until the
        // server's store holds a code for this phone.
        waitFor(() -> server.store().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.activity_login_code_et)).setText(server.store().smsCode(phone));
        login.findViewById(R.id.activity_login_btn).performClick();
        // Login finishes itself after signing in; its result is then fed to MainActivity as the
        // reply to the original request, and the next start MainActivity makes must be
        // MsgeActivity.
        waitFor(login::isFinishing);
        shadowOf(tab).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return follow(tab, MsgeActivity.class);
    }

    /**
     * Takes the next intent the activity started, fails unless it targets cls, then builds and
     * sets up that screen from it; with no intent started, getComponent fails on null.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Taps a message row and opens its detail from the intent as a device delivers it: parcelled
     * when started (the list marks its own row read right after).
     */
    private MsgInfoActivity openMessage(ListView list, int position) {
        // Sees each start while registered; writing the intent to a Parcel and reading it back
        // gives the detail screen extras that have been through parcelling. Returning null lets
        // the start go on.
        Instrumentation.ActivityMonitor monitor = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                lastStarted = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                return null;
            }
        };
        InstrumentationRegistry.getInstrumentation().addMonitor(monitor);
        // getView builds a fresh row view for the click; the monitor is removed straight after so
        // later starts are not copied.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        InstrumentationRegistry.getInstrumentation().removeMonitor(monitor);
        // Consumes the start Robolectric recorded for the tap, so it is not left for a later
        // getNextStartedActivity such as the one in tapBody.
        shadowOf((Activity) list.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(MsgInfoActivity.class, lastStarted).setup().get();
    }

    /** The message list of the pager's page (0 orders, 1 notices, 2 activities), once loaded. */
    private ListView page(MsgeActivity messages, int index) throws Exception {
        ((TabLayout) messages.findViewById(R.id.activity_msge_tablayout)).getTabAt(index).select();
        return loaded(messages, index);
    }

    /**
     * Waits until the page's fragment has a view and its list adapter holds at least one row,
     * failing after waitFor's ten seconds.
     */
    private static ListView loaded(MsgeActivity messages, int index) throws Exception {
        ViewPager pager = messages.findViewById(R.id.activity_msge_viewpager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> fragment.getView() != null);
        ListView list = fragment.getView().findViewById(R.id.fragment_msg_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Tapping a message's body, then what it started (or null). */
    private static Intent tapBody(MsgInfoActivity info) {
        // Idling runs the click work posted to the main thread before the started intent is read;
        // null means the body started nothing.
        info.findViewById(R.id.activity_msg_info_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(info).getNextStartedActivity();
    }

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readingAnOrderMessageMarksItReadAndLowersTheBadge() throws Exception {
        MsgeActivity messages = messagesFromMyTab();
        View myTab = tab.getWindow().getDecorView();
        // The badge starts at 5 unread; it is read from MainActivity's window, which the message
        // screen does not replace.
        waitFor(() -> "5".equals(text(myTab, R.id.fragment_my_msg_count_tv)));
        TabLayout tabs = messages.findViewById(R.id.activity_msge_tablayout);
        assertEquals("订单通知", tabs.getTabAt(0).getText().toString());

        ListView orders = page(messages, 0);
        loaded(messages, 1); // the page beside it sends its unread counts before the read message does
        MsgInfoActivity info = openMessage(orders, 0);
        assertEquals("订单通知", text(info.getWindow().getDecorView(), R.id.toolbar_title_tv));
        assertEquals("底价已公布，请支付保价金", text(info.getWindow().getDecorView(), R.id.activity_msg_info_title_tv));
        // Opening one unread order message marks it read, so the badge falls by one, from 5 to 4.
        waitFor(() -> "4".equals(text(myTab, R.id.fragment_my_msg_count_tv)));

        Intent order = tapBody(info);
        assertEquals(ZheKouOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order message's body opens the order detail with the order id carried by that
        // message.
        assertEquals("20180001", order.getStringExtra("id"));
    }

    @Test
    public void theTabsOfAMessageScreenThatTheSystemRestoresKeepTheirKinds() throws Exception {
        // restored saves the screen's state, parcels it and builds a new MsgeActivity from it, so
        // the pages come back through the fragment manager.
        MsgeActivity messages = restored(messagesFromMyTab());
        // the restored page 0, which the pager finds again by its tag
        Fragment orders = messages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_msge_viewpager + ":0");
        // The restored page must still load its rows; the TITLE extra of what a row tap starts
        // shows the page kept its kind.
        ListView list = orders.getView().findViewById(R.id.fragment_msg_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("订单通知", shadowOf(messages).getNextStartedActivity().getStringExtra("TITLE"));
    }

    @Test
    public void activityMessagesOpenTheirGroupBuyOrPageAndNoticesNothing() throws Exception {
        MsgeActivity messages = messagesFromMyTab();
        // Page 2 holds activity messages: row 0 leads to the discount sign-up for group buy 101,
        // row 1 to a web page.
        ListView activities = page(messages, 2);
        Intent signUp = tapBody(openMessage(activities, 0));
        assertEquals(ZhekouSignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("101", signUp.getStringExtra("GROUPONID"));
        Intent web = tapBody(openMessage(activities, 1));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.example/activity/carfestival", web.getStringExtra("URL"));

        // A notice on page 1 starts nothing when its body is tapped, so tapBody returns null.
        assertNull(tapBody(openMessage(page(messages, 1), 0)));
    }
}
