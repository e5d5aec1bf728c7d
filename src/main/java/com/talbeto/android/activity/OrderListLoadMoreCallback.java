/*
 * Handles the response for a further page of orders. It appends the orders to the list and ends
 * the loading indicator whether the load succeeded or failed.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.OrderListResponse;

class OrderListLoadMoreCallback implements ApiCallback<OrderListResponse> {
    final OrderListActivity activity;

    OrderListLoadMoreCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        // The loading state ends before the error is handled, so the list can accept another pull
        // even after a failure.
        activity.onLoadComplete();
        activity.apiClient.handleError(e, error);
    }

    @Override
    public void onSuccess(OrderListResponse response) {
        activity.onLoadComplete();
        // The orders are appended without clearing, unlike the first-page callback. The stored
        // response and its totalCount are not replaced here.
        activity.appendOrders(response);
    }
}
