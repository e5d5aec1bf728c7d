/*
 * Submits the login form when the keyboard's Done action fires on a text field.
 */
package com.talbeto.android.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.login();
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs,
        // including after a Done that already started login.
        return false;
    }
}
