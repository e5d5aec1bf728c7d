/*
 * Confirms a delivery after the user accepts the dialog. It closes the dialog and sends the
 * request for the current order id.
 */
package com.talbeto.android.activity;

import android.view.View;

class OrderDetailConfirmDialogClickListener implements View.OnClickListener {
    final OrderDetailConfirmReceiptClickListener parent;

    OrderDetailConfirmDialogClickListener(OrderDetailConfirmReceiptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the request is sent, so a second tap cannot fire another
        // request from it.
        parent.activity.dismissConfirmDialog(null);
        parent.activity.apiClient.confirmDelivery(parent.activity.order.id, new OrderDetailConfirmCallback(this));
    }
}
