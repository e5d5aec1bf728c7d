/*
 * Asks the user to confirm receipt of the order before any request is sent.
 */
package com.talbeto.android.activity;

import android.view.View;

class OrderDetailConfirmReceiptClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailConfirmReceiptClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // A null third argument passes no handler for the dialog's other button.
        activity.showConfirmDialog("是否确认收货", new OrderDetailConfirmDialogClickListener(this), null);
    }
}
