/*
 * From the login screen, opens the shared register-or-forgot-password screen in register mode,
 * chosen by the "REGISTER" string it passes.
 */
package com.talbeto.android.activity;

import android.view.View;

class LoginRegisterListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginRegisterListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        RegOrForgetPwdActivity.startRegOrForgetPwd(loginActivity, "REGISTER");
    }
}
