/*
 * Click handler for the detail screen's enroll button. It picks the destination from the order
 * field that the detail screen holds at the moment of the click.
 */
package com.talbeto.android.activity;

import android.view.View;

class ActivityDetailEnrollClickListener implements View.OnClickListener {
    final ActivityDetailActivity activity;

    ActivityDetailEnrollClickListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With an existing order the user goes to its detail. Otherwise the user goes to the
        // enroll notice.
        if (activity.order != null) {
            // Only the order's id is passed on, and the screen is started from the clicked view's
            // context.
            OrderDetailActivity.startOrderDetail(v.getContext(), activity.order.id);
        } else {
            // activity.activity is the detail screen's activity record, passed as is.
            EnrollNoticeActivity.launch(activity, activity.activity);
        }
    }
}
