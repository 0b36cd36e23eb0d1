/*
 * Walks the choose-car flow through real screens under Robolectric. The main screen's middle
 * button opens the brand list, a hot series opens SerialCarActivity, and each further screen is
 * built through started and next from the intent the previous one started. The helpers build rows
 * straight from adapters, sleep past AppUtils' fast-click guard, and wait for lists that load from
 * the inherited server. Compare-list state lives in AppUtils: it is read back through
 * getCompareCars and seeded through saveCompareCars, so a test can set it up before opening a
 * screen. Picker results are handed back by hand through returnResult, since Robolectric does not
 * deliver a finished activity's result on its own.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.ecargroupon.View.CHScrollView;
import com.tortemex.ecargroupon.anim.wavesidebar.WaveSideBarView;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.choosecar.AskPriceActivity;
import com.tortemex.ecargroupon.choosecar.CarActivity;
import com.tortemex.ecargroupon.choosecar.CarSaleActivity;
import com.tortemex.ecargroupon.choosecar.ChooseBrandCarActivity;
import com.tortemex.ecargroupon.choosecar.CompareActivity;
import com.tortemex.ecargroupon.choosecar.CompareAddActivity;
import com.tortemex.ecargroupon.choosecar.ConfigActivity;
import com.tortemex.ecargroupon.choosecar.PicActivity;
import com.tortemex.ecargroupon.choosecar.PraiseActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.sharelibrary.ShareEcarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a car from the main screen's tab 2: brands, a series, a model, its configuration and
 * the compare list, against the server stand-in.
 */
public class ChooseCarJobsTest extends ServerTestCase {

    /**
     * Reads a TextView's text under root; throws if the id is missing or the view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so ids in the toolbar can be found as well as those
     * in the content.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Builds a new row from the adapter with no view to recycle, so it reflects the adapter's data
     * even for rows not on screen. Each call makes a separate view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap on a list or grid row; AppUtils.isFastClick lets one through per half second. */
    private static void tap(AdapterView<?> list, int position) throws Exception {
        // 510 ms clears the half-second window with a little to spare. This is a real sleep, not
        // an advance of the looper clock.
        Thread.sleep(510);
        // Clicks with a freshly built row view and id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static ListView loaded(Activity activity, int id) throws Exception {
        waitFor(() -> {
            ListView list = activity.findViewById(id);
            // More than one row is required, so a list holding a single row does not yet count as
            // loaded.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        // The list is looked up again because the lambda's local cannot be returned out of
        // waitFor.
        return activity.findViewById(id);
    }

    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls read
        // consecutive starts. If nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // setup runs create, start and resume with the started intent, so the new screen sees the
        // same extras the caller sent.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Hands the result a picker finished with back to the screen that started it. */
    private static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        // The picker's own intent is the one the caller started it with, which lets Robolectric
        // match the result to the caller's request.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Lets the fly-to-PK animation run to its end. */
    private static void flyEnd() {
        // Advances only the main looper's clock, by 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private MainActivity chooseTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // midImg opens tab 2; the wait returns once the brand list has at least two rows.
        main.findViewById(R.id.midImg).performClick();
        loaded(main, R.id.fragment_choose_car_brand_list);
        return main;
    }

    /** Tab 2, then the first hot series (奥迪A4L). */
    private SerialCarActivity openSeries() throws Exception {
        MainActivity main = chooseTab();
        tap((AdapterView<?>) main.findViewById(R.id.head_fragment_choose_car_brand_list_hot_car), 0);
        SerialCarActivity series = next(main, SerialCarActivity.class);
        // Row 2 is the first model, so the wait holds until at least three rows exist.
        waitFor(() -> ((ListView) series.findViewById(R.id.activity_serial_car_listview)).getAdapter().getCount() > 2);
        return series;
    }

    /** In the compare picker: a brand row, then a series row; gives that row's list of models. */
    private ViewGroup models(ChooseBrandCarActivity picker, int brandRow, int seriesRow) throws Exception {
        ListView brands = loaded(picker, R.id.activity_choose_brand_car_brand_list);
        // The brand click loads that brand's series into a second list on the same picker.
        brands.performItemClick(row(brands, brandRow), brandRow, 0);
        ListView serials = loaded(picker, R.id.activity_choose_brand_car_car_type_list);
        serials.performItemClick(row(serials, seriesRow), seriesRow, 0);
        int id = R.id.item_head_fragment_choose_car_list_item_car_layout;
        // Each call builds a new row view, so the wait sees the models as soon as the adapter has
        // them; the returned layout is another fresh copy.
        waitFor(() -> ((ViewGroup) row(serials, seriesRow).findViewById(id)).getChildCount() > 0);
        return row(serials, seriesRow).findViewById(id);
    }

    private static List<String> compareIds() {
        List<String> ids = new ArrayList<>();
        // Ids come out in stored order, so a test can compare the whole list: for example [1001,
        // 2001] after 2001 is added to 1001.
        for (CarBean car : AppUtils.getCompareCars()) {
            ids.add(car.getCarId());
        }
        return ids;
    }

    private static int attentionIcon(Activity series) {
        // The resource id the background was created from tells followed (guanzhu) from unfollowed
        // (guanzhu_1).
        return shadowOf(series.findViewById(R.id.head_activity_serial_car_attention_img).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theBrandListJumpsByLetterAndABrandShowsItsSeries() throws Exception {
        MainActivity main = chooseTab();
        ListView brands = main.findViewById(R.id.fragment_choose_car_brand_list);
        // One leading row and section A's head come first, so 奥迪 is row 2.
        assertEquals("奥迪", text(row(brands, 2), R.id.item_head_fragment_choose_car_brand_list_item_title));
        assertEquals(3, ((AdapterView<?>) main.findViewById(R.id.head_fragment_choose_car_brand_list_hot_brand)).getCount());
        // the bottom of the side bar is the last letter, F: its section starts after A(1), B(2), D(1)
        WaveSideBarView bar = main.findViewById(R.id.fragment_choose_car_blade);
        long t = SystemClock.uptimeMillis();
        // An ACTION_DOWN at the bar's bottom-right corner lands on its last letter, F.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() - 1, 0));
        // One leading row, then each section's head plus its brands: A 1+1=2, B 1+2=3, D 1+1=2.
        // That puts F's head at 8, with 丰田 following at row 9.
        assertEquals(1 + 2 + 3 + 2, brands.getSelectedItemPosition());

        tap(brands, 2);
        ListView serials = loaded(main, R.id.fragment_choose_car_car_type_list);
        assertEquals(View.VISIBLE, serials.getVisibility());
        assertEquals("奥迪", text(main, R.id.item_head_fragment_choose_car_car_list_text));
        // Row 1 of the series list is the first maker section.
        assertEquals("一汽-大众奥迪", text(row(serials, 1), R.id.item_head_fragment_choose_car_list_section_text));
        tap(serials, 3);
        // Series row 3 carries serialId "11" as a String extra.
        assertEquals("11", started(main, SerialCarActivity.class).getStringExtra("serialId"));
    }

    @Test
    public void theBrandListShowsTheLastAnswerWhenTheServerIsAway() throws Exception {
        chooseTab();
        // The first chooseTab lets the app keep the brand answer; with the server stopped, the new
        // screen can only show what was kept.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.midImg).performClick();
        ListView brands = loaded(main, R.id.fragment_choose_car_brand_list);
        // Row 9 is 丰田, the first brand after F's head at row 8.
        assertEquals("丰田", text(row(brands, 9), R.id.item_head_fragment_choose_car_brand_list_item_title));
    }

    @Test
    public void aSeriesShowsItsModelsByYearAndLeadsToItsPages() throws Exception {
        SerialCarActivity series = openSeries();
        ListView list = series.findViewById(R.id.activity_serial_car_listview);
        assertEquals("奥迪A4L", text(series, R.id.toolbar_title_tv));
        assertEquals("30.58-39.68万", text(series, R.id.head_activity_serial_car_price));
        // The group-buy name arrives later than the price, so it is polled rather than read at
        // once.
        waitFor(() -> "大众品牌周末促销会".equals(text(series, R.id.head_activity_serial_car_group_name)));
        View model = row(list, 2);
        assertEquals("40 TFSI 时尚型", text(model, R.id.item_activity_serial_car_listview_item_title));
        assertEquals("26.50万", text(model, R.id.item_activity_serial_car_listview_item_low_price));

        list.performItemClick(model, 2, 0);
        assertEquals("1001", started(series, CarActivity.class).getStringExtra("carId"));
        model.findViewById(R.id.item_activity_serial_car_listview_item_calculate).performClick();
        // The calculator link ends with the guide price in yuan: 30.58万 × 10000 = 305800, rather
        // than the 26.50万 low price.
        assertTrue(started(series, WebViewActivity.class).getStringExtra("URL").endsWith("&price=305800"));
        model.findViewById(R.id.item_activity_serial_car_listview_item_ask_price).performClick();
        assertEquals("1001", started(series, AskPriceActivity.class).getStringExtra("carId"));
        series.findViewById(R.id.head_activity_serial_car_group_sign).performClick();
        assertEquals("103", started(series, CuxiaoSignUpActivity.class).getStringExtra("GROUPONID"));
        series.findViewById(R.id.head_activity_serial_car_config_view).performClick();
        // All three model ids of the series go to ConfigActivity as one Serializable list.
        assertEquals(Arrays.asList("1001", "1002", "1003"), started(series, ConfigActivity.class).getSerializableExtra("carId"));
        series.findViewById(R.id.toolbar_right_rela).performClick();
        assertEquals("http://m.example/serial/10", started(series, ShareEcarActivity.class).getStringExtra("URL"));
        int[] heads = {R.id.head_activity_serial_car_pic_view, R.id.head_activity_serial_car_praise_view,
                R.id.head_activity_serial_car_car_sale_view, R.id.activity_serial_car_pk};
        Class<?>[] screens = {PicActivity.class, PraiseActivity.class, CarSaleActivity.class, CompareAddActivity.class};
        // Each click is paired with started, which consumes that intent, so the screens must
        // appear in exactly this order.
        for (int i = 0; i < heads.length; i++) {
            series.findViewById(heads[i]).performClick();
            started(series, screens[i]);
        }

        ((TabLayout) series.findViewById(R.id.head_activity_serial_car_tablayout)).getTabAt(1).select();
        // Tab 1 swaps in another year's models, so row 2 is now a 45 TFSI.
        assertEquals("45 TFSI quattro 运动型", text(row(list, 2), R.id.item_activity_serial_car_listview_item_title));

        // another city (the list: the header, B 北京市, G 广州市, S 上海市): its group-buy comes instead
        series.findViewById(R.id.head_activity_serial_car_city_view).performClick();
        // City row 6 is 上海市: 0 header, 1 B, 2 北京市, 3 G, 4 广州市, 5 S, 6 上海市.
        HomeJobsTest.pickRow(series, next(series, CityActivity.class), R.id.city_listview, 6);
        assertEquals("上海市", text(series, R.id.head_activity_serial_car_city));
        // The other city's group-buy replaces the first one in the same header slot.
        waitFor(() -> "奥迪A4L 限时折扣团".equals(text(series, R.id.head_activity_serial_car_group_name)));
    }

    @Test
    public void followingASeriesAsksToSignInThenTogglesOnTheServer() throws Exception {
        SerialCarActivity series = openSeries();
        // Not yet followed: guanzhu_1.
        assertEquals(R.drawable.guanzhu_1, attentionIcon(series));
        series.findViewById(R.id.head_activity_serial_car_attention_view).performClick();
        // Following while signed out starts LoginActivity instead of changing the icon.
        LoginActivity login = next(series, LoginActivity.class);
        String phone = "13812345678";
        ((EditText) login.findViewById(R.id.activity_login_phone_et)).setText(phone);
        login.findViewById(R.id.activity_login_code_btn).performClick();
        // The code is read back from the server's store once the request has gone through, so the
        // test never hard-codes it.
        waitFor(() -> server.store().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.activity_login_code_et)).setText(server.store().smsCode(phone));
        login.findViewById(R.id.activity_login_btn).performClick();
        // Login finishes itself on success. The series screen is still the same instance, so its
        // next click is made signed in.
        waitFor(login::isFinishing);

        series.findViewById(R.id.head_activity_serial_car_attention_view).performClick();
        waitFor(() -> attentionIcon(series) == R.drawable.guanzhu);
        // the server keeps it: the series opened again shows it followed, and unfollows
        SerialCarActivity again = Robolectric.buildActivity(SerialCarActivity.class, series.getIntent()).setup().get();
        loaded(again, R.id.activity_serial_car_listview);
        assertEquals(R.drawable.guanzhu, attentionIcon(again));
        again.findViewById(R.id.head_activity_serial_car_attention_view).performClick();
        waitFor(() -> attentionIcon(again) == R.drawable.guanzhu_1);
        // A third instance confirms that the unfollow was kept too.
        SerialCarActivity third = Robolectric.buildActivity(SerialCarActivity.class, series.getIntent()).setup().get();
        loaded(third, R.id.activity_serial_car_listview);
        assertEquals(R.drawable.guanzhu_1, attentionIcon(third));
    }

    @Test
    public void aModelShowsItsDetailAndTheConfigurationPraiseAndOfferTabs() throws Exception {
        SerialCarActivity series = openSeries();
        ListView list = series.findViewById(R.id.activity_serial_car_listview);
        list.performItemClick(row(list, 2), 2, 0);
        CarActivity car = next(series, CarActivity.class);
        ListView config = loaded(car, R.id.fragment_car_config_listview);
        // Row 4 of the configuration list holds the gearbox, 7挡双离合.
        assertEquals("7挡双离合", text(row(config, 4), R.id.item_fragment_config_listview_item_text));
        waitFor(() -> "大众品牌周末促销会".equals(text(car, R.id.activity_car_group_name)));
        assertEquals("奥迪A4L 2018款 40 TFSI 时尚型", text(car, R.id.toolbar_title_tv));
        assertEquals("指导价：30.58万", text(car, R.id.activity_car_guide_price));

        TabLayout tabs = car.findViewById(R.id.activity_car_tablayout);
        tabs.getTabAt(1).select();
        // The praise tab's view may not exist until the tab is shown, hence the null check inside
        // the poll.
        waitFor(() -> car.findViewById(R.id.fragment_praise_total_score) != null
                && "4.0".equals(text(car, R.id.fragment_praise_total_score)));
        tabs.getTabAt(2).select();
        ListView offers = loaded(car, R.id.fragment_car_sale_listview);
        assertEquals("北京奥迪之星4S店", text(row(offers, 0), R.id.item_activity_car_sale_listview_dealer));
    }

    @Test
    public void theConfigurationTableScrollsItsRowsTogetherAndHidesEqualRows() throws Exception {
        SerialCarActivity series = openSeries();
        series.findViewById(R.id.head_activity_serial_car_config_view).performClick();
        ConfigActivity config = next(series, ConfigActivity.class);
        ListView table = loaded(config, R.id.activity_config_listview);
        ViewGroup heads = config.findViewById(R.id.activity_config_layout);
        // Head child 4 is the 2019 45 TFSI quattro column.
        assertEquals("奥迪A4L 2019款 45 TFSI quattro 运动型", text(heads.getChildAt(4), R.id.item_activity_config_head_layout_title));
        ViewGroup power = row(table, 12).findViewById(R.id.item_activity_config_listview_item_layout);
        // In row 12, the same column index 4 gives that model's power, 252.
        assertEquals("252", ((TextView) power.getChildAt(4)).getText().toString());

        // Waits until more than three rows are on screen, since the scrolling below works on
        // children, not adapter rows.
        waitFor(() -> table.getChildCount() > 3);
        CHScrollView first = table.getChildAt(1).findViewById(R.id.item_activity_config_listview_item_scrollview);
        long t = SystemClock.uptimeMillis();
        // A touch-down comes first, as with a finger, before scrollTo moves this row by 100 px.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.scrollTo(100, 0);
        // The header strip and another row both end at 100, showing that one row's scroll is
        // copied to the rest.
        assertEquals(100, config.findViewById(R.id.activity_config_scrollview).getScrollX());
        assertEquals(100, table.getChildAt(3).findViewById(R.id.item_activity_config_listview_item_scrollview).getScrollX());

        // 隐藏相同: only the rows where the models differ stay (name, price, engine; power; drive)
        config.findViewById(R.id.activity_config_show_hide).performClick();
        // The count is read from the adapter, so rows that are off screen count too.
        assertEquals(3 + 5, table.getAdapter().getCount());
    }

    @Test
    public void aModelIsAddedToTheCompareListThroughThePickerAndComparedSideBySide() throws Exception {
        SerialCarActivity series = openSeries();
        ListView list = series.findViewById(R.id.activity_serial_car_listview);
        row(list, 2).findViewById(R.id.item_activity_serial_car_listview_item_compare).performClick();
        flyEnd();
        // The PK badge counts the one model now listed.
        assertEquals("1", text(series, R.id.activity_serial_car_pk_tv));

        series.findViewById(R.id.activity_serial_car_pk_view).performClick();
        CompareAddActivity add = next(series, CompareAddActivity.class);
        ListView cars = add.findViewById(R.id.activity_compare_add_listview);
        assertEquals("奥迪A4L 40 TFSI 时尚型", text(row(cars, 0), R.id.item_activity_compare_add_listview_text));
        add.findViewById(R.id.toolbar_right_tv).performClick();
        ChooseBrandCarActivity picker = next(add, ChooseBrandCarActivity.class);
        // 宝马 → 3系 → its first model
        models(picker, 3, 2).getChildAt(1).performClick();
        // The picker finishes itself on a valid pick, and its result must be delivered by hand
        // before the add screen shows the second row.
        returnResult(add, picker);
        assertEquals("3系 2019款 320Li M运动套装", text(row(cars, 1), R.id.item_activity_compare_add_listview_text));
        // Ids keep the order of adding: the series' model first, the picked one second.
        assertEquals(Arrays.asList("1001", "2001"), compareIds());

        add.findViewById(R.id.activity_compare_add_commit).performClick();
        CompareActivity compare = next(add, CompareActivity.class);
        ListView table = loaded(compare, R.id.activity_compare_listview);
        ViewGroup heads = compare.findViewById(R.id.activity_compare_layout);
        assertEquals("宝马3系 2019款 320Li M运动套装", text(heads.getChildAt(2), R.id.item_activity_config_head_layout_title));
        ViewGroup gear = row(table, 4).findViewById(R.id.item_activity_config_listview_item_layout);
        // Gear row 4, column index 2 (the 宝马 model), reads 8挡手自一体.
        assertEquals("8挡手自一体", ((TextView) gear.getChildAt(2)).getText().toString());
        // a head's cancel takes its column out
        heads.getChildAt(0).findViewById(R.id.item_activity_config_head_layout_cancel).performClick();
        // Once the first column is removed, the 宝马 model's head moves to child 0.
        waitFor(() -> "宝马3系 2019款 320Li M运动套装".equals(text(heads.getChildAt(0), R.id.item_activity_config_head_layout_title)));
    }

    @Test
    public void theCompareListTakesNoModelTwiceAndNoEleventhFromASeries() throws Exception {
        SerialCarActivity series = openSeries();
        ListView list = series.findViewById(R.id.activity_serial_car_listview);
        View compareButton = row(list, 2).findViewById(R.id.item_activity_serial_car_listview_item_compare);
        compareButton.performClick();
        flyEnd();
        // the picker refuses a model already listed (奥迪 → A4L → 40 TFSI 时尚型)
        series.findViewById(R.id.activity_serial_car_pk_view).performClick();
        CompareAddActivity add = next(series, CompareAddActivity.class);
        add.findViewById(R.id.toolbar_right_tv).performClick();
        ChooseBrandCarActivity picker = next(add, ChooseBrandCarActivity.class);
        models(picker, 1, 2).getChildAt(1).performClick();
        // Picking a model already listed shows this toast and leaves the picker open.
        assertEquals("请勿重复添加", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // the series' button on a listed model takes it off
        compareButton.performClick();
        assertTrue(compareIds().isEmpty());
        // With the list empty, the PK view is still shown.
        assertEquals(View.VISIBLE, series.findViewById(R.id.activity_serial_car_pk).getVisibility());

        List<CarBean> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CarBean car = new CarBean();
            car.setCarId("90" + i);
            car.setCompareName("car " + i);
            ten.add(car);
        }
        // Ten saved models fill the list to its cap of 10.
        AppUtils.saveCompareCars(ten);
        compareButton.performClick();
        flyEnd();
        // An eleventh is refused with this toast, and the stored list keeps exactly ten.
        assertEquals("最多只能选择10个", ShadowToast.getTextOfLatestToast());
        assertEquals(10, compareIds().size());
    }

    @Test
    public void removingAModelFromTheCompareListKeepsTheOthersTicked() throws Exception {
        List<CarBean> saved = new ArrayList<>();
        for (String id : new String[]{"1001", "2001", "3001"}) {
            CarBean car = new CarBean();
            car.setCarId(id);
            car.setCompareName("car " + id);
            saved.add(car);
        }
        // Seeded before the series opens, so the add screen starts with these three.
        AppUtils.saveCompareCars(saved);
        SerialCarActivity series = openSeries();
        series.findViewById(R.id.activity_serial_car_pk_view).performClick();
        CompareAddActivity add = next(series, CompareAddActivity.class);
        ListView cars = add.findViewById(R.id.activity_compare_add_listview);
        // Counts on-screen children, which are the rows the touch below can hit.
        waitFor(() -> cars.getChildCount() == 3);
        // a finger's long press on the first row asks to delete it, and lifting the finger ticks nothing
        View first = cars.getChildAt(0);
        // y is the middle of the first row, in the list's coordinates.
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        cars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The tap timeout plus the long-press timeout plus 50 ms lets the long press fire while
        // the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
        cars.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The row stays ticked, because lifting the finger after a long press does not toggle it.
        assertTrue(row(cars, 0).findViewById(R.id.item_activity_compare_add_listview_img).isSelected());
        // Confirming the dialog removes 1001 and keeps 2001 and 3001 in order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2001", "3001"), compareIds());

        // one model unticked leaves one: nothing to compare, the screen stays
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        add.findViewById(R.id.activity_compare_add_commit).performClick();
        assertFalse(add.isFinishing());
        // Ticking it again restores two, so commit starts CompareActivity with both ids.
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        add.findViewById(R.id.activity_compare_add_commit).performClick();
        assertEquals(Arrays.asList("2001", "3001"), started(add, CompareActivity.class).getSerializableExtra("carId"));
    }
}
