/*
 * Click handler for the share dialog's WeChat session icon. It shows progress, requests share info
 * for the activity's id and closes the share dialog.
 */
package com.talbeto.android.activity;

import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;

class WechatSessionClickListener implements View.OnClickListener {
    final ActivityDetailActivity activity;
    final IWXAPI api;

    WechatSessionClickListener(ActivityDetailActivity activity, IWXAPI api) {
        this.activity = activity;
        this.api = api;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress(null);
        // The callback gets friend set to true, and it closes the progress shown above when the
        // reply arrives.
        activity.apiClient.getWechatShareInfo(activity.activity.id, new ActivityDetailWechatShareCallback(activity, api, true));
        // The share dialog closes at once, while the progress dialog stays up until the reply.
        activity.dismissShareDialog();
    }
}
