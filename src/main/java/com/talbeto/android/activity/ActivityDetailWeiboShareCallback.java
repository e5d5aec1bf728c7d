/*
 * Callback for the Weibo share-info request started by WeiboClickListener. It closes the progress
 * dialog that listener showed, then either shares or reports the error to the API client.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.WeiboShareInfoResponse;

/**
 * Shares the activity to Weibo with the server's share info and the share dialog's bitmap.
 */
class ActivityDetailWeiboShareCallback implements ApiCallback<WeiboShareInfoResponse> {
    final ActivityDetailActivity activity;

    ActivityDetailWeiboShareCallback(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WeiboShareInfoResponse response) {
        activity.dismissProgress();
        // Only url and desc come from the response. The bitmap is read from the detail screen when
        // the reply arrives, not when the request was sent.
        activity.shareToWeibo(response.url, response.desc, activity.bitmap);
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.dismissProgress();
        activity.apiClient.handleError(e, t);
    }
}
