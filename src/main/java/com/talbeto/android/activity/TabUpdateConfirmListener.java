/*
 * Confirm listener for the update dialog. It keeps the whole update-check response and passes it
 * to the API client's downloadUpdate.
 */
package com.talbeto.android.activity;

import android.view.View;

import com.talbeto.android.response.UpdateCheckResponse;

/**
 * Confirming the update offer starts the download of the new version.
 */
class TabUpdateConfirmListener implements View.OnClickListener {
    final TabActivity activity;
    final UpdateCheckResponse response;

    TabUpdateConfirmListener(TabActivity activity, UpdateCheckResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        // By the time this runs, ConfirmDialogClickListener has already closed the dialog.
        activity.apiClient.downloadUpdate(response);
    }
}
