/*
 * Opens the shared register/forgot-password screen in forgot-password mode when the login screen's
 * link is tapped.
 */
package com.talbeto.android.activity;

import android.view.View;

class LoginForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode string must match what RegOrForgetPwdActivity expects.
        RegOrForgetPwdActivity.startRegOrForgetPwd(activity, "FORGET_PASSWORD");
    }
}
