/*
 * Runs the live tab and WebViewActivity under Robolectric against the test server, reusing
 * HomeJobsTest's helpers to start MainActivity, tap and read started intents. liveRow is the
 * common path: it clicks a live row and returns the intent for the web screen. The second test
 * builds that screen and checks loading, sharing through ShareActivity and the back button. The
 * last test pulls up at the end of the list and checks that paging stops after the last page.
 */
package com.tortemex.ecargroupon;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.sharelibrary.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.tortemex.ecargroupon.HomeJobsTest.mainOnTab;
import static com.tortemex.ecargroupon.HomeJobsTest.started;
import static com.tortemex.ecargroupon.HomeJobsTest.tap;
import static com.tortemex.ecargroupon.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab (job 3) and the web view it and other screens open (job 4).
 */
public class LiveJobsTest extends ServerTestCase {

    /** The web view started by the live tab's row at the position. */
    private Intent liveRow(MainActivity main, int position) throws Exception {
        ListView list = main.findViewById(R.id.fragment_live_listview);
        // The wait passes the app's 500 ms fast-click window, because performItemClick below does
        // not go through tap().
        Thread.sleep(510);
        list.performItemClick(list.getChildAt(position), position, 0);
        return started(main, WebViewActivity.class);
    }

    @Test
    public void liveTabListsTheLivesAndARowOpensItsPageWithItsShareText() throws Exception {
        // Tab 3 is the live tab, and mainOnTab waits until its ListView has rows.
        MainActivity main = mainOnTab(3, R.id.fragment_live_listview);
        ListView list = main.findViewById(R.id.fragment_live_listview);
        // one page of the eleven lives
        assertEquals(10, list.getCount());
        // the latest first: a coming one, then the one on now
        View coming = list.getChildAt(0);
        // A row's state shows in which badge view is visible: item_fragment_live_list_not for a
        // coming live, item_fragment_live_list_ing for one on now.
        assertEquals("宝马3系 试驾直播", text(coming, R.id.item_fragment_live_list_title));
        assertEquals(View.VISIBLE, coming.findViewById(R.id.item_fragment_live_list_not).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_fragment_live_list_ing).getVisibility());

        // Row 1 is the live on now. Its intent carries the page URL, the source marker live and
        // the title, and its share text here is the title followed by 快来围观.
        Intent page = liveRow(main, 1);
        assertEquals("http://m.example/live/1", page.getStringExtra("URL"));
        assertEquals("live", page.getStringExtra("from"));
        assertEquals("奥迪A4L 到店实拍直播", page.getStringExtra("TITLE"));
        assertEquals("奥迪A4L 到店实拍直播，快来围观", page.getStringExtra("content"));
    }

    @Test
    public void theWebViewLoadsItsUrlUnderItsTitleSharesAndGoesBack() throws Exception {
        // The WebViewActivity is built from the row-0 intent by hand, since Robolectric only
        // records started intents.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, liveRow(mainOnTab(3, R.id.fragment_live_listview), 0)).setup().get();
        WebView view = web.findViewById(R.id.activity_webview_webview);
        // getLastLoadedUrl reports what loadUrl received, because Robolectric's WebView fetches no
        // pages.
        assertEquals("http://m.example/live/2", shadowOf(view).getLastLoadedUrl());
        assertEquals("宝马3系 试驾直播", text(web.findViewById(android.R.id.content), R.id.toolbar_title_tv));

        tap(web.findViewById(R.id.activity_webview_share_img));
        Intent share = started(web, ShareActivity.class);
        // The share sheet gets a picture URL on the local test server, not on the page's own host.
        assertEquals("http://127.0.0.1:8088/img/live/2_1.jpg", share.getStringExtra("PIC"));
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        tap(sheet.findViewById(R.id.activity_share_url_linear));
        // Tapping the sheet's URL entry puts the page link on the clipboard, which is read back
        // here.
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.example/live/2", clipboard.getText().toString());

        // a link followed in the page: back first goes back in the page's history
        shadowOf(view).pushEntryToHistory("http://m.example/live/2");
        shadowOf(view).pushEntryToHistory("http://m.example/live/2/replay");
        // The WebView now has an earlier entry, so the first back tap goes to that URL and keeps
        // the activity open.
        tap(web.findViewById(R.id.toolbar_back_rela));
        assertEquals("http://m.example/live/2", view.getUrl());
        assertFalse(web.isFinishing());
        // With no earlier entry left, back finishes the activity.
        tap(web.findViewById(R.id.toolbar_back_rela));
        assertTrue(web.isFinishing());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        MainActivity main = mainOnTab(3, R.id.fragment_live_listview);
        ListView list = main.findViewById(R.id.fragment_live_listview);
        ViewGroup refresh = main.findViewById(R.id.fragment_live_refreshview);
        assertEquals(10, list.getCount());
        // Selecting row 9, the last of the first page, puts the list at its end before the
        // pull-up.
        list.setSelection(9);
        // Idling for 300 ms lets the layout pass for the selection run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        HomeJobsTest.drag(refresh, 300, 20);
        // 11 rows means the second page held the one remaining live.
        waitFor(() -> list.getCount() == 11);
        // the last page is in: the "loading" hint at the bottom goes away and no more pages are asked for
        assertEquals(View.GONE, refresh.getChildAt(2).getVisibility());
        // A repeated pull-up checks that this end state holds, with the hint at child index 2
        // still hidden.
        HomeJobsTest.drag(refresh, 300, 20);
        assertEquals(View.GONE, refresh.getChildAt(2).getVisibility());
    }
}
