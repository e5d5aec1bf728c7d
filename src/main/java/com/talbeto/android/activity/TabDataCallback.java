/*
 * Callback for the tab screen's update check. It always closes the progress dialog first, then
 * either offers the update or reports the failure.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.UpdateCheckResponse;

/**
 * Answer of the update check on each resume of the tabs: a newer version is offered for download.
 * A failure only shows a toast, since a background check sends nobody to login.
 */
class TabDataCallback implements ApiCallback<UpdateCheckResponse> {
    final TabActivity activity;
    final boolean refresh;

    TabDataCallback(TabActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(UpdateCheckResponse response) {
        activity.dismissProgress();
        // Boolean.TRUE.equals treats a missing hasUpdate like false, so a null field shows no
        // dialog instead of failing on unboxing.
        if (Boolean.TRUE.equals(response.hasUpdate)) {
            // The dialog text is the server's updateDetail. The cancel listener is null, so
            // cancelling only closes the dialog.
            activity.showConfirmDialog(response.updateDetail, new TabUpdateConfirmListener(activity, response), null);
        }
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.dismissProgress();
        activity.apiClient.handleErrorNoRedirect(e, t);
    }
}
