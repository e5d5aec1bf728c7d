package com.talbeto.android.fragment;

import android.view.View;

/**
 * Logs the user out by saving a null token, then redraws the profile through MeFragment's
 * refreshUserInfo. It reaches the fragment through its LoginButtonClickListener.
 */
class LogoutConfirmListener implements View.OnClickListener {
    final LoginButtonClickListener parent;

    LogoutConfirmListener(LoginButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.userSession.saveToken(null);
        parent.fragment.refreshUserInfo();
    }
}
