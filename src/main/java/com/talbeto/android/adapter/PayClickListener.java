package com.talbeto.android.adapter;

import android.view.View;

import com.talbeto.android.response.vo.ActivityOrderBrief;

/**
 * Confirms receipt of the order, then updates the row through the callback.
 */
class PayClickListener implements View.OnClickListener {

    final ActivityOrderAdapter outer;
    final ActivityOrderBrief brief;
    final OrderViewHolder holder;

    PayClickListener(final ActivityOrderAdapter outer, final ActivityOrderBrief brief, final OrderViewHolder holder) {
        this.outer = outer;
        this.brief = brief;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // The progress indicator is dismissed in both outcomes of the callback.
        outer.activity.showProgress(null);
        outer.imageLoader.confirmDelivery(brief.id, new OrderDetailCallback(this));
    }
}
