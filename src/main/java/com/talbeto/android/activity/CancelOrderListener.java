/*
 * Opens a confirm dialog for cancelling the order. The tap itself sends nothing; only the dialog's
 * confirm listener sends the cancel request.
 */
package com.talbeto.android.activity;

import android.view.View;

class CancelOrderListener implements View.OnClickListener {
    final EnrollActivity enrollActivity;

    CancelOrderListener(EnrollActivity enrollActivity) {
        this.enrollActivity = enrollActivity;
    }

    @Override
    public void onClick(View v) {
        enrollActivity.showConfirmDialog("取消该订单？", new CancelOrderConfirmListener(this), null);
    }
}
