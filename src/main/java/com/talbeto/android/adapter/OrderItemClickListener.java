package com.talbeto.android.adapter;

import android.view.View;

import com.talbeto.android.activity.OrderDetailActivity;

/**
 * Opens order details for the order id passed in by bindClick.
 */
class OrderItemClickListener implements View.OnClickListener {
    final ActivityOrderAdapter adapter;
    final int orderId;

    OrderItemClickListener(ActivityOrderAdapter adapter, int orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.startOrderDetail(v.getContext(), orderId);
    }
}
