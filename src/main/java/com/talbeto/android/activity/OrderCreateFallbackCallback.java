/*
 * Handles a create-order reply in exactly the same way as OrderCreateCallback. On failure, the
 * error goes to the API client's error handling, and each view id in invalidIds is painted red. On
 * success, the enroll form is finished and the tab screen started. Next comes the pay screen when
 * the order still needs payment, or the enroll result screen otherwise.
 */
package com.talbeto.android.activity;

import com.talbeto.android.R;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.OrderCreateResponse;
import com.talbeto.android.response.vo.Order;

class OrderCreateFallbackCallback implements ApiCallback<OrderCreateResponse> {
    final EnrollActivity enrollActivity;

    OrderCreateFallbackCallback(EnrollActivity enrollActivity) {
        this.enrollActivity = enrollActivity;
    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {
        enrollActivity.apiClient.handleError(e, throwable);
        // Null or empty invalidIds leaves the form unmarked.
        if (e.invalidIds != null && e.invalidIds.size() > 0) {
            for (Integer id : e.invalidIds) {
                enrollActivity.findViewById(id).setBackgroundColor(enrollActivity.getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public void onSuccess(OrderCreateResponse response) {
        // Only an order still needing payment goes to the pay screen; any other status goes to the
        // result screen.
        if (response.order.status == Order.STATUS_NEED_TO_PAY) {
            enrollActivity.finish();
            TabActivity.startTabActivity(enrollActivity);
            OrderPayActivity.startOrderPay(enrollActivity, response.order);
        } else {
            enrollActivity.finish();
            TabActivity.startTabActivity(enrollActivity);
            EnrollResultActivity.launch(enrollActivity, response.order);
        }
    }
}
