/*
 * Opens enrollment for the order being paid, from the payment screen.
 */
package com.talbeto.android.activity;

import android.view.View;

class OrderPayEnrollClickListener implements View.OnClickListener {
    final OrderPayActivity activity;

    OrderPayEnrollClickListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EnrollActivity.startWithOrder(v.getContext(), activity.order);
    }
}
