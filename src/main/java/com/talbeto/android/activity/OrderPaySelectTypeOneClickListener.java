package com.talbeto.android.activity;

import android.view.View;
import android.widget.ImageView;

class OrderPaySelectTypeOneClickListener implements View.OnClickListener {
    final OrderPayActivity activity;
    final ImageView firstIcon;
    final ImageView secondIcon;

    OrderPaySelectTypeOneClickListener(OrderPayActivity activity, ImageView firstIcon, ImageView secondIcon) {
        this.activity = activity;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {
        // Records payType 1, which the submit listener routes to payOrder(). The two icons stay
        // mutually exclusive.
        activity.payType = 1;
        firstIcon.setSelected(false);
        secondIcon.setSelected(true);
    }
}
