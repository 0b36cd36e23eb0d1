// Stand-in for the Welvilio APM agent (not served by any registry): only the members this app calls.
package com.welvilio.agent.android.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 埋点。The client is set as given; page timings are not recorded.
 */
public final class WebViewInstrumentation {

    private WebViewInstrumentation() {
    }

    public static void setsetWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void webViewPageFinished(Class<?> owner, WebView webView) {
    }
}
