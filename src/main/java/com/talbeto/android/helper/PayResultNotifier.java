/*
 * Passes a payment result map to the PayRunnable's callback when run, on whichever thread owns the
 * Handler it was posted to.
 */
package com.talbeto.android.helper;

import java.util.Map;

class PayResultNotifier implements Runnable {

    final PayRunnable payRunnable;
    final Map<String, String> result;

    PayResultNotifier(PayRunnable payRunnable, Map<String, String> result) {
        this.payRunnable = payRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        payRunnable.callback.onResult(result);
    }
}
