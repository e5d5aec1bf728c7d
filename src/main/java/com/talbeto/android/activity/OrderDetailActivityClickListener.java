/*
 * Opens the activity detail screen for the order's activity. It builds an ActivityBrief from
 * fields copied out of the loaded order.
 */
package com.talbeto.android.activity;

import android.view.View;

import com.talbeto.android.response.vo.ActivityBrief;

class OrderDetailActivityClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailActivityClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before the order detail has loaded, the order is null and the tap does nothing.
        if (activity.order != null) {
            ActivityBrief activityBrief = new ActivityBrief();
            // The id comes from the order's activityId. The other fields come from the nested
            // activity object, which must be present whenever the order is.
            activityBrief.id = activity.order.activityId;
            activityBrief.detailUrl = activity.order.activity.detailUrl;
            activityBrief.title = activity.order.activity.title;
            activityBrief.enrollNoticeUrl = activity.order.activity.enrollNoticeUrl;
            activityBrief.enrollStatus = activity.order.activity.enrollStatus;
            ActivityDetailActivity.launch(activity, activityBrief);
        }
    }
}
