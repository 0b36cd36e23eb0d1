/*
 * Drives the buy-car tab end to end against the inherited server. Each test opens the main screen
 * on tab index 1 (or a BuyCarActivity), reads the count line and the list rows, and checks which
 * screen and extra each tap starts. The brand and series filters are worked through their picker
 * screens with HomeJobsTest's shared helpers. The tests poll with waitFor because the list fills
 * only after the server answers. One test stops the server to check that a failed refresh still
 * ends, and another changes the city on the home tab first.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.choosecar.AskPriceActivity;
import com.tortemex.ecargroupon.choosecar.ChooseBrandCarActivity;
import com.tortemex.ecargroupon.choosecar.ChooseSerialCarActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.refresh.NoDataView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.tortemex.ecargroupon.HomeJobsTest.mainOnTab;
import static com.tortemex.ecargroupon.HomeJobsTest.pickRow;
import static com.tortemex.ecargroupon.HomeJobsTest.picker;
import static com.tortemex.ecargroupon.HomeJobsTest.row;
import static com.tortemex.ecargroupon.HomeJobsTest.started;
import static com.tortemex.ecargroupon.HomeJobsTest.tap;
import static com.tortemex.ecargroupon.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buy-car tab (job 2): the city's group-buy list, its brand and series filters and its rows.
 */
public class BuyCarJobsTest extends ServerTestCase {

    /**
     * Reads the count line starting from the screen's content root, so it works for MainActivity
     * and BuyCarActivity alike. The text has the form 共有N场团购活动, where N is the number of
     * group-buys.
     */
    private static String count(Activity screen) {
        return text(screen.findViewById(android.R.id.content), R.id.fragment2_count_tv);
    }

    @Test
    public void buyTabListsTheCitysGroupBuysAndARowOpensItsSignUp() throws Exception {
        // Index 1 is the buy-car tab.
        MainActivity main = mainOnTab(1, R.id.fragment2_recycler);
        RecyclerView list = main.findViewById(R.id.fragment2_recycler);
        assertEquals("共有5场团购活动", count(main));
        View row = row(list, 1);
        assertEquals("宝马3系/X3 经销商比价团", text(row, R.id.home_item_promotions_title_tv));
        assertEquals("多店比价", text(row, R.id.home_item_promotions_type_tv));
        assertEquals("已有2人报名", text(row, R.id.home_item_promotions_count_tv));
        // Row 4, the last of the five, is a group-buy that has ended, so its button reads 团购结束.
        assertEquals("团购结束", text(row(list, 4), R.id.home_item_promotions_btn));

        tap(row(list, 1));
        // A 比价团 row opens BijiaSignUpActivity and carries its id as the String extra GROUPONID.
        assertEquals("102", started(main, BijiaSignUpActivity.class).getStringExtra("GROUPONID"));

        // a pull to refresh that gets no answer lets the list back up
        row(list, 0);
        // With the server gone the refresh request fails, and the test only passes if the list
        // still returns to its resting place.
        server.stop();
        HomeJobsTest.drag(main.findViewById(R.id.fragment2_refreshview), 20, 300);
        // Each poll pushes the main looper's clock on by 250 ms so the spring-back can advance;
        // the wait ends once the list's translation is back to 0.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return list.getTranslationY() == 0;
        });
    }

    @Test
    public void theBrandAndSeriesFiltersNarrowTheListAndClearAgain() throws Exception {
        MainActivity main = mainOnTab(1, R.id.fragment2_recycler);
        RecyclerView list = main.findViewById(R.id.fragment2_recycler);
        // section "B" heads the brand list: 宝马 is its first row
        pickRow(main, picker(main, R.id.fragment2_brand_btn, ChooseBrandCarActivity.class), R.id.activity_choose_brand_car_brand_list, 3);
        // Filtering finishes after the server answers, so the count is polled until it reads 2.
        waitFor(() -> count(main).equals("共有2场团购活动"));
        assertEquals("宝马", text(main.findViewById(android.R.id.content), R.id.fragment2_brand_btn));
        // the same brand again keeps its rows
        int rows = list.getAdapter().getItemCount();
        pickRow(main, picker(main, R.id.fragment2_brand_btn, ChooseBrandCarActivity.class), R.id.activity_choose_brand_car_brand_list, 3);
        waitFor(() -> list.getAdapter().getItemCount() == rows);

        // the series picker lists the brand's series (index 10)
        pickRow(main, picker(main, R.id.fragment2_series_btn, ChooseSerialCarActivity.class), R.id.activity_choose_serial_car_list, 1);
        // Series row 1 is 宝马3系, which leaves a single group-buy.
        waitFor(() -> count(main).equals("共有1场团购活动"));
        assertEquals("宝马3系", text(main.findViewById(android.R.id.content), R.id.fragment2_series_btn));
        assertEquals("宝马3系/X3 经销商比价团", text(row(list, 0), R.id.home_item_promotions_title_tv));

        // Clearing the brand clears the series too: the full five return and the series close
        // button is hidden.
        tap(main.findViewById(R.id.fragment2_brand_close_btn));
        waitFor(() -> count(main).equals("共有5场团购活动"));
        assertEquals(View.GONE, main.findViewById(R.id.fragment2_series_close_btn).getVisibility());

        // with no brand the series button picks the brand, then its series, in one screen
        Activity chooser = picker(main, R.id.fragment2_series_btn, ChooseBrandCarActivity.class);
        // Brand row 1 is 奥迪, as the brand button shows afterwards; the same picker screen then
        // lists that brand's series.
        pickRow(main, chooser, R.id.activity_choose_brand_car_brand_list, 1);
        // under the brand's head and the maker's header: 奥迪A4L
        pickRow(main, chooser, R.id.activity_choose_brand_car_car_type_list, 2);
        waitFor(() -> count(main).equals("共有2场团购活动"));
        assertEquals("奥迪", text(main.findViewById(android.R.id.content), R.id.fragment2_brand_btn));
        assertEquals("奥迪A4L", text(main.findViewById(android.R.id.content), R.id.fragment2_series_btn));
    }

    @Test
    public void theBuyListOpenedFromAHomeBrandShowsThatBrandsGroupBuys() throws Exception {
        MainActivity main = mainOnTab(0, R.id.fragment1_recycle);
        // The first brand in the home tab's brand strip is 奥迪. Tapping it starts BuyCarActivity,
        // which the test then builds from the started intent.
        tap(((RecyclerView) main.findViewById(R.id.home_item_brand_recycler)).getChildAt(0));
        BuyCarActivity screen = Robolectric.buildActivity(BuyCarActivity.class, started(main, BuyCarActivity.class)).setup().get();
        // The null check keeps the poll from failing while the count view is not yet in the
        // layout.
        waitFor(() -> screen.findViewById(R.id.fragment2_count_tv) != null && count(screen).equals("共有2场团购活动"));
        // Opened as its own screen, the buy list has its title row GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.fragment2_title_linear).getVisibility());
        assertEquals("奥迪", text(screen.findViewById(android.R.id.content), R.id.fragment2_brand_btn));
        RecyclerView list = screen.findViewById(R.id.fragment2_recycler);
        assertEquals("奥迪A4L 限时折扣团", text(row(list, 1), R.id.home_item_promotions_title_tv));
    }

    @Test
    public void aBrandWithoutGroupBuysOffersItsSeriesAndTheRunningGroupBuys() throws Exception {
        MainActivity main = mainOnTab(1, R.id.fragment2_recycler);
        RecyclerView list = main.findViewById(R.id.fragment2_recycler);
        // Brand row 4, right after 宝马 at row 3, is 本田, whose series 本田雅阁 heads the list below.
        pickRow(main, picker(main, R.id.fragment2_brand_btn, ChooseBrandCarActivity.class), R.id.activity_choose_brand_car_brand_list, 4);
        waitFor(() -> count(main).equals("共有0场团购活动"));
        // 本田雅阁, the title row, then the city's three running group-buys
        assertEquals(5, list.getAdapter().getItemCount());
        View series = row(list, 0);
        assertEquals("本田雅阁", text(series, R.id.buycar_item_series_tv));
        assertEquals("大众品牌周末促销会", text(row(list, 2), R.id.home_item_promotions_title_tv));

        tap(row(list, 0));
        // Both the row and its button pass the series id as the String extra serialId, here "50".
        assertEquals("50", started(main, SerialCarActivity.class).getStringExtra("serialId"));
        tap(row(list, 0).findViewById(R.id.buycar_item_series_btn));
        assertEquals("50", started(main, AskPriceActivity.class).getStringExtra("serialId"));
    }

    @Test
    public void aCityWithoutGroupBuysShowsTheNoDataView() throws Exception {
        MainActivity main = mainOnTab(1, R.id.fragment2_recycler);
        RecyclerView list = main.findViewById(R.id.fragment2_recycler);
        // the home tab's city list: the header, B 北京市, G 广州市
        main.selectTab(0);
        // City row 4 is 广州市: row 0 is the header, then 1 B, 2 北京市, 3 G, 4 广州市.
        pickRow(main, picker(main, R.id.fragment1_location_linear, CityActivity.class), R.id.city_listview, 4);
        main.selectTab(1);
        waitFor(() -> count(main).equals("共有0场团购活动"));
        // With no group-buys and no brand set, the adapter holds just the one NoDataView row. This
        // differs from the brand case, which lists the city's running group-buys instead.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(row(list, 0) instanceof NoDataView);
    }
}
