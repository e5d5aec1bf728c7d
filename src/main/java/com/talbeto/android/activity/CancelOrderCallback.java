/*
 * Handles the server's reply to the order-cancel request sent by CancelOrderConfirmListener. It
 * reaches the enroll activity through the confirm listener and its cancel listener. Both outcomes
 * first close the loading display that was opened before the request. A failure then goes to the
 * shared API client's error handling. A success starts the tab screen and then the detail screen
 * of the cancelled order.
 */
package com.talbeto.android.activity;

import android.view.View;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.BaseResponse;

class CancelOrderCallback implements ApiCallback<BaseResponse> {
    final CancelOrderConfirmListener confirmListener;
    final View view;

    CancelOrderCallback(CancelOrderConfirmListener confirmListener, View view) {
        this.confirmListener = confirmListener;
        this.view = view;
    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {
        confirmListener.cancelListener.enrollActivity.hideLoading();
        confirmListener.cancelListener.enrollActivity.apiClient.handleError(e, throwable);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        confirmListener.cancelListener.enrollActivity.hideLoading();
        TabActivity.startTabActivity(view.getContext());
        // The id comes from the enroll activity's order, the same field the cancel request was
        // built from.
        OrderDetailActivity.startOrderDetail(view.getContext(), confirmListener.cancelListener.enrollActivity.order.id);
    }
}
