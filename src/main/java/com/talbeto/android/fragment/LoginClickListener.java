package com.talbeto.android.fragment;

import android.view.View;

import com.talbeto.android.activity.LoginActivity;

/**
 * Opens the login screen from the tapped view's context.
 */
class LoginClickListener implements View.OnClickListener {
    final MeFragment fragment;

    LoginClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.launch(v.getContext());
    }
}
