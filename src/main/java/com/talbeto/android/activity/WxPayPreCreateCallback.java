/*
 * Handles the reply to a WeChat pay pre-create request. On success it records which order is being
 * paid and then sends the payment request to WeChat.
 */
package com.talbeto.android.activity;

import com.talbeto.android.helper.UserSession;
import com.talbeto.android.helper.WxHelper;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.WxPayPreCreateResponse;

class WxPayPreCreateCallback implements ApiCallback<WxPayPreCreateResponse> {
    final OrderPayActivity activity;
    WxPayPreCreateCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        // On failure, the error is passed to the API client's handler and no payment starts.
        activity.apiClient.handleError(e, error);
    }

    @Override
    public void onSuccess(WxPayPreCreateResponse response) {
        // The order id goes into the session singleton rather than the activity, so it stays
        // available after control passes to WeChat.
        UserSession.getInstance().savePayingOrderId(activity.order.id);
        WxHelper.sendWxPay(activity, response);
    }
}
