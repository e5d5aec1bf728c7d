/*
 * Closes the given dialog with cancel, which, unlike dismiss, also runs any cancel listener set on
 * that dialog.
 */
package com.talbeto.android.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final EnrollActivity enrollActivity;
    final Dialog dialog;

    DialogCancelListener(EnrollActivity enrollActivity, Dialog dialog) {
        this.enrollActivity = enrollActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
