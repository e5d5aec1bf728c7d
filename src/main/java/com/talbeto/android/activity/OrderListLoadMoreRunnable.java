/*
 * Decides, when the user pulls for more, whether another page of orders exists.
 */
package com.talbeto.android.activity;

class OrderListLoadMoreRunnable implements Runnable {
    final OrderListActivity activity;

    OrderListLoadMoreRunnable(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // More exists only if the adapter holds fewer orders than the total. For example, 20 shown
        // of 25 loads the next page; 25 of 25 shows a toast.
        if (activity.response != null && activity.response.totalCount > activity.orderAdapter.getCount()) {
            activity.loadNextPage();
        } else {
            activity.showToast("没有更多订单了");
            activity.onLoadComplete();
        }
    }
}
