/*
 * Handles the reply to an Alipay pre-create request made from OrderPayActivity. A failure goes to
 * the API client's error handler. A success starts the payment through PayUtils, passing an
 * AliPayResultCallback that reaches the activity through this object.
 */
package com.talbeto.android.activity;

import com.talbeto.android.helper.PayUtils;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.AliPayPrecreateResponse;

class AliPayPrecreateCallback implements ApiCallback<AliPayPrecreateResponse> {
    final OrderPayActivity activity;

    AliPayPrecreateCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        activity.apiClient.handleError(e, error);
    }

    @Override
    public void onSuccess(final AliPayPrecreateResponse response) {
        // The result callback keeps a reference to this object rather than to the activity, so its
        // activity access goes through this object's field.
        PayUtils.startPay(response, activity, new AliPayResultCallback(this));
    }
}
