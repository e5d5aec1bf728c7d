/*
 * Timer task for the order detail screen that hands each tick to a Handler, so the order checks
 * and view updates run on that handler's thread rather than the timer thread.
 */
package com.talbeto.android.activity;

import android.os.Handler;

import java.util.TimerTask;

class OrderDetailRefreshTimerTask extends TimerTask {
    final OrderDetailActivity activity;
    final Handler handler;

    OrderDetailRefreshTimerTask(OrderDetailActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A new runnable is posted on each tick; each one reads the activity's current order when
        // it runs.
        handler.post(new OrderDetailRefreshRunnable(this));
    }
}
