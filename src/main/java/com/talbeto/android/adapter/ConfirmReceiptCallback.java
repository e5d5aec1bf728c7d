/*
 * Finishes the confirm-receipt request that ConfirmReceiptClickListener starts. On failure it
 * closes the progress indicator and passes the error to the API client. On success it marks the
 * row's order finished and rewrites that row's button, status text and status colour in place,
 * without rebinding the list.
 */
package com.talbeto.android.adapter;

import com.talbeto.android.R;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.OrderDetailResponse;
import com.talbeto.android.response.vo.Order;
import com.talbeto.util.TextColorUtil;

/**
 * Result of the confirm-receipt call for one row.
 */
class ConfirmReceiptCallback implements ApiCallback<OrderDetailResponse> {
    /**
     * Gives access to the adapter, the tapped order and the row's view holder, all captured when
     * the button was pressed.
     */
    final ConfirmReceiptClickListener parent;

    ConfirmReceiptCallback(ConfirmReceiptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(BaseException e, Throwable cause) {
        // The progress indicator is dismissed before the error is handled, so a failure does not
        // leave it showing.
        parent.adapter.activity.dismissProgress();
        parent.adapter.apiClient.handleError(e, cause);
    }

    @Override
    public void onSuccess(OrderDetailResponse response) {
        // The row's order takes the completed status too, so a later bindItem draws it the same.
        parent.brief.status = Order.STATUS_FINISHED;
        parent.adapter.activity.dismissProgress();
        // 更改为查看详情
        parent.holder.actionButton.setText("查看详情");
        // The status text and its colour are set together, so the row matches a finished order.
        parent.holder.statusText.setText("已完成");
        TextColorUtil.setTextColorRes(parent.holder.statusText, R.color.success_color);
        // From now on the button opens details instead of confirming again.
        parent.holder.actionButton.setOnClickListener(new OrderDetailClickListener(this));
    }
}
