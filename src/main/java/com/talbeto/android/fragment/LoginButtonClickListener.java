/*
 * Handles the me-page login button by asking the fragment's user session whether someone is logged
 * in, and picks the dialog or the login screen from that answer.
 */
package com.talbeto.android.fragment;

import android.view.View;

import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.activity.TabActivity;

/**
 * One button for both states: a logout confirm dialog when logged in, otherwise the login screen.
 * The cast requires a TabActivity host.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final MeFragment fragment;

    LoginButtonClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The session is read at tap time, so the same listener stays correct after a login or
        // logout without being attached again.
        if (fragment.userSession.isLoggedIn()) {
            ((TabActivity)fragment.getActivity()).showConfirmDialog("确认退出？", new LogoutConfirmListener(this), null);
        } else {
            LoginActivity.launch(v.getContext());
        }
    }
}
