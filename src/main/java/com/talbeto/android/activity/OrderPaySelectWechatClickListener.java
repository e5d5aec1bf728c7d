/*
 * Click handler for the WeChat choice on the pay screen. It records the choice in the screen's
 * payType and updates both icons it was built with.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.ImageView;

class OrderPaySelectWechatClickListener implements View.OnClickListener {
    final OrderPayActivity activity;
    final ImageView alipayIcon;
    final ImageView wechatIcon;

    OrderPaySelectWechatClickListener(OrderPayActivity activity, ImageView alipayIcon, ImageView wechatIcon) {
        this.activity = activity;
        this.alipayIcon = alipayIcon;
        this.wechatIcon = wechatIcon;
    }

    @Override
    public void onClick(View v) {
        // Records payType 1, which the submit listener routes to payWithWechat(). The two icons
        // stay mutually exclusive.
        activity.payType = 1;
        // Both icons are set outright rather than toggled, so tapping WeChat again keeps it chosen
        // instead of clearing it.
        alipayIcon.setSelected(false);
        wechatIcon.setSelected(true);
    }
}
