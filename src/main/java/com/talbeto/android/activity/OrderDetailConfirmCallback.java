/*
 * Handles the server reply to a confirm-delivery request. On success it puts the returned order
 * into the detail screen and redraws it.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.OrderDetailResponse;

class OrderDetailConfirmCallback implements ApiCallback<OrderDetailResponse> {
    final OrderDetailConfirmDialogClickListener parent;

    OrderDetailConfirmCallback(OrderDetailConfirmDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        // The activity is reached through two parent links: from the dialog click listener, then
        // from the confirm-receipt listener that holds it.
        parent.parent.activity.dismissProgress();
        parent.parent.activity.apiClient.handleError(e, error);
    }

    @Override
    public void onSuccess(OrderDetailResponse response) {
        parent.parent.activity.dismissProgress();
        // Unlike OrderDetailCallback, this path sets no refreshTimestamp on the new order.
        parent.parent.activity.order = response.order;
        parent.parent.activity.updateViews();
    }
}
