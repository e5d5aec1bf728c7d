/*
 * Runs a timer tick for the order detail screen on the handler's thread. It closes unpaid orders
 * locally once their auto-close period has passed and then redraws.
 */
package com.talbeto.android.activity;

import com.talbeto.android.response.vo.Order;

class OrderDetailRefreshRunnable implements Runnable {
    final OrderDetailRefreshTimerTask task;

    OrderDetailRefreshRunnable(OrderDetailRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Only unpaid orders are checked; any other status leaves the screen untouched on this
        // tick.
        if (task.activity.order.status == Order.STATUS_NEED_TO_PAY) {
            // switch the order to status 21 once its auto-close time has passed
            if (System.currentTimeMillis() - task.activity.order.refreshTimestamp > task.activity.order.autoCloseMillis) {
                task.activity.order.status = Order.STATUS_CLOSED;
            }
            task.activity.updateViews();
        }
    }
}
