/*
 * Click handler for the first page's submit button. It runs the same submitPhoneStep as the
 * captcha key and the send-code button.
 */
package com.talbeto.android.activity;

import android.view.View;

class RegOrForgetPwdSubmitClickListener implements View.OnClickListener {
    final RegOrForgetPwdPagerAdapter parent;

    RegOrForgetPwdSubmitClickListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.submitPhoneStep();
    }
}
