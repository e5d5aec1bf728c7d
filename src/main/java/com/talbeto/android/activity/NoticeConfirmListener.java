/*
 * Lets the user move from the notice screen to the enroll form only after the page has reported
 * the notice as read through NoticeJsBridge. Otherwise it shows a toast.
 */
package com.talbeto.android.activity;

import android.view.View;

class NoticeConfirmListener implements View.OnClickListener {
    final EnrollNoticeActivity noticeActivity;

    NoticeConfirmListener(EnrollNoticeActivity noticeActivity) {
        this.noticeActivity = noticeActivity;
    }

    @Override
    public void onClick(View v) {
        if (noticeActivity.noticeRead) {
            EnrollActivity.startWithBrief(v.getContext(), noticeActivity.activity);
        } else {
            noticeActivity.showToast("请阅读以上声明，并确认");
        }
    }
}
