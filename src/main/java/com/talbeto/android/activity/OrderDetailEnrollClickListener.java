/*
 * Opens enrollment for the current order from the order detail screen.
 */
package com.talbeto.android.activity;

import android.view.View;

class OrderDetailEnrollClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailEnrollClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's context is used to start the screen, while the order comes from the activity.
        EnrollActivity.startWithOrder(v.getContext(), activity.order);
    }
}
