/*
 * Drives an order's deposit payment. A row's pay button opens the order detail, whose commit
 * button opens a pay dialog. The chosen option either toasts a failure or starts
 * PaySuccessActivity. PayTask's static result status decides the payment answer. The result screen
 * asks the server only after a delay, so whether the server store marks the order paid before
 * paySuccess advances the clock decides between the success view and the refresh-later toast.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tortemex.ecargroupon.order.OrderActivity;
import com.tortemex.ecargroupon.order.PaySuccessActivity;
import com.tortemex.ecargroupon.order.SalePriceActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.tortemex.ecargroupon.OrderJobsTest.openOrders;
import static com.tortemex.ecargroupon.OrderJobsTest.started;
import static com.tortemex.ecargroupon.OrderJobsTest.tapRow;
import static com.tortemex.ecargroupon.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order: the billing stand-in answers not paid unless the test says otherwise, and the
 * result screen shows the order only once the server has had the payment notice.
 */
public class PayJobsTest extends ServerTestCase {

    /**
     * Runs after every test because the result status and currentInstance are static and would
     * otherwise carry one test's state into the next. 6001 is the answer the tests rely on as not
     * paid.
     */
    @After
    public void notPaid() {
        PayTask.setResultStatus("6001");
        SalePriceActivity.currentInstance = null; // as when its screen is destroyed
    }

    /**
     * Clicks the option with id payKind in the newest dialog. The showing check fails the test
     * when the commit tap opened no dialog, instead of clicking in an older, closed one.
     */
    private void choose(int payKind) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(payKind).performClick();
    }

    /** PaySuccessActivity asks the server three seconds after it opens. */
    private PaySuccessActivity paySuccess(Activity from) throws Exception {
        PaySuccessActivity done = (PaySuccessActivity) started(from);
        // Advances the main looper's clock by three seconds so the delayed server query runs now.
        // Anything the server must hold for that query has to be set before this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return done;
    }

    @Test
    public void theDepositIsPaidOnlyWhenTheBillingServiceSaysSo() throws Exception {
        Activity detail = tapRow(openOrders(server), "20180001", R.id.item_fragment_order_listview_pay);
        // Waits until the order detail has loaded and set the commit button's text before it is
        // tapped.
        waitFor(() -> text(detail, R.id.activity_zhe_kou_order_detail_committv).equals("保价"));
        detail.findViewById(R.id.activity_zhe_kou_order_detail_committv).performClick();
        choose(R.id.layout_pay_dialog_zhifubao);
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.activity_zhe_kou_order_detail_committv).performClick();
        choose(R.id.layout_pay_dialog_weixin);
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the unfinished payment nor the missing WeChat client may start the result
        // screen.
        assertNull(shadowOf(detail).peekNextStartedActivity());

        // paid by the billing service, but no payment notice has reached the server
        PayTask.setResultStatus("9000");
        detail.findViewById(R.id.activity_zhe_kou_order_detail_committv).performClick();
        choose(R.id.layout_pay_dialog_zhifubao);
        // Peeking leaves the start in the queue for paySuccess to pick up.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PaySuccessActivity early = paySuccess(detail);
        waitFor(early::isFinishing);
        assertEquals("支付异常，请稍候刷新订单", ShadowToast.getTextOfLatestToast());

        // paid, and the server has the payment notice when the result screen asks
        detail.findViewById(R.id.activity_zhe_kou_order_detail_committv).performClick();
        choose(R.id.layout_pay_dialog_zhifubao);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Marked paid between the payment answer and the three second query, so the result screen
        // finds the notice.
        server.store().setPaid("20180001");
        PaySuccessActivity done = paySuccess(detail);
        // The id view shows the order number with a P prefix.
        waitFor(() -> text(done, R.id.activity_pay_success_id).equals("P20180001"));
    }

    @Test
    public void aDealersQuoteIsPaidForThatDealer() throws Exception {
        OrderActivity orders = openOrders(server);
        Activity quotes = tapRow(orders, "20180005", R.id.item_fragment_order_listview_pay);
        ListView list = quotes.findViewById(R.id.activity_sale_price_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        quotes.findViewById(R.id.activity_sale_price_baojiajin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layout_baojiajin_dialog_cancel) != null);

        PayTask.setResultStatus("9000");
        // getView builds a fresh row for position 0, the first quote, so its pay button can be
        // clicked without the list being laid out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_sale_price_listview_pay).performClick();
        choose(R.id.layout_pay_dialog_zhifubao);
        waitFor(() -> shadowOf(quotes).peekNextStartedActivity() != null);
        // The payment goes out under the quote's own order id: the order number with a suffix, not
        // the bare number. The server store is still marked under the bare number.
        assertEquals("20180005-3", shadowOf(quotes).peekNextStartedActivity().getStringExtra("orderId"));
        server.store().setPaid("20180005");
        PaySuccessActivity done = paySuccess(quotes);
        waitFor(() -> text(done, R.id.activity_pay_success_shop).equals("北京宝马中达4S店"));
    }
}
