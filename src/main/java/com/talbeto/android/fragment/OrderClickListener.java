package com.talbeto.android.fragment;

import android.view.View;

import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.activity.OrderListActivity;

/**
 * Opens the order list for logged-in users and sends everyone else to login.
 */
class OrderClickListener implements View.OnClickListener {
    final MeFragment fragment;

    OrderClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.userSession.isLoggedIn()) {
            OrderListActivity.startOrderList(v.getContext());
        } else {
            LoginActivity.launch(v.getContext());
        }
    }
}
