/*
 * Click handler bound to one login screen that runs that screen's register flow on each tap.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * Also delegates to openRegister(), the same target as the register link.
 */
class LoginRegisterLinkClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterLinkClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRegister();
    }
}
