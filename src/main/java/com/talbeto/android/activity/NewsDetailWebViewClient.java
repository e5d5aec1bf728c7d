/*
 * Keeps news detail navigation inside the same web view. It refreshes the screen's navigation
 * state whenever a page starts loading and there is history to go back to.
 */
package com.talbeto.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NewsDetailWebViewClient extends WebViewClient {
    final NewsDetailActivity activity;

    public NewsDetailWebViewClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // updateNavigation runs only when the web view has back history; on the first page nothing
        // is updated.
        if (activity.webView.canGoBack()){
            activity.updateNavigation();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this web view instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
