/*
 * Touch listener for the second pager page that hides the keyboard on any touch.
 */
package com.talbeto.android.activity;

import android.view.MotionEvent;
import android.view.View;

class SecondPageTouchListener implements View.OnTouchListener {
    final RegOrForgetPwdPagerAdapter parent;

    SecondPageTouchListener(RegOrForgetPwdPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parent.activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the page's views still receive their
        // touches and clicks.
        return false;
    }
}
