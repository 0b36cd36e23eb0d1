/*
 * Drives the app's start-up screens under Robolectric and checks what each one opens: an activity,
 * a service, a toast or a dialog. Every test builds its activity through start, which grants the
 * runtime permissions first and then runs setup. nextStarted and idle move the main looper forward
 * so posted work can run, and visible reads the fragment manager. The tests share two kinds of
 * state: the application's SPLASH preferences, which decide between intro and ad, and the
 * baidu.location.city system property, which LocationClient reads at every fix and forgetLocation
 * clears.
 */
package com.tortemex.ecargroupon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jpeng.jptabbar.JPTabBar;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.Widget.MyWidget;
import com.tortemex.ecargroupon.Widget.WidgetListFactory;
import com.tortemex.ecargroupon.fragment.BuyCarFragment;
import com.tortemex.ecargroupon.fragment.ChoooseCarFragment;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.updatelibrary.DownLoadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launch page, intro, ad and the main screen with its tabs, city and update.
 */
public class StartJobsTest extends ServerTestCase {
    /**
     * The Robolectric application the activities run in; permissions, preferences, started
     * activities and started services are all granted or read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * System properties outlive a test, so without this the next test's LocationClient fixes would
     * keep reporting the last city set here instead of the default 北京.
     */
    @After
    public void forgetLocation() {
        System.clearProperty("baidu.location.city");
    }

    /**
     * Grants phone-state, fine-location and storage permissions before setup, because setup runs
     * the activity through create, start and resume.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the clock on until the activity starts another one, and returns that intent. */
    private static Intent nextStarted(Activity activity) throws Exception {
        // Each check advances the main looper by 500 ms. peek leaves the intent queued, so the get
        // below both removes it and returns it.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughTheIntroToTheMainScreen() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class, null);
        Intent intro = nextStarted(launch);
        assertEquals(SplashNewActivity.class.getName(), intro.getComponent().getClassName());
        // The test goes on only once the launch page's request has stored a guid.
        waitFor(() -> AppUtils.getGuid(app) != null);

        SplashNewActivity splash = start(SplashNewActivity.class, intro);
        ViewPager pager = splash.findViewById(R.id.activity_splash_new_viewpager);
        // Jumps to page 2 without animation. idle lets the pager build that page, and the test
        // takes the pager's last child as the page whose image ends the intro.
        pager.setCurrentItem(2, false);
        idle();
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.fragment_splash_new_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The tap must also leave a non-empty first value under SPLASH.
        // laterRunsShowTheServersAdWhoseLinkOpensTheWebView sets that same mark by hand to skip
        // the intro.
        assertFalse(app.getSharedPreferences("SPLASH", Context.MODE_PRIVATE).getString("first", "").isEmpty());
    }

    @Test
    public void theFirstRunCarPickerSendsThePicksBeforeSignInAndGoesOnToTheMainScreen() throws Exception {
        // the device's guid, which the launch page fetches first
        new RequestHelper().fetchGuid(app, 27);
        waitFor(() -> AppUtils.getGuid(app) != null);
        SplashActivity splash = start(SplashActivity.class, null);
        ViewGroup brands = splash.findViewById(R.id.activity_splash_layout);
        // The brand rows appear only after the server answers, so a row is read only once the
        // layout has a child.
        waitFor(() -> brands.getChildCount() > 0);
        ListView cars = brands.getChildAt(0).findViewById(R.id.item_activity_splash_layout_1_list);
        // Clicks the first car of the first brand with the adapter's own view, as a tap would,
        // before commit sends the picks.
        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        splash.findViewById(R.id.activity_splash_commit).performClick();
        // nextStarted rather than a direct read, because the move to the main screen comes only
        // after the clock runs on.
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void laterRunsShowTheServersAdWhoseLinkOpensTheWebView() throws Exception {
        // The intro-seen mark, so the launch page skips the intro this time.
        app.getSharedPreferences("SPLASH", Context.MODE_PRIVATE).edit().putString("first", "1").commit();
        // no ad kept yet: straight to the main screen, which keeps the server's ad with its picture
        Intent main = nextStarted(start(LaunchActivity.class, null));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(MainActivity.class, main);
        // The wait ends only when the kept ad text contains localPath, which the test treats as
        // the ad picture having been kept.
        waitFor(() -> AppUtils.getAdInfo(app) != null && AppUtils.getAdInfo(app).contains("localPath"));

        // A second launch, now with an ad kept, must open AdActivity instead of the main screen.
        Intent ad = nextStarted(start(LaunchActivity.class, null));
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        AdActivity adActivity = start(AdActivity.class, ad);
        adActivity.findViewById(R.id.ad_imgv).performClick();
        Intent fromAd = shadowOf(adActivity).getNextStartedActivity();
        // The ad does not open its link itself. It sends MainActivity an intent with this action,
        // and starting the main screen with that intent opens WebViewActivity with the link as the
        // URL extra.
        assertEquals("com.tortemex.ecargroupon.adview.fromad", fromAd.getAction());
        Intent web = shadowOf(start(MainActivity.class, fromAd)).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.example/ad/spring", web.getStringExtra("URL"));
    }

    @Test
    public void theTabsShowTheirScreensAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ((JPTabBar) main.findViewById(R.id.JPTabBar)).getChildAt(1).performClick();
        // Lets the fragment transaction commit before visibility is checked.
        idle();
        assertTrue(visible(main, BuyCarFragment.class));
        // The middle image must show ChoooseCarFragment and hide the buy screen.
        main.findViewById(R.id.midImg).performClick();
        idle();
        assertTrue(visible(main, ChoooseCarFragment.class));
        assertFalse(visible(main, BuyCarFragment.class));
        // a shortcut's intent selects its tab
        main.onNewIntent(new Intent("ECAR_SHORTCUT").putExtra("SHORTCUTTYPE", "buy"));
        idle();
        assertTrue(visible(main, BuyCarFragment.class));

        // The first back only shows the main_exit toast and leaves the activity running. The
        // second back, with no clock advanced in between, finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when some top-level fragment of that class is visible; a fragment that is added but
     * hidden gives false.
     */
    private static boolean visible(MainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLocatedCityIsOfferedAndOneNotOpenAsksTheUserToChoose() throws Exception {
        // LocationClient reports this city at its next fix. After the offer is accepted, 上海 must
        // be kept as code 310000.
        System.setProperty("baidu.location.city", "上海");
        MainActivity main = start(MainActivity.class, null);
        alertYes();
        assertEquals("310000", AppUtils.getCity(app).getCode());
        waitFor(() -> "上海".equals(((TextView) main.findViewById(R.id.fragment1_location_tv)).getText().toString()));

        // A city the test expects the app not to serve: accepting here must open CityActivity so
        // the user can choose.
        System.setProperty("baidu.location.city", "拉萨");
        // A second main screen in the same test; the first one is left running.
        MainActivity other = start(MainActivity.class, null);
        alertYes();
        Intent choose = shadowOf(other).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), choose.getComponent().getClassName());
    }

    /** Taps "是" on the alert the main screen shows (the update dialog is a plain one). */
    private static void alertYes() throws Exception {
        // Waits for a support AlertDialog in particular, so the plain update dialog is never the
        // one clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theUpdateDialogDownloadsTheNewVersion() throws Exception {
        start(MainActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V2.1.0", ((TextView) dialog.findViewById(R.id.update_version_tv)).getText().toString());
        dialog.findViewById(R.id.update_yes).performClick();
        // Tapping yes starts DownLoadService with the URL extra. Robolectric only records started
        // services, so the service is created and given one start command by hand.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertNotNull(download.getStringExtra("URL"));
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager records enqueued requests, so exactly one request with the
        // same URL shows the service enqueued that download.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(download.getStringExtra("URL"), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void theWidgetListsTheServersItemsAndARowOpensItsScreenThroughTheMainScreen() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Three dynamic shortcuts must exist once the main screen has started.
        assertEquals(3, app.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts().size());

        WidgetListFactory factory = new WidgetListFactory(app, new Intent());
        // onDataSetChanged starts the load; the count is polled because the rows arrive from the
        // server later.
        factory.onDataSetChanged();
        waitFor(() -> factory.getCount() > 0);
        assertNotNull(factory.getViewAt(0));
        AppUtils.isAppRunning = true;
        // Clicks row 0, the row the factory built above; the widget is expected to answer by
        // starting MainActivity from the application.
        new MyWidget().onReceive(app, new Intent("com.tortemex.ecargroupon.LISTVIEW.ITEM.CLICK").putExtra(MyWidget.EXTRA_ITEM_POSITION, 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        main.onNewIntent(opened);
        Intent shown = shadowOf(main).getNextStartedActivity();
        String type = opened.getStringExtra("widget_type");
        // The extra depends on the row's widget_type: 1 gives GROUPONID, 2 gives serialId, and
        // anything else gives URL. For example, type "2" must open a screen carrying serialId.
        assertTrue(shown.hasExtra("1".equals(type) ? "GROUPONID" : "2".equals(type) ? "serialId" : "URL"));
    }
}
