/*
 * Click handler for the send-code button. It runs the screen's submitPhoneStep, the same entry as
 * the first page's other submit controls.
 */
package com.talbeto.android.activity;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final RegOrForgetPwdPagerAdapter parent;

    SendCodeClickListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.submitPhoneStep();
    }
}
