/*
 * Key listener on the nickname field that submits the second-page form when Enter is pressed.
 */
package com.talbeto.android.activity;

import android.view.KeyEvent;
import android.view.View;

class NicknameKeyListener implements View.OnKeyListener {
    final RegOrForgetPwdPagerAdapter parent;

    NicknameKeyListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN submits, and returning true swallows that press instead of passing it
        // to the field.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            parent.activity.submitForm();
            return true;
        }
        return false;
    }
}
