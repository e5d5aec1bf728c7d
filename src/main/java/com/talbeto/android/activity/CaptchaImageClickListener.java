/*
 * Click handler that asks the registration or password-reset screen to reload its captcha into the
 * image view this listener was built with.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.ImageView;

class CaptchaImageClickListener implements View.OnClickListener {
    final RegOrForgetPwdPagerAdapter parent;
    final ImageView captchaImage;

    CaptchaImageClickListener(RegOrForgetPwdPagerAdapter parent, ImageView captchaImage) {
        this.parent = parent;
        this.captchaImage = captchaImage;
    }

    @Override
    public void onClick(View v) {
        parent.activity.refreshCaptcha(captchaImage);
    }
}
