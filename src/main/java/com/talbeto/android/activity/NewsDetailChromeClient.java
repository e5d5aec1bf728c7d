/*
 * Mirrors the web view's loading progress in the news detail screen's progress bar, hiding the bar
 * once loading completes.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsDetailChromeClient extends WebChromeClient {
    final NewsDetailActivity activity;

    NewsDetailChromeClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At exactly 100 the bar hides; any lower value shows it again, for example when a new
        // page starts loading.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            // The reported percentage is scaled by 100 before it is set, so 42 becomes 4200.
            activity.progressBar.setProgress(newProgress*100);
        }
    }

}
