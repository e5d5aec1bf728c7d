package com.talbeto.android.adapter;

import android.view.View;

import com.talbeto.android.activity.OrderDetailActivity;

/**
 * Opens order details. The value stored in position is the order id passed in by bindClick.
 */
class OrderItemClickListener implements View.OnClickListener {
    final ActivityOrderAdapter adapter;
    final int position;

    OrderItemClickListener(ActivityOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passes that stored order id to the detail screen.
        OrderDetailActivity.startOrderDetail(v.getContext(), position);
    }
}
