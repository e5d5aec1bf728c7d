/*
 * Keeps navigation on the notice page inside the WebView. When a page finishes loading, it runs
 * the page's check script. When a new page starts and there is history to go back to, it resets
 * the activity's page state.
 */
package com.talbeto.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NoticeWebViewClient extends WebViewClient {
    final EnrollNoticeActivity noticeActivity;

    public NoticeWebViewClient(EnrollNoticeActivity noticeActivity) {
        this.noticeActivity = noticeActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps links inside this WebView instead of
        // handing them to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs the page's check() function after each load completes.
        noticeActivity.webView.loadUrl("javascript:check()");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // On the first load there is no history yet, so the reset is skipped.
        if (noticeActivity.webView.canGoBack()) {
            noticeActivity.resetPageState();
        }
        super.onPageStarted(view, url, favicon);
    }
}
