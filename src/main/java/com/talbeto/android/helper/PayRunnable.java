/*
 * Runs one Alipay payment off the calling thread. It builds a PayTask for the activity, calls
 * payV2 with the response's signed string, and then posts the returned map through the stored
 * Handler. The callback therefore runs on the Handler's thread, not the worker thread.
 */
package com.talbeto.android.helper;

import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.talbeto.android.activity.BaseActivity;
import com.talbeto.android.response.AliPayPrecreateResponse;

import java.util.Map;

final class PayRunnable implements Runnable {

    final BaseActivity activity;
    final AliPayPrecreateResponse response;
    final Handler handler;
    final PayCallback callback;

    PayRunnable(
            BaseActivity activity,
            AliPayPrecreateResponse response,
            Handler handler,
            PayCallback callback) {
        this.activity = activity;
        this.response = response;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(response.getSignedStr(), true);
        handler.post(new PayResultNotifier(this, result));
    }
}
