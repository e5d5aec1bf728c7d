/*
 * Click handler for the second page's submit button. It runs the same submitForm as Enter on the
 * nickname and password fields.
 */
package com.talbeto.android.activity;

import android.view.View;

class SecondPageSubmitClickListener implements View.OnClickListener {
    final RegOrForgetPwdPagerAdapter parent;

    SecondPageSubmitClickListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.submitForm();
    }
}
