/*
 * Receives the order detail response. On success it stamps the order with the local fetch time,
 * starts the refresh timer on the first load, stores the order and redraws the screen.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.OrderDetailResponse;

class OrderDetailCallback implements ApiCallback<OrderDetailResponse> {
    final OrderDetailActivity activity;

    OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        activity.dismissProgress();
        activity.apiClient.handleError(e, error);
        if (activity.order == null) {
        }
    }

    @Override
    public void onSuccess(OrderDetailResponse response) {
        activity.dismissProgress();
        // This timestamp is the reference point that OrderDetailRefreshRunnable uses to measure
        // elapsed time against the order's auto-close period.
        response.order.refreshTimestamp = System.currentTimeMillis();
        // A null order means this is the first successful load, so the timer is started only once.
        // Later reloads just replace the order.
        if (activity.order == null) {
            activity.startRefreshTimer();
        }
        // The order is assigned after the timer starts. Ticks that are posted later therefore read
        // the new order.
        activity.order = response.order;
        activity.updateViews();
    }
}
