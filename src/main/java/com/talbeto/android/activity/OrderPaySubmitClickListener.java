/*
 * Starts payment with the method chosen on the payment screen.
 */
package com.talbeto.android.activity;

import android.view.View;

class OrderPaySubmitClickListener implements View.OnClickListener {
    final OrderPayActivity activity;

    OrderPaySubmitClickListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // payType 1 selects WeChat and 2 selects Alipay; any other value makes the tap do nothing.
        if (activity.payType == 1) {
            activity.payWithWechat();
        } else if (activity.payType == 2) {
            activity.payWithAlipay();
        }
    }
}
