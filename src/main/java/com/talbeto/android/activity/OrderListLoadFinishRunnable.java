/*
 * Reloads the first page of orders and then ends the list's loading state.
 */
package com.talbeto.android.activity;

class OrderListLoadFinishRunnable implements Runnable {
    final OrderListActivity activity;

    OrderListLoadFinishRunnable(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadFirstPage();
        activity.onLoadComplete();
    }
}
