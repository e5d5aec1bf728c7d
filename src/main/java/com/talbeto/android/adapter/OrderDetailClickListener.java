/*
 * Opens the order detail screen for the id of the brief held by the callback's parent.
 */
package com.talbeto.android.adapter;

import android.view.View;

import com.talbeto.android.activity.OrderDetailActivity;

class OrderDetailClickListener implements View.OnClickListener {
    final ConfirmReceiptCallback parent;

    OrderDetailClickListener(ConfirmReceiptCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.startOrderDetail(v.getContext(), parent.parent.brief.id);
    }
}
