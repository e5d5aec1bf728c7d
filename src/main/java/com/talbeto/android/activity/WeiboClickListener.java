/*
 * Click handler for the share dialog's Weibo icon. It shows progress, requests Weibo share info
 * for the activity's id and closes the share dialog.
 */
package com.talbeto.android.activity;

import android.view.View;

class WeiboClickListener implements View.OnClickListener {
    final ActivityDetailActivity activity;

    WeiboClickListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress(null);
        // ActivityDetailWeiboShareCallback closes the progress shown above once the reply arrives.
        activity.apiClient.getWeiboShareInfo(activity.activity.id, new ActivityDetailWeiboShareCallback(activity));
        activity.dismissShareDialog();
    }
}
