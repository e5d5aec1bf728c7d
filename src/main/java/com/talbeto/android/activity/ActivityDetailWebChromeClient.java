/*
 * Mirrors a WebView's loading progress onto the detail activity's progress bar. The bar is hidden
 * once progress reaches 100; before that it is shown and filled with the reported value multiplied
 * by 100.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ActivityDetailWebChromeClient extends WebChromeClient {
    final ActivityDetailActivity detailActivity;

    ActivityDetailWebChromeClient(ActivityDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress){
        if(progress == 100){
            detailActivity.progressBar.setVisibility(View.GONE);
        } else {
            detailActivity.progressBar.setVisibility(View.VISIBLE);
            // Example: a reported progress of 40 sets the bar to 4000.
            detailActivity.progressBar.setProgress(100*progress);
        }
    }
}
