/*
 * Callback for the detail screen's order lookup. It closes the progress dialog either way, then
 * stores the order or hands the error to the API client.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.OrderDetailResponse;

/**
 * The user's unpaid order for the activity, or none; the enroll button reads it.
 */
class DetailCallback implements ApiCallback<OrderDetailResponse> {
    final ActivityDetailActivity activity;

    DetailCallback(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderDetailResponse response) {
        activity.dismissProgress();
        // A null order is stored as is, which sends the next enroll tap to the enroll notice
        // instead of the order detail. Each reply replaces the field.
        activity.order = response.order;
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.dismissProgress();
        activity.apiClient.handleError(e, t);
    }
}
