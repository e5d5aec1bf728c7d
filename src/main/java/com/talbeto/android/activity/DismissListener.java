/*
 * Click handler that calls the detail screen's dismissShareDialog. The share icons call the same
 * method after they start their requests.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * A tap on the share dialog outside its icons closes it.
 */
class DismissListener implements View.OnClickListener {
    final ActivityDetailActivity activity;

    DismissListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissShareDialog();
    }
}
