/*
 * Drives the home tab of MainActivity under Robolectric against the test server from
 * ServerTestCase, and checks the feed's header rows and group-buy rows and the screens they start.
 * The static helpers are shared, and LiveJobsTest imports mainOnTab, tap, started, text and drag.
 * mainOnTab builds the activity, drains the launches queued at start-up and waits for the first
 * server answer. tap, row and started then act as a user and read what the activity queued. picker
 * and pickRow build the chosen screen and, when it finishes, feed its result back to MainActivity.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseRecyclerAdapter;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.choosecar.ChooseBrandCarActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.my.message.MsgeActivity;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import com.tortemex.ecargroupon.net.RequestHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (job 1): the city's feed from the server, its rows and what they open.
 */
public class HomeJobsTest extends ServerTestCase {

    /** MainActivity on the given tab, once that tab's list has the server's rows. */
    static MainActivity mainOnTab(int tab, int listId) throws Exception {
        // setup() runs the full create, start and resume sequence, so the tab fragments exist and
        // their first requests are sent before the loop below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity pops one queued intent per call, so looping until null empties
        // the queue and a later started() call sees only the intents caused by the test's own
        // taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request and the city picker of a first start
        }
        // The list is looked up only after selecting the tab and waiting, because the view can be
        // absent until the tab's content is shown.
        main.selectTab(tab);
        waitFor(() -> main.findViewById(listId) != null);
        // A ListView counts as loaded once it has child views; a RecyclerView counts as loaded
        // once its BaseRecyclerAdapter has either a footer or an empty view.
        View list = main.findViewById(listId);
        // the lists set their footer or empty view on the first answer
        waitFor(() -> list instanceof ListView ? ((ListView) list).getChildCount() > 0
                : ((BaseRecyclerAdapter) ((RecyclerView) list).getAdapter()).getFooterView() != null
                || ((BaseRecyclerAdapter) ((RecyclerView) list).getAdapter()).getEmptyView() != null);
        return main;
    }

    /** A user's tap: later than the app's fast-click window, then the screen settles. */
    static void tap(View view) throws Exception {
        // 510 ms is just past the 500 ms window in which the app drops a repeated tap, so
        // back-to-back tap calls each register, at half a second of real time per tap.
        Thread.sleep(510);
        view.performClick();
        // The condition is already true, so this call is used only for whatever settling waitFor
        // does before its first check.
        waitFor(() -> true);
    }

    /**
     * A RecyclerView binds holders only for laid-out positions and
     * findViewHolderForAdapterPosition returns null otherwise, hence the scroll and the wait
     * before reading itemView.
     */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must name a TextView under root; a missing view throws a NullPointerException, which
     * fails the test.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, checked to be of the given class. */
    static Intent started(Activity from, Class<?> screen) throws Exception {
        // peek leaves the intent queued so that the following get pops that same intent; the
        // assertion compares the class name of the component the intent targets.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The picker the button starts. */
    static Activity picker(Activity main, int button, Class<? extends Activity> screen) throws Exception {
        tap(main.findViewById(button));
        // Robolectric only records started intents and does not launch them, so the picker is
        // built and set up by hand from the queued intent.
        return Robolectric.buildActivity(screen, started(main, screen)).setup().get();
    }

    /** Taps the picker's row at the list position; a picker that closes hands its choice back. */
    static void pickRow(Activity main, Activity chooser, int listId, int position) throws Exception {
        ListView list = chooser.findViewById(listId);
        // getChildAt indexes only the rows created so far, so this waits until the row at position
        // exists.
        waitFor(() -> list.getChildCount() > position);
        // performItemClick goes through the list's OnItemClickListener as a touch on that row
        // would.
        list.performItemClick(list.getChildAt(position), position, 0);
        // Only a finishing picker has a result, and receiveResult delivers its code and intent to
        // main's onActivityResult as if it had returned.
        if (chooser.isFinishing()) {
            shadowOf(main).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        }
    }

    /** A finger drag on the view from y0 to y1 (ends by lifting the finger). */
    static void drag(View view, float y0, float y1) throws Exception {
        // Every event shares the down time t, which marks them as one gesture; event times step 10
        // ms apart and the up comes at t+120.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // Ten MOVE events split the distance evenly, so for y0=20 and y1=300 each step moves 28
        // px: 48, 76, and so on up to 300.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
        // Advancing the main looper's clock by 300 ms lets animations and delayed callbacks posted
        // by the gesture run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The banner container's first child is used as the ViewPager, and more than one child in it
     * means its page views have been added.
     */
    private ViewPager banner(Activity main) throws Exception {
        waitFor(() -> ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_item_ad_banner)).getChildAt(0)).getChildCount() > 1);
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.home_item_ad_banner)).getChildAt(0);
    }

    @Test
    public void homeTabShowsTheCitysFeedAndAPromotionOpensItsSignUp() throws Exception {
        // Tab 0 is the home tab, and its RecyclerView is the feed the rest of the test reads.
        MainActivity main = mainOnTab(0, R.id.fragment1_recycle);
        RecyclerView feed = main.findViewById(R.id.fragment1_recycle);
        assertEquals("北京市", text(main.findViewById(android.R.id.content), R.id.fragment1_location_tv));
        // getCount is the pager adapter's page count, three banner entries, not the number of
        // attached child views.
        assertEquals(3, banner(main).getAdapter().getCount());
        assertEquals("奥迪", text(main.findViewById(R.id.home_item_brand_recycler), R.id.home_item_brand_item_tv));
        assertEquals("30.58-39.68万", text(main.findViewById(R.id.home_item_series_recycler), R.id.home_item_series_item_price_tv));
        // four header rows, the city's five group-buys, the footer
        assertEquals(10, feed.getAdapter().getItemCount());
        // With the header rows at positions 0 to 3, adapter position 4 is the first group-buy and
        // 7 is the fourth, whose group-buy has ended.
        View first = row(feed, 4);
        assertEquals("大众品牌周末促销会", text(first, R.id.home_item_promotions_title_tv));
        assertEquals("已有1人报名", text(first, R.id.home_item_promotions_count_tv));
        assertEquals("团购结束", text(row(feed, 7), R.id.home_item_promotions_btn));

        // A promotion row starts CuxiaoSignUpActivity, with the group-buy id passed as a string in
        // GROUPONID.
        tap(row(feed, 4));
        assertEquals("103", started(main, CuxiaoSignUpActivity.class).getStringExtra("GROUPONID"));
    }

    @Test
    public void bannerPagesOpenTheSignUpOrTheSharableWebPage() throws Exception {
        MainActivity main = mainOnTab(0, R.id.fragment1_recycle);
        ViewPager banner = banner(main);
        // The first banner page is a discount group-buy, so it opens ZhekouSignUpActivity and not
        // the promotion screen that feed rows use.
        tap(banner.getChildAt(0));
        assertEquals("101", started(main, ZhekouSignUpActivity.class).getStringExtra("GROUPONID"));
        // Without smooth scrolling the pager moves at once. The loop then taps the child whose
        // left edge equals the scroll offset, which is the page on screen, because child index
        // need not equal page index.
        banner.setCurrentItem(1, false);
        waitFor(() -> true);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                tap(banner.getChildAt(i));
            }
        }
        // The second banner page carries a link, so it opens the web screen with its URL and the
        // WAPSHARE source marker.
        Intent web = started(main, WebViewActivity.class);
        assertEquals("http://m.example/activity/carfestival", web.getStringExtra("URL"));
        assertEquals("WAPSHARE", web.getStringExtra("from"));
    }

    @Test
    public void brandsAndSeriesOpenTheBuyListOrTheSeriesPage() throws Exception {
        MainActivity main = mainOnTab(0, R.id.fragment1_recycle);
        // Child 1 is the second laid-out brand in the strip, named 宝马 in the server data.
        tap(((RecyclerView) main.findViewById(R.id.home_item_brand_recycler)).getChildAt(1));
        assertEquals("宝马", ((CarBean) started(main, BuyCarActivity.class).getSerializableExtra("bean")).getBrandName());

        // a series with a running group-buy in the city opens the buy list filtered to it
        tap(((RecyclerView) main.findViewById(R.id.home_item_series_recycler)).getChildAt(1));
        // The bean carries the brand and series ids as strings, alongside the names.
        CarBean bean = (CarBean) started(main, BuyCarActivity.class).getSerializableExtra("bean");
        assertEquals("2", bean.getBrandId());
        assertEquals("20", bean.getSerialId());

        // "more brands": the brand picked comes back and opens the buy list
        pickRow(main, picker(main, R.id.home_item_brand_gdpp_linear, ChooseBrandCarActivity.class), R.id.activity_choose_brand_car_brand_list, 1);
        // Row 1 of the brand list yields 奥迪, the same brand as the first item of the home strip.
        assertEquals("奥迪", ((CarBean) started(main, BuyCarActivity.class).getSerializableExtra("bean")).getBrandName());

        // in 上海 宝马3系 has no group-buy: it opens its series page (the city list: the header,
        // B 北京市, G 广州市, S 上海市)
        pickRow(main, picker(main, R.id.fragment1_location_linear, com.tortemex.ecargroupon.common.CityActivity.class), R.id.city_listview, 6);
        RecyclerView feed = main.findViewById(R.id.fragment1_recycle);
        // The new city's feed has 7 items, not Beijing's 10, and that change is the sign the feed
        // has reloaded.
        waitFor(() -> feed.getAdapter().getItemCount() == 7);
        // The series strip is looked up inside feed row 2, so the view read belongs to the
        // reloaded feed.
        RecyclerView series = row(feed, 2).findViewById(R.id.home_item_series_recycler);
        tap(series.getChildAt(1));
        // In 上海 the same tap on series 20 opens SerialCarActivity with serialId instead of the buy
        // list.
        assertEquals("20", started(main, SerialCarActivity.class).getStringExtra("serialId"));
    }

    @Test
    public void theMessageIconAsksForLoginFirstAndTheUnreadDotFollowsTheServer() throws Exception {
        MainActivity main = mainOnTab(0, R.id.fragment1_recycle);
        View dot = main.findViewById(R.id.fragment1_msg_img_dian);
        // Before any login the unread dot is hidden.
        assertEquals(View.GONE, dot.getVisibility());
        tap(main.findViewById(R.id.fragment1_msg_rela));
        // While logged out, the message entry starts LoginActivity instead of the messages.
        Intent login = started(main, LoginActivity.class);

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.activity_login_phone_et)).setText("13800000000");
        tap(screen.findViewById(R.id.activity_login_code_btn));
        // The login needs the code the server issued, so this waits until the store has it rather
        // than typing a null.
        waitFor(() -> server.store().smsCode("13800000000") != null);
        ((EditText) screen.findViewById(R.id.activity_login_code_et)).setText(server.store().smsCode("13800000000"));
        tap(screen.findViewById(R.id.activity_login_btn));
        // isFinishing turns true once the login screen finishes after a successful sign-in.
        waitFor(screen::isFinishing);
        // the login broadcast makes the app ask for the unread count (index 44)
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // Handing the login result back to MainActivity makes it go on to the message screen the
        // user first asked for.
        shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        started(main, MsgeActivity.class);

        // Once logged in, the same entry goes straight to MsgeActivity without the login gate.
        tap(main.findViewById(R.id.fragment1_msg_rela));
        started(main, MsgeActivity.class);
    }

    @Test
    public void pullingDownReloadsPageOneAndPullingUpAtTheEndLoadsTheNextPage() throws Exception {
        MainActivity main = mainOnTab(0, R.id.fragment1_recycle);
        RecyclerView feed = main.findViewById(R.id.fragment1_recycle);
        View refresh = main.findViewById(R.id.fragment1_refreshview);
        // someone signs up for the promotion meanwhile
        Map<String, String> signUp = new HashMap<>();
        signUp.put("grouponid", "103");
        signUp.put("name", "李四");
        signUp.put("phone", "13712345678");
        signUp.put("signinfo", "大众 迈腾");
        // An AtomicBoolean makes the flag set in the callback visible to the waiting test,
        // whatever thread runs the callback.
        AtomicBoolean done = new AtomicBoolean();
        // The sign-up goes through the app's own RequestHelper, so the server's count for
        // group-buy 103 rises before the refresh.
        new RequestHelper().request(main, 5, signUp, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                done.set(true);
            }

            @Override
            public void onStatusError(String result) {
            }

            @Override
            public void onError() {
            }
        });
        waitFor(done::get);
        // A drag from y 20 down to 300 is a pull-down on the refresh view, which reloads page one.
        drag(refresh, 20, 300);
        // The new count appears only after page one is reloaded, with 已有1人报名 becoming 已有2人报名.
        waitFor(() -> "已有2人报名".equals(text(row(feed, 4), R.id.home_item_promotions_count_tv)));

        // Reaching position 9, the footer, puts the list at its end, where a pull-up asks for the
        // next page.
        row(feed, 9);
        // A drag from y 300 up to 20 is a pull-up.
        drag(refresh, 300, 20);
        // page 2 is empty: the list is complete
        waitFor(() -> "没有更多了".equals(((TextView) ((ViewGroup) row(feed, 9)).getChildAt(1)).getText().toString()));
        // The item count stays at 10 because an empty page adds no rows and only changes the
        // footer text.
        assertEquals(10, feed.getAdapter().getItemCount());
    }
}
