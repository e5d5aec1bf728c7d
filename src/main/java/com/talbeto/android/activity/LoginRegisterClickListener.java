/*
 * Opens registration from the login screen by delegating to the activity's openRegister.
 */
package com.talbeto.android.activity;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRegister();
    }
}
