/*
 * Drives the order screens reached from MainActivity's profile tab for the seeded user: the order
 * list, the detail screen for each order kind, booking a shop visit, cancelling, the dealer map
 * and evaluation. openFromMyTab signs in, opens tab 4 and taps an entry, and started then builds
 * whatever activity the last tap launched, so each step follows the app's own intents. Rows are
 * found by their order id text rather than by a fixed position, and tapRow waits out the
 * half-second tap guard before every tap. The static helpers are package-visible, and
 * OldScreensTest uses started and text.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jpeng.jptabbar.JPTabBar;
import com.tortemex.ecargroupon.my.evaluate.EvaluateInfoCheckActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.order.BiJiaOrderDetailActivity;
import com.tortemex.ecargroupon.order.OrderActivity;
import com.tortemex.ecargroupon.order.YiQiOrderDetailActivity;
import com.tortemex.ecargroupon.order.ZheKouOrderDetailActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order jobs, from the order list of the "My" tab, for the seeded user 13800000000: 20180001
 * 折扣 to pay, 20180002 比价 paid, 20180003 bought, 20180004 evaluated, 20180005 比价 to pay,
 * 20180006 一起购 paid.
 */
public class OrderJobsTest extends ServerTestCase {

    /** Signs in the seeded user and opens an entry of MainActivity's "My" tab. */
    static Activity openFromMyTab(ApiServer server, int entry) throws Exception {
        // Signing in before MainActivity is built means the tab opens already showing the
        // signed-in user.
        String phone = "13800000000";
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.requestSmsCode(new RequestHelper(), a, phone);
        waitFor(() -> server.store().smsCode(phone) != null);
        UserSession.login(new RequestHelper(), a, phone, server.store().smsCode(phone));
        waitFor(() -> UserSession.isLoggedIn(RuntimeEnvironment.getApplication()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((JPTabBar) main.findViewById(R.id.JPTabBar)).getChildAt(4).performClick();
        waitFor(() -> main.findViewById(entry) != null);
        // Each call removes one intent, and the loop ends when none is left, so started below sees
        // only the entry's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what MainActivity starts by itself (permission request, city choice)
        }
        Thread.sleep(500); // a second tap within 0.5 s is ignored
        main.findViewById(entry).performClick();
        return started(main);
    }

    static OrderActivity openOrders(ApiServer server) throws Exception {
        // The cast holds only if the order entry starts OrderActivity; otherwise a
        // ClassCastException ends the test.
        OrderActivity orders = (OrderActivity) openFromMyTab(server, R.id.fragment_my_order_linear);
        // Rows load asynchronously; the wait holds until the first answer has filled the list.
        waitFor(() -> rows(orders) > 0);
        return orders;
    }

    static int rows(Activity a) {
        // Counts the adapter's items, not the child views on screen, so rows scrolled out of view
        // are included.
        return ((ListView) a.findViewById(R.id.activity_order_listview)).getAdapter().getCount();
    }

    /** The list position of the order. */
    static int position(OrderActivity orders, String id) {
        // Builds each row with getView and compares its id text, so the result depends on adapter
        // order, not layout; a missing id fails the test with that id.
        ListView list = orders.findViewById(R.id.activity_order_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.item_fragment_order_listview_id_text).equals("订单编号：" + id)) {
                return i;
            }
        }
        throw new AssertionError("no order " + id);
    }

    static View row(OrderActivity orders, String id) {
        ListView list = orders.findViewById(R.id.activity_order_listview);
        // A fresh view built from the adapter, so it shows the data as it stands now, for example
        // after a cancel.
        return list.getAdapter().getView(position(orders, id), null, list);
    }

    /** Taps the order's row (button 0) or a button of the row, and opens what that starts. */
    static Activity tapRow(OrderActivity orders, String id, int button) throws Exception {
        // Button 0 means the whole row, since generated resource ids are never 0.
        ListView list = orders.findViewById(R.id.activity_order_listview);
        // Waits out the half-second guard, so consecutive taps are not dropped.
        Thread.sleep(500);
        if (button == 0) {
            list.performItemClick(row(orders, id), position(orders, id), 0);
        } else {
            row(orders, id).findViewById(button).performClick();
        }
        return started(orders);
    }

    @SuppressWarnings("unchecked")
    static Activity started(Activity from) throws Exception {
        // Consumes the next intent, loads its target by class name and builds it with that intent,
        // so extras arrive; if nothing was started the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searching from the decor view finds any view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void theOrderListOpensEachOrderByItsKind() throws Exception {
        OrderActivity orders = openOrders(server);
        // All six seeded orders are listed on the first tab.
        assertEquals(6, rows(orders));
        // Each order kind opens its own detail class, which then loads its data from the server.
        Activity zheKou = tapRow(orders, "20180001", 0);
        assertTrue(zheKou instanceof ZheKouOrderDetailActivity);
        waitFor(() -> text(zheKou, R.id.activity_zhe_kou_order_detail_title).equals("奥迪A4L 限时折扣团"));
        Activity biJia = tapRow(orders, "20180002", 0);
        assertTrue(biJia instanceof BiJiaOrderDetailActivity);
        waitFor(() -> text(biJia, R.id.activity_bi_jia_order_detail_shop_name).equals("北京宝马中达4S店"));
        Activity yiQi = tapRow(orders, "20180006", 0);
        assertTrue(yiQi instanceof YiQiOrderDetailActivity);
        waitFor(() -> text(yiQi, R.id.activity_yi_qi_order_detail_title).equals("朗逸 一起购"));
        // the "to pay" tab lists the orders whose price is out
        Thread.sleep(500);
        ((TabLayout) orders.findViewById(R.id.activity_order_tablayout)).getTabAt(2).select();
        waitFor(() -> rows(orders) == 2);
    }

    @Test
    public void aPaidOrderBooksItsShopVisitTime() throws Exception {
        OrderActivity orders = openOrders(server);
        Activity detail = tapRow(orders, "20180002", 0);
        // Once loaded, a paid order offers visit booking on its commit button.
        waitFor(() -> text(detail, R.id.activity_bi_jia_order_detail_committv).equals("选择到店时间"));
        detail.findViewById(R.id.activity_bi_jia_order_detail_committv).performClick();
        Activity pick = started(detail);
        pick.findViewById(R.id.activity_select_time_commit).performClick();
        // Committing with no slot ticked gives a toast and keeps the screen open.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pick.findViewById(R.id.activity_select_time_check4)).setChecked(true);
        pick.findViewById(R.id.activity_select_time_commit).performClick();
        waitFor(pick::isFinishing);
        // the detail shows the booked day, afternoon
        String day = ((List<?>) pick.getIntent().getSerializableExtra("list")).get(1).toString();
        // Reopening the detail reloads the order and shows the booked day with the afternoon slot.
        Activity again = tapRow(orders, "20180002", 0);
        waitFor(() -> text(again, R.id.activity_bi_jia_order_detail_appoint_time)
                .equals(DateUtil.formatDate(Long.parseLong(day)) + "  14:00-16:00"));
    }

    @Test
    public void cancellingNeedsAReason() throws Exception {
        OrderActivity orders = openOrders(server);
        Activity giveUp = tapRow(orders, "20180001", R.id.item_fragment_order_listview_cancel);
        giveUp.findViewById(R.id.activity_order_give_up_commit).performClick();
        // Committing without a reason gives a toast and keeps the screen open.
        assertEquals("快去选一个吧", ShadowToast.getTextOfLatestToast());
        ((CheckBox) giveUp.findViewById(R.id.activity_order_give_up_price_check)).setChecked(true);
        giveUp.findViewById(R.id.activity_order_give_up_commit).performClick();
        waitFor(giveUp::isFinishing);
        // The two screens are built separately, so the result is delivered by hand; only the
        // result code is used, making the list reload.
        shadowOf(orders).receiveResult(giveUp.getIntent(), shadowOf(giveUp).getResultCode(), null);
        // A fresh row shows the cancel reason recorded by the server.
        waitFor(() -> text(row(orders, "20180001"), R.id.item_fragment_order_listview_cancel_reason).equals("主动取消"));
    }

    @Test
    public void theDealerMapMarksTheDealer() throws Exception {
        Activity detail = tapRow(openOrders(server), "20180002", 0);
        waitFor(() -> text(detail, R.id.activity_bi_jia_order_detail_shop_name).equals("北京宝马中达4S店"));
        detail.findViewById(R.id.activity_bi_jia_order_detail_show_address).performClick();
        Activity map = started(detail);
        // The first overlay on the map is the dealer's marker, placed at the seeded coordinates.
        LatLng marker = ((MapView) map.findViewById(R.id.activity_map_mapView)).getMap().overlays.get(0).getPosition();
        assertEquals(39.832, marker.latitude, 1e-9);
        assertEquals(116.287, marker.longitude, 1e-9);
    }

    @Test
    public void aBoughtCarIsEvaluatedWithAllStarsAndViewedAfter() throws Exception {
        Activity evaluations = openFromMyTab(server, R.id.fragment_my_evaluate_linear);
        ListView list = evaluations.findViewById(R.id.activity_evaluate_listview);
        // The seeded user has two bought orders: position 0 not yet evaluated, position 1 already
        // evaluated.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // An evaluated order opens the read-only check screen with the stored text.
        list.performItemClick(null, 1, 0);
        Activity check = started(evaluations);
        assertTrue(check instanceof EvaluateInfoCheckActivity);
        waitFor(() -> text(check, R.id.activity_evaluate_info_et).equals("比价很透明，提车顺利。"));

        list.performItemClick(null, 0, 0);
        Activity form = started(evaluations);
        form.findViewById(R.id.activity_evaluate_info_btn).performClick();
        // Submitting with no stars gives a toast and keeps the form open.
        assertEquals("您还没有评星", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap after the looper has run
        for (int star : new int[]{R.id.activity_evaluate_info_star0, R.id.activity_evaluate_info_star1,
                R.id.activity_evaluate_info_star2, R.id.activity_evaluate_info_star3}) {
            ((RatingBar) form.findViewById(star)).setRating(4);
        }
        form.findViewById(R.id.activity_evaluate_info_btn).performClick();
        waitFor(form::isFinishing);
        // Handing the result back makes the list reload, so row 0's button changes to the label
        // for viewing the evaluation.
        shadowOf(evaluations).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("查看评价", text(list.getAdapter().getView(0, null, list), R.id.item_evaluate_btn));
    }
}
