/*
 * Wrapper that showConfirmDialog puts on both buttons, once with the confirm listener and once
 * with the cancel listener.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * A button of the confirm dialog: runs its listener, where one is given, and closes the dialog.
 */
class ConfirmDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final View.OnClickListener listener;

    ConfirmDialogClickListener(BaseActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, so a listener that shows a fresh confirm
        // dialog leaves it open.
        activity.dismissConfirmDialog(v);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
