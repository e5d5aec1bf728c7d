package com.talbeto.android.activity;

import android.view.View;

class CancelOrderConfirmListener implements View.OnClickListener {
    final CancelOrderListener cancelListener;

    CancelOrderConfirmListener(CancelOrderListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View view) {
        // Opens the loading its callback closes; the request uses the enroll screen's order id.
        cancelListener.enrollActivity.showLoading(null);
        cancelListener.enrollActivity.apiClient.closeOrder(cancelListener.enrollActivity.order.id, new CancelOrderCallback(this, view));
    }
}
