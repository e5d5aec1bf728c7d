/*
 * Turns the notice screen's confirm button on, both clickable and selected; NoticeJsBridge posts
 * it when the page reports checked.
 */
package com.talbeto.android.activity;

class EnableButtonRunnable implements Runnable {
    final NoticeJsBridge bridge;

    EnableButtonRunnable(NoticeJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.noticeActivity.confirmButton.setClickable(true);
        bridge.noticeActivity.confirmButton.setSelected(true);
    }
}
