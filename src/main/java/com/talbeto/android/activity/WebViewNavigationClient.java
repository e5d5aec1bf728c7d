/*
 * WebView client for the WebView screen that keeps link navigation inside that WebView, so
 * BackClickListener can step back through the visited pages.
 */
package com.talbeto.android.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewNavigationClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewNavigationClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links load in this same WebView instead of leaving the app.
        view.loadUrl(url);
        // true marks the URL as handled here, so the WebView starts no load of its own.
        return true;
    }
}
