/*
 * Click handler for the news detail header. It checks the WebView's history on every tap, so
 * repeated taps walk back page by page and finish the screen once on the first page.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * The header's back goes back in the page history, and closes the screen when there is none.
 */
class NewsDetailBackClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailBackClickListener(NewsDetailActivity activity) {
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
