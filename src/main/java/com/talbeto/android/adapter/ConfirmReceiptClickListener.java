/*
 * Sends the confirm-delivery request for one order row after showing the progress indicator. Its
 * three fields are what ConfirmReceiptCallback reads to update that row when the reply arrives.
 */
package com.talbeto.android.adapter;

import android.view.View;

import com.talbeto.android.response.vo.ActivityOrderBrief;

/**
 * Confirms receipt of the order, then updates the row through the callback.
 */
class ConfirmReceiptClickListener implements View.OnClickListener {

    final ActivityOrderAdapter adapter;
    final ActivityOrderBrief brief;
    final OrderViewHolder holder;

    ConfirmReceiptClickListener(final ActivityOrderAdapter adapter, final ActivityOrderBrief brief, final OrderViewHolder holder) {
        this.adapter = adapter;
        this.brief = brief;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // The progress indicator is dismissed in both outcomes of the callback.
        adapter.activity.showProgress(null);
        // The callback gets this listener rather than copies of its fields, so it reaches the same
        // brief and holder.
        adapter.apiClient.confirmDelivery(brief.id, new ConfirmReceiptCallback(this));
    }
}
