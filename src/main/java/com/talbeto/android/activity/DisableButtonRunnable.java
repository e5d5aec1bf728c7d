/*
 * Turns the notice screen's confirm button off, both unclickable and unselected; NoticeJsBridge
 * posts it when the page reports unchecked.
 */
package com.talbeto.android.activity;

class DisableButtonRunnable implements Runnable {
    final NoticeJsBridge bridge;

    DisableButtonRunnable(NoticeJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.noticeActivity.confirmButton.setClickable(false);
        bridge.noticeActivity.confirmButton.setSelected(false);
    }
}
