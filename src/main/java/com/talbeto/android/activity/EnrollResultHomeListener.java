/*
 * Leaves the enrollment result screen for the tab screen, finishing the result screen so it drops
 * off the back stack.
 */
package com.talbeto.android.activity;

import android.view.View;

class EnrollResultHomeListener implements View.OnClickListener {
    final EnrollResultActivity resultActivity;

    EnrollResultHomeListener(EnrollResultActivity resultActivity) {
        this.resultActivity = resultActivity;
    }

    @Override
    public void onClick(View v) {
        TabActivity.startTabActivity(v.getContext());
        resultActivity.finish();
    }
}
