/*
 * Handles the first-page response for the order list. It sets whether pull-up loading is enabled,
 * resets the adapter to this page and shows an empty view with a retry action when nothing has
 * loaded yet.
 */
package com.talbeto.android.activity;

import com.talbeto.android.R;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.OrderListResponse;

class OrderListCallback implements ApiCallback<OrderListResponse> {
    final OrderListActivity activity;

    OrderListCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        activity.dismissProgress();
        activity.apiClient.handleError(e, error);
        // The empty view with a retry action appears only when no earlier response exists. After a
        // failed refresh, the orders already shown stay on screen.
        if (activity.response == null) {
            activity.showEmptyView(R.drawable.empty_tips, new OrderListRetryClickListener(this));
        }
    }

    @Override
    public void onSuccess(OrderListResponse response) {
        activity.dismissProgress();
        // Pull-to-load-more is enabled only when the total exceeds 10. A total of 11 enables it; a
        // total of 10 disables it.
        if (response.totalCount > 10) {
            activity.listView.setPullLoadEnable(true);
        } else {
            activity.listView.setPullLoadEnable(false);
        }
        // The stored response is what OrderListLoadMoreRunnable later compares against the adapter
        // count.
        activity.response = response;
        // The adapter is cleared before appending, so a reload replaces the list instead of
        // duplicating it.
        activity.orderAdapter.clear();
        activity.appendOrders(response);
    }
}
