package com.talbeto.android.activity;

class OrderDetailRefreshRunnable implements Runnable {
    final OrderDetailRefreshTimerTask task;

    OrderDetailRefreshRunnable(OrderDetailRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Only status 1 orders are re-checked and redrawn. The timer leaves other statuses
        // untouched.
        if (task.activity.order.status == 1) {
            // switch the order to status 21 once its auto-close time has passed
            if (System.currentTimeMillis() - task.activity.order.refreshTimestamp > task.activity.order.autoCloseMillis) {
                task.activity.order.status = 21;
            }
            task.activity.updateViews();
        }
    }
}
