/*
 * Retries loading the order list from the empty view. It resets paging and then loads the first
 * page.
 */
package com.talbeto.android.activity;

import android.view.View;

class OrderListRetryClickListener implements View.OnClickListener {
    final OrderListCallback parent;
    OrderListRetryClickListener(OrderListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The page is reset first so that the load starts again from the beginning.
        parent.activity.resetPage();
        parent.activity.loadFirstPage();
    }
}
