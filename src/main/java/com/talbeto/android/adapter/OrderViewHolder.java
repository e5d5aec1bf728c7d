/*
 * Bundles the views of one order row with the order it displays and the adapter that owns it, so
 * click listeners and callbacks can reach the row without looking its views up again.
 */
package com.talbeto.android.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeto.android.response.vo.ActivityOrderBrief;

/**
 * The views of one order row and the order it shows, kept as the row's tag.
 */
class OrderViewHolder {

    final ActivityOrderAdapter owner;
    ActivityOrderBrief order;
    TextView titleText;
    TextView hotTag;
    TextView statusText;
    TextView enrollTimeText;
    TextView priceText;
    TextView eventNameText;
    TextView actionButton;
    LinearLayout container;

    OrderViewHolder(ActivityOrderAdapter owner) {
        this.owner = owner;
    }
}
