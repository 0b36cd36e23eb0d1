/*
 * Walks the car series and model screens under Robolectric. Each test builds the series page for
 * id "10" and waits for its title to load. It then follows intents from screen to screen, building
 * each next activity from the intent the previous one started. follow() takes that intent off the
 * shadow's queue, checks its target class and builds the activity from the same intent, so its
 * extras reach the new screen. list() and waitFor poll until asynchronous data has filled a view.
 * Effects on the server side are checked through server.store(), and toasts through ShadowToast,
 * which only ever reports the latest one.
 */
package com.tortemex.ecargroupon;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.tortemex.ecargroupon.choosecar.AskPriceActivity;
import com.tortemex.ecargroupon.choosecar.AskPriceChooseCarActivity;
import com.tortemex.ecargroupon.choosecar.CarActivity;
import com.tortemex.ecargroupon.choosecar.CarSaleActivity;
import com.tortemex.ecargroupon.choosecar.PhoneActivity;
import com.tortemex.ecargroupon.choosecar.PicActivity;
import com.tortemex.ecargroupon.choosecar.PicDetailActivity;
import com.tortemex.ecargroupon.choosecar.PraiseActivity;
import com.tortemex.ecargroupon.choosecar.PraiseDetailActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.choosecar.fragment.GuanTuFragment;
import com.tortemex.ecargroupon.choosecar.fragment.NeiShiFragment;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.sharelibrary.ShareEcarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


import static com.tortemex.ecargroupon.HomeJobsTest.pickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the series page (奥迪A4L, id 10) and the model page: pictures, reviews, dealer offers,
 * asking for the lowest price and calling a dealer, against the server stand-in.
 */
public class DealerJobsTest extends ServerTestCase {
    /**
     * Application context from Robolectric, used only to address the intents that start the series
     * page.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the lifecycle through resume, so the series request is already sent. Waiting
     * for the exact title means the series data has arrived before any caller taps a row or a
     * header view.
     */
    private SerialCarActivity series() throws Exception {
        Intent intent = new Intent(app, SerialCarActivity.class).putExtra("serialId", "10");
        SerialCarActivity series = Robolectric.buildActivity(SerialCarActivity.class, intent).setup().get();
        waitFor(() -> "奥迪A4L".equals(text(series, R.id.toolbar_title_tv)));
        return series;
    }

    /** The series page's first model, 2018款 40 TFSI 时尚型 (1001), as its list tap opens it. */
    private CarActivity car() throws Exception {
        SerialCarActivity series = series();
        // Position 2 is taken as the first model's row. The title check below confirms which model
        // opened.
        tap(series.findViewById(R.id.activity_serial_car_listview), 2);
        // follow() consumes the started intent, so a later follow on the same activity sees only
        // an intent started after this one.
        CarActivity car = follow(series, CarActivity.class);
        waitFor(() -> "奥迪A4L 2018款 40 TFSI 时尚型".equals(text(car, R.id.toolbar_title_tv)));
        return car;
    }

    /**
     * Casts without checking. A view that is not a TextView throws ClassCastException, and a
     * missing view throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns. If nothing was started it returns
     * null, and getComponent then throws instead of the assertion failing. Building from the same
     * intent passes its extras, such as serialId or URL, on to the new screen.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Asks the adapter for a fresh row with no view to recycle, so clicks on the returned view run
     * whatever listeners the adapter attaches. The position counts every row the adapter reports,
     * headers included.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The click reaches the list's item listener with id 0, so a listener that relied on the id
     * rather than the position would see 0.
     */
    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    private static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The list once it holds that many rows (headers included). */
    private static AdapterView<?> list(Activity a, int id, int rows) throws Exception {
        // The wait needs an exact count. A list that settles at any other size keeps the wait
        // going instead of passing early.
        AdapterView<?> list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** The series page's pictures, once the outside tab has counted its 7 (the tab titles are hidden in the first commit: only the count shows). */
    private PicActivity pictures() throws Exception {
        // The header view on the series page is what starts PicActivity, and follow() checks that
        // this screen is what opened.
        SerialCarActivity series = series();
        series.findViewById(R.id.head_activity_serial_car_pic_view).performClick();
        PicActivity pics = follow(series, PicActivity.class);
        waitFor(() -> "7".equals(tab(pics, 0)));
        return pics;
    }

    /**
     * String.valueOf turns a missing tab title into the text "null" rather than throwing.
     */
    private static String tab(Activity a, int position) {
        TabLayout tabs = a.findViewById(R.id.activity_pic_tablayout);
        return String.valueOf(tabs.getTabAt(position).getText());
    }

    @Test
    public void picturesOfTheSeriesOpenLargeAndAreSavedSharedAndAskedAbout() throws Exception {
        // The third tab counts 4, matching the "1/4" the album detail later shows for its first
        // picture.
        PicActivity pics = pictures();
        assertEquals("4", tab(pics, 2));

        // the inside tab (a tap on the outside tab hands the large pictures no car type: see the README)
        ((TabLayout) pics.findViewById(R.id.activity_pic_tablayout)).getTabAt(1).select();
        // Pager fragments get their views only after their tab is shown, so page() is polled until
        // one of that class has a view.
        waitFor(() -> page(pics, NeiShiFragment.class) != null);
        AdapterView<?> inside = page(pics, NeiShiFragment.class).getView().findViewById(R.id.fragment_pic_gridview);
        // The grid's adapter is a wrapper, and the 6 pictures are counted on the wrapped adapter.
        // The tap at wrapper position 1 opens "2/6", so the title is the zero-based position plus
        // one over that count.
        waitFor(() -> inside.getAdapter() != null && ((WrapperListAdapter) inside.getAdapter()).getWrappedAdapter().getCount() == 6);
        tap(inside, 1);
        PicDetailActivity detail = follow(pics, PicDetailActivity.class);
        assertEquals("2/6", text(detail, R.id.activity_pic_detail_title));
        assertEquals("奥迪A4L 2018款 40 TFSI 时尚型", text(detail, R.id.activity_pic_detail_name));
        assertEquals("27.80万起", text(detail, R.id.activity_pic_detail_price_text));
        ((ViewPager) detail.findViewById(R.id.activity_pic_detail_viewpager)).setCurrentItem(3);
        // Paging to item 3 gives "4/6", and the name follows the car type of that picture, so each
        // picture carries its own model.
        assertEquals("4/6", text(detail, R.id.activity_pic_detail_title));
        assertEquals("奥迪A4L 2018款 40 TFSI 进取型", text(detail, R.id.activity_pic_detail_name));
        ((ViewPager) detail.findViewById(R.id.activity_pic_detail_viewpager)).setCurrentItem(1);

        // saving asks for storage first, then writes the picture to the camera folder
        detail.findViewById(R.id.activity_pic_detail_download).performClick();
        // The first click only asks for storage, and nothing is saved yet. The grant below lets
        // the second click go through.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.activity_pic_detail_download).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file is in the camera folder, so this single save is the only file it holds
        // during the test.
        assertEquals(1, new File(AppUtils.getCameraDir()).list().length);

        detail.findViewById(R.id.activity_pic_detail_share).performClick();
        // The share intent's TITLE is the current picture's model. The pager was moved back to
        // item 1 above, so this is the 时尚型 name again rather than 进取型.
        assertEquals("奥迪A4L 2018款 40 TFSI 时尚型", shadowOf(detail).getNextStartedActivity().getStringExtra("TITLE"));
        detail.findViewById(R.id.activity_pic_detail_ask_price).performClick();
        // Asking the price from the detail screen carries that same model into the ask form.
        AskPriceActivity ask = follow(detail, AskPriceActivity.class);
        assertEquals("奥迪A4L 2018款 40 TFSI 时尚型", text(ask, R.id.head_activity_ask_price_name));
    }

    /**
     * Returns the first fragment of that class that already has a view, or null. The waits above
     * depend on that null while the pager has not built the page.
     */
    private static Fragment page(PicActivity pics, Class<? extends Fragment> tab) {
        for (Fragment f : pics.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aColourShowsOnlyItsPicturesAndTheOfficialAlbumsPageThroughTheirOwn() throws Exception {
        PicActivity pics = pictures();
        AdapterView<?> colours = pics.findViewById(R.id.activity_pic_select_color_listview);
        // Colour and car picker rows are read at position 1. The tap then picks that colour and
        // its name replaces the picker's label.
        assertEquals("白色", rowText(colours, 1, R.id.item_activity_pic_color_listview_name));
        assertEquals("2018款 40 TFSI 时尚型", rowText(pics.findViewById(R.id.activity_pic_select_car_listview), 1, R.id.item_activity_pic_car_listview_text));
        tap(colours, 1);
        assertEquals("白色", text(pics, R.id.activity_pic_select_color_text));
        // the rebuilt tab asks for that colour only: 2 of the 7 outside pictures are white
        waitFor(() -> "2".equals(tab(pics, 0)));

        ((TabLayout) pics.findViewById(R.id.activity_pic_tablayout)).getTabAt(2).select();
        waitFor(() -> page(pics, GuanTuFragment.class) != null);
        AdapterView<?> albums = page(pics, GuanTuFragment.class).getView().findViewById(R.id.fragment_pic_gridview);
        // The album grid fills asynchronously, so the tap waits until at least one entry exists.
        waitFor(() -> albums.getAdapter().getCount() > 0);
        tap(albums, 0);
        PicDetailActivity detail = follow(pics, PicDetailActivity.class);
        waitFor(() -> "1/4".equals(text(detail, R.id.activity_pic_detail_title)));
        assertEquals("奥迪A4L 官方图", text(detail, R.id.activity_pic_detail_name));
        // Official album pictures have no model, so the ask-price button is hidden on their
        // detail.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_pic_detail_ask_price).getVisibility());
        // Storage is granted before the click here, so the save completes without a permission
        // request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.activity_pic_detail_download).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reviewsRankTheSeriesModelsAndOpenTheirScores() throws Exception {
        SerialCarActivity series = series();
        series.findViewById(R.id.head_activity_serial_car_praise_view).performClick();
        PraiseActivity praise = follow(series, PraiseActivity.class);
        // Four rows in the review list. Row 1 holds the 2019 quattro model with its score shown as
        // "4.4分".
        AdapterView<?> list = list(praise, R.id.activity_praise_listview, 4);
        assertEquals("2019款 45 TFSI quattro 运动型", rowText(list, 1, R.id.item_activity_praise_listview_name));
        assertEquals("4.4分", rowText(list, 1, R.id.item_activity_praise_listview_score));

        // Row 3 is model 1001. Its detail shows the total "4.0分", the fuel use, and loads a web
        // page whose address is built from that model id.
        tap(list, 3);
        PraiseDetailActivity detail = follow(praise, PraiseDetailActivity.class);
        waitFor(() -> "4.0分".equals(text(detail, R.id.activity_praise_detail_total_score)));
        assertEquals("奥迪A4L 2018款 40 TFSI 时尚型", text(detail, R.id.toolbar_title_tv));
        assertEquals("6.5L", text(detail, R.id.activity_praise_detail_oil_score));
        assertEquals("http://m.example/praise/1001/1",
                shadowOf((WebView) detail.findViewById(R.id.activity_praise_detail_webview)).getLastLoadedUrl());

        // the model page's 口碑 tab shows the same review
        CarActivity car = car();
        ((TabLayout) car.findViewById(R.id.activity_car_tablayout)).getTabAt(1).select();
        // The tab's fragment view may not exist yet, so the null check comes first to keep text()
        // from throwing. The tab shows the score without the 分 suffix.
        waitFor(() -> car.findViewById(R.id.fragment_praise_total_score) != null
                && "4.0".equals(text(car, R.id.fragment_praise_total_score)));
        assertEquals("6.5L", text(car, R.id.fragment_praise_oil_star));
    }

    @Test
    public void dealerOffersListByCityAndOpenTheOfferOrTheCall() throws Exception {
        SerialCarActivity series = series();
        series.findViewById(R.id.head_activity_serial_car_car_sale_view).performClick();
        CarSaleActivity sale = follow(series, CarSaleActivity.class);
        // The offer list is read once it holds 4 rows, and row 0 is the dealer the following taps
        // act on.
        AdapterView<?> list = list(sale, R.id.activity_car_sale_listview, 4);
        assertEquals("北京奥迪之星4S店", rowText(list, 0, R.id.item_activity_car_sale_listview_dealer));

        // A tap on an offer opens WebViewActivity with the offer page in its URL extra. The phone
        // view in the same row instead passes the dealer's number as the "phone" extra.
        tap(list, 0);
        Intent offer = shadowOf(sale).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("http://m.example/news/1", offer.getStringExtra("URL"));
        row(list, 0).findViewById(R.id.item_activity_car_sale_listview_phone_view).performClick();
        assertEquals("4000001001", shadowOf(sale).getNextStartedActivity().getStringExtra("phone"));

        // another city: the toolbar city opens the city list, its answer reloads the offers
        sale.findViewById(R.id.toolbar_right_tv).performClick();
        // The right-hand toolbar text starts CityActivity. pickRow from HomeJobsTest picks a row
        // there and hands the choice back to the offer screen.
        Intent pick = shadowOf(sale).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());
        // the city list: the header, B 北京市, G 广州市, S 上海市
        pickRow(sale, Robolectric.buildActivity(CityActivity.class, pick).setup().get(), R.id.city_listview, 6);
        // Row 6 is 上海市: header 0, B 1, 北京市 2, G 3, 广州市 4, S 5, 上海市 6. The same list view reloads
        // to a single offer, and the toolbar text shows the new city.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("上海奥迪永达4S店", rowText(list, 0, R.id.item_activity_car_sale_listview_dealer));
        assertEquals("上海市", text(sale, R.id.toolbar_right_tv));

        // the model page's 优惠 tab lists that model's offers
        CarActivity car = car();
        ((TabLayout) car.findViewById(R.id.activity_car_tablayout)).getTabAt(2).select();
        // The offer tab's fragment builds its list only after the tab is selected, so the view
        // lookup is polled before its 2 rows are awaited.
        waitFor(() -> car.findViewById(R.id.fragment_car_sale_listview) != null);
        tap(list(car, R.id.fragment_car_sale_listview, 2), 0);
        assertEquals("http://m.example/news/1", shadowOf(car).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void aCityWithoutOffersShowsTheAskFormForTheSeriesFirstModel() throws Exception {
        SerialCarActivity series = series();
        series.findViewById(R.id.head_activity_serial_car_car_sale_view).performClick();
        CarSaleActivity sale = follow(series, CarSaleActivity.class);
        // Waits for the first city's 4 offers before switching, so the reload that follows starts
        // from a loaded screen.
        list(sale, R.id.activity_car_sale_listview, 4);
        sale.findViewById(R.id.toolbar_right_tv).performClick();
        // the city list: the header, B 北京市, G 广州市, S 上海市 石家庄市
        pickRow(sale, Robolectric.buildActivity(CityActivity.class, shadowOf(sale).getNextStartedActivity()).setup().get(), R.id.city_listview, 7);
        // Row 7 is 石家庄市, which follows 上海市 under S. With no offers there, the screen shows the ask
        // form instead, headed by the series' first model name without the series prefix.
        waitFor(() -> "40 TFSI 时尚型".equals(text(sale, R.id.head_activity_ask_price_name)));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.head_activity_ask_price_btn).getVisibility());

        ((EditText) sale.findViewById(R.id.head_activity_ask_price_name_edit)).setText("李四");
        ((EditText) sale.findViewById(R.id.head_activity_ask_price_phone_edit)).setText("abc");
        // "abc" is refused on the device with a toast, and nothing is sent. The valid number below
        // then produces one stored ask for model 1001.
        sale.findViewById(R.id.head_activity_ask_price_btn).performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        ((EditText) sale.findViewById(R.id.head_activity_ask_price_phone_edit)).setText("13800001111");
        sale.findViewById(R.id.head_activity_ask_price_btn).performClick();
        waitFor(() -> server.store().askPrices().size() == 1);
        assertEquals("1001", server.store().askPrices().get(0).getString("carid"));
    }

    /**
     * The row 2 button opens the ask form directly, skipping the model page.
     */
    private AskPriceActivity askFromTheSeriesList() throws Exception {
        SerialCarActivity series = series();
        AdapterView<?> list = series.findViewById(R.id.activity_serial_car_listview);
        row(list, 2).findViewById(R.id.item_activity_serial_car_listview_item_ask_price).performClick();
        return follow(series, AskPriceActivity.class);
    }

    private void fill(AskPriceActivity ask, String name, String phone) {
        ((EditText) ask.findViewById(R.id.head_activity_ask_price_name_edit)).setText(name);
        ((EditText) ask.findViewById(R.id.head_activity_ask_price_phone_edit)).setText(phone);
        // fill() sets both fields and then submits. The validation toasts are checked right after,
        // without waiting, so those checks run before any request is made.
        ask.findViewById(R.id.activity_ask_price_commit).performClick();
    }

    @Test
    public void askingTheLowestPriceForAnotherModelOfTheSeries() throws Exception {
        AskPriceActivity ask = askFromTheSeriesList();
        assertEquals("40 TFSI 时尚型", text(ask, R.id.head_activity_ask_price_name));
        // the city's running promotions under the form
        assertEquals("大众品牌周末促销会", rowText(list(ask, R.id.activity_ask_price_listview, 4), 1, R.id.home_item_promotions_title_tv));
        // the model picker opens once the series' models have come
        waitFor(() -> {
            // The click is repeated inside the wait because the picker opens only once the series'
            // models have arrived. peekNextStartedActivity leaves the intent in the queue for
            // follow() to take.
            ask.findViewById(R.id.head_activity_ask_price_select_car).performClick();
            return shadowOf(ask).peekNextStartedActivity() != null;
        });
        AskPriceChooseCarActivity choose = follow(ask, AskPriceChooseCarActivity.class);
        // Row 1 of the picker is 40 TFSI 进取型. Picking it sets a result and finishes the picker.
        tap(choose.findViewById(R.id.activity_ask_price_choose_car_listview), 1);
        assertTrue(choose.isFinishing());
        // Robolectric does not return a finished activity's result by itself, so receiveResult
        // hands it back and the form shows the chosen model.
        shadowOf(ask).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("40 TFSI 进取型", text(ask, R.id.head_activity_ask_price_name));

        fill(ask, "张三", "13912345678");
        waitFor(() -> "询价成功,稍后会有实时报价信息发送到您的手机上,请耐心等候!".equals(ShadowToast.getTextOfLatestToast()));
        // The stored ask carries the picked model 1002, not the model 1001 the form opened with,
        // together with the current city id.
        assertEquals("1002", server.store().askPrices().get(0).getString("carid"));
        assertEquals("110000", server.store().askPrices().get(0).getString("cityid"));
    }

    @Test
    public void theAskFormChecksNameAndPhoneAndTheServerRefusesARepeat() throws Exception {
        AskPriceActivity ask = askFromTheSeriesList();
        // An empty name is refused before the phone is looked at. A short number is refused, and
        // so is an eleven-digit number starting with 12, so length alone does not make a number
        // valid.
        fill(ask, "", "13912345678");
        assertEquals("姓名或手机号不能为空", ShadowToast.getTextOfLatestToast());
        fill(ask, "张三", "1391234");
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        fill(ask, "张三", "12912345678");
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // None of the refused forms reached the server.
        assertTrue(server.store().askPrices().isEmpty());

        fill(ask, "张三", "13912345678");
        waitFor(() -> "询价成功,稍后会有实时报价信息发送到您的手机上,请耐心等候!".equals(ShadowToast.getTextOfLatestToast()));
        // The same model asked twice is refused by the server with its once-per-day message, and
        // the store still holds only the first ask.
        fill(ask, "张三", "13912345678");
        waitFor(() -> "询价失败，同款车型每天只能询价一次,请勿重复询价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().askPrices().size());
    }

    @Test
    public void callingADealerDialsItsNumberOnceThePhonePermissionIsGiven() throws Exception {
        SerialCarActivity series = series();
        series.findViewById(R.id.head_activity_serial_car_car_sale_view).performClick();
        CarSaleActivity sale = follow(series, CarSaleActivity.class);
        // The phone view in offer row 0 starts PhoneActivity, which shows the dealer's number.
        row(list(sale, R.id.activity_car_sale_listview, 4), 0).findViewById(R.id.item_activity_car_sale_listview_phone_view).performClick();
        PhoneActivity phone = follow(sale, PhoneActivity.class);
        assertEquals("4000001001", text(phone, R.id.activity_phone_phone_text));

        // no call yet: the permission is asked for
        phone.findViewById(R.id.activity_phone_phone_text).performClick();
        // Without the permission the click does not start a call, and CALL_PHONE is requested
        // instead.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(phone).getNextStartedActivity().getAction()));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(phone).getLastRequestedPermission().requestedPermissions[0]);
        // Result -1 is PackageManager.PERMISSION_DENIED, and the screen answers it with the 授权失败
        // toast.
        phone.onRequestPermissionsResult(99, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.findViewById(R.id.activity_phone_phone_text).performClick();
        // Once granted, the same click starts ACTION_CALL with a tel: address built from the shown
        // number.
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000001001", call.getDataString());
        // Cancel finishes the screen without calling.
        phone.findViewById(R.id.activity_phone_phone_cancel).performClick();
        assertTrue(phone.isFinishing());
    }
}
