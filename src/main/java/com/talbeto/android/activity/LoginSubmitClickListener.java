/*
 * Runs the same login routine as the keyboard's Done action when the submit button is tapped.
 */
package com.talbeto.android.activity;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;
    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
