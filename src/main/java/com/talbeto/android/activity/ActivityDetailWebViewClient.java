/*
 * WebView client for the detail screen that keeps link navigation inside the WebView.
 */
package com.talbeto.android.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActivityDetailWebViewClient extends WebViewClient {
    final ActivityDetailActivity detailActivity;

    ActivityDetailWebViewClient(ActivityDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links load in this same WebView instead of leaving the app.
        view.loadUrl(url);
        // Returning true marks the URL as handled here, so the WebView starts no load of its own
        // and only the loadUrl call above loads it.
        return true;
    }
}
