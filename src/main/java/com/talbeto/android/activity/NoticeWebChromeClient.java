/*
 * Mirrors the notice page's loading progress onto the notice screen's progress bar. The bar is
 * hidden once progress reaches 100; before that it is shown and filled with the reported value
 * multiplied by 100.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeWebChromeClient extends WebChromeClient {
    final EnrollNoticeActivity noticeActivity;

    NoticeWebChromeClient(EnrollNoticeActivity noticeActivity) {
        this.noticeActivity = noticeActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            noticeActivity.progressBar.setVisibility(View.GONE);
        } else {
            noticeActivity.progressBar.setVisibility(View.VISIBLE);
            // Example: a reported progress of 25 sets the bar to 2500.
            noticeActivity.progressBar.setProgress(100 * progress);
        }
    }
}
