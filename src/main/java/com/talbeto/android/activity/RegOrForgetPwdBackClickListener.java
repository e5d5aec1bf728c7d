/*
 * Handles the back action on the register/forgot-password screen. On the first page it closes the
 * screen; on the second page it returns to the first page and resets it.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.ImageView;

import com.talbeto.android.R;

class RegOrForgetPwdBackClickListener implements View.OnClickListener {
    final RegOrForgetPwdActivity activity;

    RegOrForgetPwdBackClickListener(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Page 0 is the phone and captcha page, so going back from it leaves the screen.
        if (activity.pager.getCurrentItem() == 0) {
            activity.finish();
            return;
        }
        activity.pager.setCurrentItem(0, true);
        // The captcha is looked up through the activity, which finds it once the first page is
        // attached to the pager. A fresh image is requested because the step starts over.
        ImageView captchaImage = activity.findViewById(R.id.img_captcha);
        activity.refreshCaptcha(captchaImage);
        // The password is cleared so that it is not left filled in when the user returns to the
        // second page.
        activity.passwordInput.setText("");
    }
}
