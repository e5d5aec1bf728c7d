/*
 * Opens the payment screen for the order currently loaded in the order detail screen.
 */
package com.talbeto.android.activity;

import android.view.View;

class OrderDetailPayClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailPayClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPayActivity.startOrderPay(activity, activity.order);
    }
}
