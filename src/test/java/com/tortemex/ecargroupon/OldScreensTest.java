/*
 * Exercises the older screens against the test server: the cost calculators reached from the price
 * notice, the old group-buy sign-up through SMS validation, and the old order list with its pay
 * and grade buttons. Screens are either built directly with open or reached through started,
 * shared from OrderJobsTest, which builds whatever the last tap launched. signIn logs the seeded
 * user in through UserSession so that requests carry a user. Calculator choices live in the
 * PriceStatistics singleton, so they carry over between calculator screens.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.tortemex.ecargroupon.choosecar.ChooseCarActivity1;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.order.OrderDetailActivity;
import com.tortemex.ecargroupon.order.OrderGradeDetailActivity;
import com.tortemex.ecargroupon.order.OrderListActivity;
import com.tortemex.ecargroupon.order.SelectShopTimeActivity;
import com.tortemex.ecargroupon.pay.PriceNoticeActivity;
import com.tortemex.ecargroupon.persondetail.CalculateNecessaryActivity;
import com.tortemex.ecargroupon.persondetail.CalculateSafeActivity;
import com.tortemex.ecargroupon.signup.GroupOnDetails;
import com.tortemex.ecargroupon.signup.SignUpSuccessActivity;
import com.tortemex.ecargroupon.signup.SignUpValidateActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.PriceStatistics;
import com.tortemex.ecargroupon.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.tortemex.ecargroupon.OrderJobsTest.started;
import static com.tortemex.ecargroupon.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older-generation screens' own jobs against the server stand-in: the cost calculators, the
 * old sign-up and the old order list (the seeded user 13800000000: 20180001 to pay in 101,
 * 20180003 bought and not evaluated).
 */
public class OldScreensTest extends ServerTestCase {

    /**
     * The bare activity hosts the session flow's toasts; the two waits cover the code reaching the
     * server and then the login completing.
     */
    private void signIn(String phone) throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.requestSmsCode(new RequestHelper(), a, phone);
        waitFor(() -> server.store().smsCode(phone) != null);
        UserSession.login(new RequestHelper(), a, phone, server.store().smsCode(phone));
        waitFor(() -> UserSession.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass overrides any component in the intent, so callers pass only extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling runs the spinner's selection listener, so dependent texts are updated before they
        // are asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theCalculatorsPriceThePublishedPrice() throws Exception {
        signIn("13800000000");
        PriceNoticeActivity notice = open(PriceNoticeActivity.class, new Intent().putExtra("GROUPONID", "101"));
        // The published price arrives from the server, so the calculators below are opened only
        // after it is shown.
        waitFor(() -> text(notice, R.id.price_notice_tuangou_tv).equals("￥277,800"));
        notice.findViewById(R.id.price_notice_baojia_tv).performClick();
        Activity necessary = started(notice);
        assertTrue(necessary instanceof CalculateNecessaryActivity);
        // 277800 / 1.17 = 237435.9, a tenth of that is 23743.6, shown rounded as 23744.
        assertEquals("23744元", text(necessary, R.id.gouZhiTextView)); // 277800 / 1.17 × 10%
        select(necessary, R.id.calculateNecessaryUseSpinner, 2);
        select(necessary, R.id.calculateNecessarySafeSpinner, 1);
        // The two selections change the two fixed fees shown below them.
        assertEquals("480元", text(necessary, R.id.cheChuanTextView));
        assertEquals("1100元", text(necessary, R.id.jiaoQiangTextView));

        // Built without extras, so the price it works from must come from state left by the
        // screens above.
        CalculateSafeActivity safe = open(CalculateSafeActivity.class, new Intent());
        // 277800 × 1.088% = 3022.5, plus 459 gives 3481.5, shown as 3481.
        assertEquals("3481元", text(safe, R.id.cheLiangSunShiTextView)); // 459 + 1.088%
        select(safe, R.id.diSanZheSpinner, 2);
        select(safe, R.id.boLiSpinner, 1);
        assertEquals("1204元", text(safe, R.id.diSanZheTextView));
        // 277800 × 0.15% = 416.7, shown as 417.
        assertEquals("417元", text(safe, R.id.boLiTextView)); // 国产 0.15%
        ((CheckBox) safe.findViewById(R.id.buJiChectBox)).setChecked(true);
        // Ticking the box writes straight to the PriceStatistics singleton.
        assertTrue(PriceStatistics.getInstance().isNoDeductibleChecked());
        // the choices stay for the next time the calculator opens
        assertEquals(2, ((Spinner) open(CalculateNecessaryActivity.class, new Intent())
                .findViewById(R.id.calculateNecessaryUseSpinner)).getSelectedItemPosition());
    }

    @Test
    public void theOldSignUpChoosesACarChecksTheFieldsAndSignsUpWithTheSmsCode() throws Exception {
        // The old sign-up needs no session; the screen loads the group-buy by GROUPONID.
        GroupOnDetails details = open(GroupOnDetails.class, new Intent().putExtra("GROUPONID", "101"));
        waitFor(() -> text(details, R.id.groupon_details_title_tv).equals("奥迪A4L 限时折扣团"));
        details.findViewById(R.id.quick_signup_btn).performClick();
        // With an empty form the name is checked first.
        assertEquals("请填写您的真实姓名", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.groupon_details_choosecar_rela).performClick();
        // Peeked before started consumes it, so the request intent is still available for
        // receiveResult.
        Intent choose = shadowOf(details).peekNextStartedActivity();
        assertEquals(ChooseCarActivity1.class.getName(), started(details).getClass().getName());
        // the picker's own lines are blank strings in the first commit (Color.parseColor("") throws
        // on a tap), so its answer, series 0 and model 1, is handed back as it would send it
        shadowOf(details).receiveResult(choose, 101, new Intent().putExtra("INDEXCHEXI", 0).putExtra("INDEXCHEXING", 1));
        // The chosen indices are resolved against the loaded group-buy, giving the model label of
        // series 0, model 1.
        assertEquals("2018款 40 TFSI 进取型", text(details, R.id.groupon_details_choosecar_chexing_tv));

        ((EditText) details.findViewById(R.id.quick_signup_name_et)).setText("李四");
        ((EditText) details.findViewById(R.id.quick_signup_tel_et)).setText("1390000");
        details.findViewById(R.id.quick_signup_btn).performClick();
        // A seven-digit phone is rejected with a toast, and nothing is started.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        ((EditText) details.findViewById(R.id.quick_signup_tel_et)).setText("13900000001");
        details.findViewById(R.id.quick_signup_btn).performClick();
        // With valid fields the button starts the validation screen, and that screen requests a
        // code for the phone.
        SignUpValidateActivity validate = (SignUpValidateActivity) started(details);
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) validate.findViewById(R.id.signup_validate_et)).setText("000000x");
        validate.findViewById(R.id.signup_validate_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) validate.findViewById(R.id.signup_validate_et)).setText(server.store().smsCode("13900000001"));
        validate.findViewById(R.id.signup_validate_btn).performClick();
        waitFor(validate::isFinishing);
        // A correct code finishes validation and starts the success screen.
        SignUpSuccessActivity success = (SignUpSuccessActivity) started(validate);
        JSONObject order = server.store().orders("phone", "13900000001").get(0);
        // The stored order records the car id of the model chosen above.
        assertEquals("1002", order.getString("carid"));
        // The success screen shows the order's expected time, formatted the same way DateUtil does
        // it.
        assertEquals(DateUtil.formatDate(order.getLongValue("expectedtime")), text(success, R.id.signup_success_time_tv));
    }

    @Test
    public void theOldOrderListOpensTheOrderPaysThePriceAndGradesTheBoughtCar() throws Exception {
        signIn("13800000000");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.orderListListView);
        waitFor(() -> list.getAdapter().getCount() == 8); // the refresh header, 6 orders, the footer
        // Position 3 is the row of order 20180001; the row is built by getView, so its texts and
        // buttons can be used directly.
        View paying = list.getAdapter().getView(3, null, list);
        assertEquals("订单编号：20180001", text(paying, R.id.orderListEnrolmentId));
        assertEquals("当前进度：价格公布", text(paying, R.id.orderListProgressText));
        // The row view is passed to the click so that the listener gets its data.
        list.performItemClick(paying, 3, 3);
        Activity detail = started(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        // Built on its own with time "0"; the two day boxes exclude each other, so checking the
        // second clears the first.
        SelectShopTimeActivity times = open(SelectShopTimeActivity.class, new Intent().putExtra("time", "0"));
        CheckBox firstDay = times.findViewById(R.id.selectShopTimeOne), secondDay = times.findViewById(R.id.selectShopTimeTwo);
        firstDay.performClick();
        secondDay.performClick();
        assertTrue(secondDay.isChecked() && !firstDay.isChecked());
        // The pay button starts the price notice for the order's group-buy.
        paying.findViewById(R.id.orderListPay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PriceNoticeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("101", pay.getStringExtra("GROUPONID"));

        // Position 4 holds order 20180003, the one bought and not yet evaluated.
        View bought = list.getAdapter().getView(4, null, list);
        assertEquals("订单编号：20180003", text(bought, R.id.orderListEnrolmentId));
        bought.findViewById(R.id.orderListGradeOrder).performClick();
        OrderGradeDetailActivity grade = (OrderGradeDetailActivity) started(orders);
        grade.findViewById(R.id.orderGradeDetailCommit).performClick();
        // Committing before any star is set gives a toast and sends nothing.
        waitFor(() -> "请为每一项打分".equals(ShadowToast.getTextOfLatestToast()));
        for (int bar : new int[] { R.id.orderGradeDetailPrice, R.id.orderGradeDetailExperience, R.id.orderGradeDetailService, R.id.orderGradeDetailGift }) {
            ((RatingBar) grade.findViewById(bar)).setRating(4);
        }
        RatingBar price = grade.findViewById(R.id.orderGradeDetailPrice);
        // Down and up share one timestamp, so the pair reads as a tap.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) { // a finger on the second star
            // With five stars each one spans a fifth of the width, so x at 35% lies on the second;
            // this touch replaces the rating of 4 set in code.
            price.dispatchTouchEvent(MotionEvent.obtain(t, t, action, price.getWidth() * 0.35f, price.getHeight() / 2f, 0));
        }
        grade.findViewById(R.id.orderGradeDetailCommit).performClick();
        waitFor(grade::isFinishing);
        // The stored price is 2 from the touch, while the other bars keep the 4 set in code.
        assertEquals(2, server.store().orders("enrolmentid", "20180003").get(0).getJSONObject("evaluation").getIntValue("price"));
        assertEquals(4, server.store().orders("enrolmentid", "20180003").get(0).getJSONObject("evaluation").getIntValue("gift"));
    }
}
