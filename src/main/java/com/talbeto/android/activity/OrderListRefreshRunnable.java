/*
 * Updates the countdowns shown in the order list adapter on the handler's thread.
 */
package com.talbeto.android.activity;

class OrderListRefreshRunnable implements Runnable {
    final OrderListRefreshTimerTask task;

    OrderListRefreshRunnable(OrderListRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.orderAdapter.refreshCountdowns();
    }
}
