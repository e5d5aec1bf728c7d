/*
 * Click handler bound to one detail screen that forwards every tap to its showShareDialog. It
 * keeps nothing but that screen reference.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * Opens the share dialog of the detail screen it was built with.
 */
class ActivityDetailShareClickListener implements View.OnClickListener {
    final ActivityDetailActivity detailActivity;

    ActivityDetailShareClickListener(ActivityDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        detailActivity.showShareDialog();
    }
}
