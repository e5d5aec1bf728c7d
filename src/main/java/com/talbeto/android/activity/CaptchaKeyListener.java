/*
 * Key listener on the captcha input that runs submitPhoneStep when Enter is pressed.
 */
package com.talbeto.android.activity;

import android.view.KeyEvent;
import android.view.View;

class CaptchaKeyListener implements View.OnKeyListener {
    final RegOrForgetPwdPagerAdapter parent;

    CaptchaKeyListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter submits, so one press does not also submit on key up.
        // Returning true consumes that event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            parent.activity.submitPhoneStep();
            return true;
        }
        return false;
    }
}
