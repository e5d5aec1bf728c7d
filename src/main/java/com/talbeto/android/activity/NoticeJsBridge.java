/*
 * Exposed to the notice page's JavaScript. Its check method stores the page's read state on the
 * activity and posts an enable or disable of the confirm button to the activity's handler.
 */
package com.talbeto.android.activity;

import android.webkit.JavascriptInterface;

class NoticeJsBridge {
    final EnrollNoticeActivity noticeActivity;

    NoticeJsBridge(EnrollNoticeActivity noticeActivity) {
        this.noticeActivity = noticeActivity;
    }

    @JavascriptInterface
    public void check(boolean isChecked) {
        noticeActivity.noticeRead = isChecked;
        if (noticeActivity.noticeRead) {
            // JavaScript interface calls arrive on a WebView background thread, so the button
            // change is posted through the handler rather than made here.
            noticeActivity.handler.postDelayed(new EnableButtonRunnable(this), 100);
        } else {
            noticeActivity.handler.postDelayed(new DisableButtonRunnable(this), 100);
        }
    }
}
