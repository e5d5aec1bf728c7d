/*
 * Reacts to the Alipay payment result. When PayUtils accepts the result, it closes the pay screen,
 * opens the tab screen and then shows the enroll result for the paid order.
 */
package com.talbeto.android.activity;

import com.talbeto.android.helper.PayCallback;
import com.talbeto.android.helper.PayUtils;

import java.util.Map;

class AliPayResultCallback implements PayCallback {
    final AliPayPrecreateCallback parent;

    AliPayResultCallback(AliPayPrecreateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Map<String, String> result) {
        if (PayUtils.handlePayResult(result, parent.activity)) {
            // finish() only schedules the close, so the activity can still serve as the context
            // for the two launches that follow.
            parent.activity.finish();
            TabActivity.startTabActivity(parent.activity);
            EnrollResultActivity.launch(parent.activity, parent.activity.order);
        }
    }
}
