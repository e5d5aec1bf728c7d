package com.talbeto.android.activity;

import android.view.View;

class CancelOrderConfirmListener implements View.OnClickListener {
    final CancelOrderListener cancelListener;

    CancelOrderConfirmListener(CancelOrderListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View view) {
        // Runs before the request, which uses the order id held by the enroll screen.
        cancelListener.enrollActivity.flattenOptions(null);
        cancelListener.enrollActivity.networkHelper.cancelOrder(cancelListener.enrollActivity.order.id, new CancelOrderCallback(this, view));
    }
}
