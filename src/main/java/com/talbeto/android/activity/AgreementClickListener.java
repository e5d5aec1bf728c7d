/*
 * Click handler that flips the selected state of the agreement checkbox on the screen that owns
 * the pager adapter, so two taps restore the state.
 */
package com.talbeto.android.activity;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {
    final RegOrForgetPwdPagerAdapter parent;

    AgreementClickListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.agreementCheck.setSelected(!parent.activity.agreementCheck.isSelected());
    }
}
