/*
 * Click handler for the captcha page's next button. It runs the same submitPhoneStep as the
 * captcha Enter key and the send-code button.
 */
package com.talbeto.android.activity;

import android.view.View;

class CaptchaNextClickListener implements View.OnClickListener {
    final RegOrForgetPwdPagerAdapter parent;

    CaptchaNextClickListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.submitPhoneStep();
    }
}
