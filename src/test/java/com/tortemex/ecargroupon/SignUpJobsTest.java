/*
 * Drives the three sign-up screens end to end under Robolectric against the ApiServer from
 * ServerTestCase. A tap records a started intent on the application, started finds the next one of
 * a given class, and open or follow builds that screen from it; follow also feeds a picker's
 * result back to its caller, so pickers and login chain in order. form waits for a page fragment's
 * view once the group-buy info has loaded, and tap idles the main looper after each click so the
 * next click is let through. Tests cover success then repeat on a second submit, refusal toasts,
 * restore from saved state and a group buy the server refuses.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.ecargroupon.beans.sianup.SignSuccessBean;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.common.ChooseCityActivity;
import com.tortemex.ecargroupon.home.signup.ChooseCarActivity;
import com.tortemex.ecargroupon.home.signup.ColorActivity;
import com.tortemex.ecargroupon.home.signup.FangshiActivity;
import com.tortemex.ecargroupon.home.signup.HuodongFragment;
import com.tortemex.ecargroupon.home.signup.RenshuFragment;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaCantuanFragment;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignRepeatActivity;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignSuccessActivity;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoCantuanFragment;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoChooseCarActivity1;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignRepeatActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignSuccessActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouCantuanFragment;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignRepeatActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignSuccessActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three kinds of group-buy sign-up, from their callers through login to the success screen,
 * and to the repeat screen on a second try.
 */
public class SignUpJobsTest extends ServerTestCase {
    /**
     * The phone typed into each form and used to sign in; the server's store keeps the SMS code
     * under it.
     */
    private static final String PHONE = "13912345678";

    /**
     * Work done inside a screen that follow opens; it may throw, so waitFor and tap can be used
     * within it.
     */
    interface Tap {
        void on(Activity activity) throws Exception;
    }

    /** Waits for the next started screen of the class, passing over others (the city picker etc.). */
    static Intent started(Class<?> cls) throws Exception {
        // A one-slot array lets the lambda hand back the match. Each poll drains recorded starts
        // up to the match, so intents for other classes are dropped, not kept for later calls.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // (MainActivity also asks for a permission: an intent with no component)
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Builds and sets up the screen from the next started intent for its class, waiting at most
     * waitFor's ten seconds.
     */
    static Activity open(Class<? extends Activity> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Opens the screen the caller started for a result, taps in it and hands its result back. */
    static void follow(Activity caller, Class<? extends Activity> cls, Tap tap) throws Exception {
        // The request is kept because receiveResult matches the result to it; the picker must
        // finish during or after tap, or waitFor fails on time-out.
        Intent request = started(cls);
        Activity picker = Robolectric.buildActivity(cls, request).setup().get();
        tap.on(picker);
        waitFor(picker::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The login screen: asks for the SMS code the server sends and signs in with it. */
    private void signIn(Activity login, String phone) throws Exception {
        // Waits for the sent toast before reading the code, so the store already holds it; the
        // final tap leaves login to finish itself, which follow waits for.
        tap(login.findViewById(R.id.activity_login_code_btn));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.activity_login_code_et)).setText(server.store().smsCode(phone));
        tap(login.findViewById(R.id.activity_login_btn));
    }

    /** A tap, then the main looper runs (ButterKnife lets the next tap through only after that). */
    static void tap(View view) {
        // Without the idle a second tap on the same screen would be swallowed.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Object root, int id) {
        // Accepts an Activity or a View as root; anything else fails the cast.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void type(View form, int nameId, String name, int phoneId, String phone) {
        ((EditText) form.findViewById(nameId)).setText(name);
        ((EditText) form.findViewById(phoneId)).setText(phone);
    }

    /** The sign-up form page, once the group-buy info has come. */
    private static View form(Activity signUp, Class<? extends Fragment> cls) throws Exception {
        // Polls all the activity's fragments; if several match, the last one in the list is kept,
        // and the wait ends only once it also has a view.
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) signUp).getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f)) {
                    found[0] = f;
                }
            }
            return found[0] != null && found[0].getView() != null;
        });
        return found[0].getView();
    }

    /**
     * serial picks a child of the first list by position and car a row of the second list that the
     * first tap fills; follow then hands the pick back to the sign-up screen.
     */
    private void chooseCar(Activity signUp, View form, int buttonId, int serial, int car) throws Exception {
        tap(form.findViewById(buttonId));
        follow(signUp, ChooseCarActivity.class, a -> {
            tap(((ViewGroup) a.findViewById(R.id.activity_choose_car_list_one)).getChildAt(serial));
            shadowOf((ListView) a.findViewById(R.id.activity_choose_car_list_two_listview)).performItemClick(car);
        });
    }

    private static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment1_recycle);
        // More than five adapter items and at least one laid-out child mean the home feed from the
        // server is on screen.
        waitFor(() -> list.getAdapter().getItemCount() > 5 && list.getChildCount() > 0);
        // taps within 500 ms of the last one are dropped (AppUtils.isFastClick)
        Thread.sleep(600);
        // The 600 ms sleep above clears the 500 ms window, so the first tap a test makes is not
        // dropped.
        return main;
    }

    @Test
    public void discountSignUpFromTheHomeBannerGoesThroughLoginToSuccessThenRepeat() throws Exception {
        RecyclerView list = home().findViewById(R.id.fragment1_recycle);
        // Row 0 of the home list holds the banner; its first child is the group holding the pages,
        // which fills once images are set, hence the wait below.
        ViewGroup banner = (ViewGroup) ((Banner) list.getChildAt(0).findViewById(R.id.home_item_ad_banner)).getChildAt(0);
        waitFor(() -> banner.getChildCount() > 0);
        tap(banner.getChildAt(0));
        Activity signUp = open(ZhekouSignUpActivity.class);
        View form = form(signUp, ZhekouCantuanFragment.class);
        assertEquals("奥迪A4L 限时折扣团", text(form, R.id.fragment_zhekou_tuangoumingcheng_tv));
        ListView signedUp = form(signUp, RenshuFragment.class).findViewById(R.id.fragment_renshu_listview);
        waitFor(() -> signedUp.getCount() > 0);
        // The server gives four signed-up people for this group buy.
        assertEquals(4, signedUp.getCount());

        // Serial 0 and car 1 give the model whose name the next line checks.
        chooseCar(signUp, form, R.id.fragment_zhekou_choosecar_btn, 0, 1);
        assertEquals("2018款 40 TFSI 进取型", text(form, R.id.fragment_zhekou_choosecar_chexing_tv));
        type(form, R.id.fragment_zhekou_name_et, "王五", R.id.fragment_zhekou_tel_et, PHONE);
        tap(form.findViewById(R.id.fragment_zhekou_submit_btn));
        // Submitting while signed out starts login first; after sign-in the sign-up is sent and
        // the success screen started.
        follow(signUp, LoginActivity.class, a -> signIn(a, PHONE));

        Intent success = started(ZhekouSignSuccessActivity.class);
        // The date comes from the SignSuccessBean serialized in the intent, so the check compares
        // the screen with DateUtil's format of that same value rather than a fixed string.
        long date = ((SignSuccessBean) success.getSerializableExtra("SIGNSUCCESS")).getData().getExpecteddate();
        Activity done = Robolectric.buildActivity(ZhekouSignSuccessActivity.class, success).setup().get();
        assertEquals(DateUtil.formatChineseMonthDayHourSpaced(date), text(done, R.id.activity_sign_success_date_tv));

        // A second submit, now signed in, goes straight to the repeat screen without login.
        tap(form.findViewById(R.id.fragment_zhekou_submit_btn));
        started(ZhekouSignRepeatActivity.class);
    }

    @Test
    public void priceCompareSignUpFromTheSeriesScreenGoesThroughLoginToSuccessThenRepeat() throws Exception {
        Activity series = Robolectric.buildActivity(SerialCarActivity.class,
                new Intent().putExtra("serialId", "20")).setup().get();
        // The sign-up entry sits in the header's group-buy block, so the wait holds until that
        // block is shown after the series data arrives.
        waitFor(() -> series.findViewById(R.id.head_activity_serial_car_group_view).isShown());
        tap(series.findViewById(R.id.head_activity_serial_car_group_sign));
        Activity signUp = open(BijiaSignUpActivity.class);
        View form = form(signUp, BijiaCantuanFragment.class);

        chooseCar(signUp, form, R.id.fragment_cantuan_choosecar_btn, 0, 0);
        tap(form.findViewById(R.id.fragment_cantuan_color_rela));
        // Picks the second colour, index 1, then confirms; the form shows the colour asserted
        // below.
        follow(signUp, ColorActivity.class, a -> {
            tap(((RecyclerView) a.findViewById(R.id.activty_color_recycler)).getChildAt(1));
            tap(a.findViewById(R.id.activty_color_btn));
        });
        tap(form.findViewById(R.id.fragment_cantuan_gouchefangshi_rela));
        // Index 1 in the purchase-way list fills the field asserted below.
        follow(signUp, FangshiActivity.class, a -> tap(((RecyclerView) a.findViewById(R.id.activity_fangshi_recycler)).getChildAt(1)));
        tap(form.findViewById(R.id.fragment_cantuan_shangpaichengshi_rela));
        follow(signUp, ChooseCityActivity.class, a -> {
            // OK confirms whatever the spinners hold once the province list has loaded; the form
            // then shows the city asserted below.
            waitFor(() -> ((android.widget.Spinner) a.findViewById(R.id.activity_choose_city_sheng_spinner)).getCount() > 0);
            tap(a.findViewById(R.id.activity_choose_city_ok_btn));
        });
        assertEquals("黑色", text(form, R.id.fragment_cantuan_color_tv));
        assertEquals("贷款", text(form, R.id.fragment_cantuan_gouchefangshi_tv));
        assertEquals("北京市", text(form, R.id.fragment_cantuan_shangpaichengshi_tv));

        type(form, R.id.fragment_cantuan_name_et, "王五", R.id.fragment_cantuan_tel_et, PHONE);
        tap(form.findViewById(R.id.fragment_cantuan_submit_btn));
        follow(signUp, LoginActivity.class, a -> signIn(a, PHONE));
        // After sign-in the success screen follows directly.
        Activity done = open(BijiaSignSuccessActivity.class);
        assertEquals("报名成功", text(done, R.id.toolbar_title_tv));

        tap(form.findViewById(R.id.fragment_cantuan_submit_btn));
        // The repeat screen names the car chosen in this sign-up.
        assertEquals("宝马 3系 2019款 320Li M运动套装", text(open(BijiaSignRepeatActivity.class), R.id.activity_sign_repeat_tv));
    }

    @Test
    public void promotionSignUpFromAHomeRowNeedsNoLoginAndRepeats() throws Exception {
        RecyclerView list = home().findViewById(R.id.fragment1_recycle);
        // a screen tall enough for every row
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Laying out at 20000 px tall binds every row, so findViewHolderForAdapterPosition finds
        // rows that would sit off a normal screen.
        list.layout(0, 0, list.getWidth(), 20000);
        View row = null;
        // Walks from position 4 until a row has the wanted promotion title; every row searched
        // must hold that title view, or text fails.
        for (int i = 4; row == null; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            row = "大众品牌周末促销会".equals(text(item, R.id.home_item_promotions_title_tv)) ? item : null;
        }
        tap(row);
        // This form opens straight from the row, with no login asked.
        Activity signUp = open(CuxiaoSignUpActivity.class);
        View form = form(signUp, CuxiaoCantuanFragment.class);

        tap(form.findViewById(R.id.fragment_cuxiao_choosecar_btn));
        follow(signUp, CuxiaoChooseCarActivity1.class, a -> {
            tap(((ViewGroup) a.findViewById(R.id.activity_choose_car_list_one)).getChildAt(0));
            // performItemClick(1) picks the second row of the series list, the series asserted
            // below.
            shadowOf((ListView) a.findViewById(R.id.activity_choose_car_list_two_listview)).performItemClick(1);
        });
        assertEquals("朗逸", text(form, R.id.fragment_cuxiao_choosecar_chexi_tv));
        type(form, R.id.fragment_cuxiao_name_et, "王五", R.id.fragment_cuxiao_tel_et, PHONE);
        tap(form.findViewById(R.id.fragment_cuxiao_submit_btn));
        // No login: the success screen follows the submit directly.
        open(CuxiaoSignSuccessActivity.class);

        tap(form.findViewById(R.id.fragment_cuxiao_submit_btn));
        open(CuxiaoSignRepeatActivity.class);
    }

    /** Opens a sign-up screen with the extra its callers give and returns its form page. */
    private View openForm(Class<? extends Activity> screen, String grouponId, Class<? extends Fragment> page) throws Exception {
        // Opens the screen directly with only the GROUPONID extra its callers give.
        Activity signUp = Robolectric.buildActivity(screen, new Intent().putExtra("GROUPONID", grouponId)).setup().get();
        return form(signUp, page);
    }

    /**
     * Taps the given control and checks the latest toast; each refusal must come before anything
     * is sent.
     */
    private void refused(View form, int submitId, String message) throws Exception {
        tap(form.findViewById(submitId));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormsRefuseMissingFieldsWithTheirMessageAndSendNothing() throws Exception {
        View zhekou = openForm(ZhekouSignUpActivity.class, "101", ZhekouCantuanFragment.class);
        // Refusals follow the form's check order: car, then name, then a valid phone, and a
        // four-digit number is not one.
        refused(zhekou, R.id.fragment_zhekou_submit_btn, "请选择车型");
        chooseCar((Activity) zhekou.getContext(), zhekou, R.id.fragment_zhekou_choosecar_btn, 0, 0);
        refused(zhekou, R.id.fragment_zhekou_submit_btn, "请输入您的姓名");
        type(zhekou, R.id.fragment_zhekou_name_et, "王五", R.id.fragment_zhekou_tel_et, "1234");
        refused(zhekou, R.id.fragment_zhekou_submit_btn, "请输入正确的手机号");

        View bijia = openForm(BijiaSignUpActivity.class, "102", BijiaCantuanFragment.class);
        // On this form the colour row itself refuses while no car is chosen.
        refused(bijia, R.id.fragment_cantuan_color_rela, "请选择车型");
        chooseCar((Activity) bijia.getContext(), bijia, R.id.fragment_cantuan_choosecar_btn, 0, 0);
        // With a car chosen, the submit refuses next for the missing purchase way.
        refused(bijia, R.id.fragment_cantuan_submit_btn, "请选择购车方式");

        View cuxiao = openForm(CuxiaoSignUpActivity.class, "103", CuxiaoCantuanFragment.class);
        refused(cuxiao, R.id.fragment_cuxiao_submit_btn, "请选择品牌或车系");
        // started took the picker starts up to each match, so any start left here would mean a
        // refusal still opened login or a result screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSignUpScreenThatTheSystemRestoresKeepsItsGroupBuyOnEachPage() throws Exception {
        // Each row holds the screen, group-buy id, form page class, title view id and the title
        // the server gives that id.
        Object[][] screens = {
                {ZhekouSignUpActivity.class, "101", ZhekouCantuanFragment.class, R.id.fragment_zhekou_tuangoumingcheng_tv, "奥迪A4L 限时折扣团"},
                {BijiaSignUpActivity.class, "102", BijiaCantuanFragment.class, R.id.fragment_bijia_tuangoumingcheng_tv, "宝马3系/X3 经销商比价团"},
                {CuxiaoSignUpActivity.class, "103", CuxiaoCantuanFragment.class, R.id.fragment_cuxiao_tuangoumingcheng_tv, "大众品牌周末促销会"}};
        for (Object[] screen : screens) {
            Class<? extends Fragment> formPage = (Class<? extends Fragment>) screen[2];
            // restored rebuilds the screen from its parcelled saved state; the checks then show
            // the form, the signed-up list and, for the discount screen, its notes image come back
            // for the same group buy.
            Activity signUp = restored((Activity) openForm((Class<? extends Activity>) screen[0], (String) screen[1], formPage).getContext());
            assertEquals(screen[4], text(form(signUp, formPage), (int) screen[3]));
            ListView signedUp = form(signUp, RenshuFragment.class).findViewById(R.id.fragment_renshu_listview);
            waitFor(() -> signedUp.getCount() > 0);
            if (signUp instanceof ZhekouSignUpActivity) {
                ImageView notes = form(signUp, HuodongFragment.class).findViewById(R.id.fragment_huodong_imgv);
                // getCreatedFromResId tells which drawable resource the notes image was given.
                assertEquals(R.drawable.activity_notes_zhekou, shadowOf(notes.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void anEndedGroupBuyIsRefusedByTheServerAndTheFormSaysSo() throws Exception {
        // Group buy 104 is refused as ended; the refusal arrives only after login, as a toast, and
        // no result screen starts.
        View form = openForm(ZhekouSignUpActivity.class, "104", ZhekouCantuanFragment.class);
        chooseCar((Activity) form.getContext(), form, R.id.fragment_zhekou_choosecar_btn, 0, 0);
        type(form, R.id.fragment_zhekou_name_et, "王五", R.id.fragment_zhekou_tel_et, PHONE);
        tap(form.findViewById(R.id.fragment_zhekou_submit_btn));
        follow((Activity) form.getContext(), LoginActivity.class, a -> signIn(a, PHONE));
        waitFor(() -> "团购报名已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
