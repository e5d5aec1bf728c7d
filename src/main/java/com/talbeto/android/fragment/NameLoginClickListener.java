/*
 * Opens the login screen on every tap, whatever the session state, using the tapped view's
 * context.
 */
package com.talbeto.android.fragment;

import android.view.View;

import com.talbeto.android.activity.LoginActivity;

class NameLoginClickListener implements View.OnClickListener {
    final MeFragment fragment;

    NameLoginClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.launch(v.getContext());
    }
}
