/*
 * Click handler that initBackButton puts on the title bar's back view. It calls finish directly,
 * so onBackPressed is not involved.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * The title bar's back button closes the screen.
 */
class BackButtonClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackButtonClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
