/*
 * Timer task for the order list that posts each tick to a Handler, so the adapter's countdowns
 * refresh off the timer thread.
 */
package com.talbeto.android.activity;

import android.os.Handler;

import java.util.TimerTask;

class OrderListRefreshTimerTask extends TimerTask {
    final OrderListActivity activity;
    final Handler handler;

    OrderListRefreshTimerTask(OrderListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new OrderListRefreshRunnable(this));
    }
}
