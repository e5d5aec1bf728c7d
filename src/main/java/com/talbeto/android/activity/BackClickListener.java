/*
 * Click handler for the WebView screen's header. It reads the WebView's history on each tap, so
 * repeated taps step back page by page and finish the screen only from the first page.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * The header's back goes back in the page history, and closes the screen when there is none.
 */
class BackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
