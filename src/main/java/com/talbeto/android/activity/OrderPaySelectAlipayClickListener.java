/*
 * Click handler for the Alipay choice on the pay screen. It records the choice in the screen's
 * payType and updates both icons it was built with.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.ImageView;

class OrderPaySelectAlipayClickListener implements View.OnClickListener {
    final OrderPayActivity activity;
    final ImageView alipayIcon;
    final ImageView wechatIcon;

    OrderPaySelectAlipayClickListener(OrderPayActivity activity, ImageView alipayIcon, ImageView wechatIcon) {
        this.activity = activity;
        this.alipayIcon = alipayIcon;
        this.wechatIcon = wechatIcon;
    }

    @Override
    public void onClick(View v) {
        // Records payType 2, which the submit listener routes to payWithAlipay(). Only one icon is
        // selected at a time.
        activity.payType = 2;
        // Both icons are set outright rather than toggled, so tapping Alipay again keeps it chosen
        // instead of clearing it.
        alipayIcon.setSelected(true);
        wechatIcon.setSelected(false);
    }
}
