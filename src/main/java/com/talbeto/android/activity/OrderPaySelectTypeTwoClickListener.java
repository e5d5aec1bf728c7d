package com.talbeto.android.activity;

import android.view.View;
import android.widget.ImageView;

class OrderPaySelectTypeTwoClickListener implements View.OnClickListener {
    final OrderPayActivity activity;
    final ImageView firstIcon;
    final ImageView secondIcon;

    OrderPaySelectTypeTwoClickListener(OrderPayActivity activity, ImageView firstIcon, ImageView secondIcon) {
        this.activity = activity;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {
        // Records payType 2, which the submit listener routes to queryPayment(). Only one icon is
        // selected at a time.
        activity.payType = 2;
        firstIcon.setSelected(true);
        secondIcon.setSelected(false);
    }
}
