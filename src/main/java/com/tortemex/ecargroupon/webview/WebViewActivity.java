/*
 * Shows one web page in a WebView under a toolbar whose title comes from the intent or, failing
 * that, from the loaded page, and shows a share button only for some callers. onCreate builds
 * everything once through initViews. The page-finished callback and share() both read mTitleTv, so
 * the toolbar text is the state shared between loading and sharing. The toolbar arrow and the
 * system back key both step back through the page history before closing. Every lifecycle method
 * wraps its framework call in ActivityInfo trace calls, so each start and end pair should stay
 * around that call.
 */
package com.tortemex.ecargroupon.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.sharelibrary.ShareActivity;

/**
 * 网页页面。Extras: "URL" the page, "TITLE" the title (the live list also sends it as "title").
 * "from" = "live" (直播) or "WAPSHARE" (可分享的广告页) shows the share button; the share text comes
 * from "title", "img", "url" and "content", falling back to the page title and URL.
 */
@Instrumented
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews and destroyed in onDestroy; onBackPressed and share rely on initViews
     * having run first.
     */
    private WebView mWebView;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and ends after initViews, so the timed span
        // covers inflating the layout and issuing the first loadUrl.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        Intent intent = getIntent();
        mTitleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        mWebView = (WebView) findViewById(R.id.activity_webview_webview);
        View shareView = findViewById(R.id.activity_webview_share_img);
        findViewById(R.id.toolbar_back_rela).setOnClickListener(this);
        shareView.setOnClickListener(this);

        // The uppercase key is tried first, and an empty or absent "TITLE" falls back to "title";
        // if both are empty the toolbar stays blank until onPageFinished fills it.
        String title = intent.getStringExtra("TITLE");
        if (TextUtils.isEmpty(title)) {
            title = intent.getStringExtra("title");
        }
        mTitleTv.setText(title);

        String from = intent.getStringExtra("from");
        // Any other "from" value, or none, hides the share button, so share() can only be reached
        // from these two callers.
        if ("live".equals(from) || "WAPSHARE".equals(from)) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }

        // JavaScript and DOM storage are turned on before the client is set and the URL loaded, so
        // the first page already runs with them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The client is installed through WebViewInstrumentation rather than set directly, so the
        // page-finished report below is made in the same callback as the title logic.
        WebViewInstrumentation.setsetWebViewClient(mWebView, new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewInstrumentation.webViewPageFinished(getClass(), view);
                // Without a title extra the page's own title is shown.
                if (TextUtils.isEmpty(mTitleTv.getText()) && !TextUtils.isEmpty(view.getTitle())) {
                    mTitleTv.setText(view.getTitle());
                }
            }
        });
        // With no "URL" extra nothing is loaded, the view stays blank and onPageFinished never
        // runs.
        String url = intent.getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click is logged before dispatch, including clicks on ids this switch ignores.
        CrashTrail.getInstance().onClickEventEnter(view, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                // Goes through the override below, so the toolbar arrow also steps back in the
                // page history first.
                onBackPressed();
                break;
            case R.id.activity_webview_share_img:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * 打开分享页（带复制链接的分享面板）
     */
    private void share() {
        // The lower-case extras are the share-specific ones. An empty title falls back to whatever
        // the toolbar shows now, which may be the page title, and an empty url falls back to the
        // page's "URL" extra; "PIC" and "CONTENT" are passed on even when they are null.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtra("TITLE", TextUtils.isEmpty(title) ? mTitleTv.getText().toString() : title);
        shareIntent.putExtra("URL", TextUtils.isEmpty(url) ? intent.getStringExtra("URL") : url);
        shareIntent.putExtra("PIC", intent.getStringExtra("img"));
        shareIntent.putExtra("CONTENT", intent.getStringExtra("content"));
        startActivity(shareIntent);
        // Passing 0, 0 turns off the activity transition for the share screen.
        overridePendingTransition(0, 0);
    }

    /**
     * 先在网页历史中后退，没有历史时关闭页面
     */
    @Override
    public void onBackPressed() {
        // Example: after following two links inside the page, the first two presses go back two
        // pages and the third closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; nothing may touch mWebView after this
        // line.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The finish is reported only after super.finish has marked the activity as finishing.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume trace opens before super.onResume and closes after it, the same bracketing
        // that onStart uses; onStop reports only after super.onStop.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
