/*
 * From the enrollment result screen, starts the tab screen and then the detail screen of the
 * result's order. It then finishes the result screen so back does not return to it.
 */
package com.talbeto.android.activity;

import android.view.View;

class EnrollResultDetailListener implements View.OnClickListener {
    final EnrollResultActivity resultActivity;

    EnrollResultDetailListener(EnrollResultActivity resultActivity) {
        this.resultActivity = resultActivity;
    }

    @Override
    public void onClick(View v) {
        TabActivity.startTabActivity(resultActivity);
        OrderDetailActivity.startOrderDetail(resultActivity, resultActivity.order.id);
        resultActivity.finish();
    }
}
