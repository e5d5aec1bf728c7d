/*
 * Callback for the WeChat share-info request, built by the session and timeline click listeners
 * with their IWXAPI instance and flag. Both outcomes close the progress dialog those listeners
 * opened. After that it either shares or hands the error to the API client.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.WechatShareInfoResponse;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shares the activity to WeChat with the server's share info; friend is WxHelper.shareWebpage's
 * flag (true for a friend, false for the timeline).
 */
class ActivityDetailWechatShareCallback implements ApiCallback<WechatShareInfoResponse> {
    final ActivityDetailActivity activity;
    final IWXAPI api;
    final boolean friend;

    ActivityDetailWechatShareCallback(ActivityDetailActivity activity, IWXAPI api, boolean friend) {
        this.activity = activity;
        this.api = api;
        this.friend = friend;
    }

    @Override
    public void onSuccess(WechatShareInfoResponse response) {
        activity.dismissProgress();
        // The whole response goes to shareToWechat unchanged, together with the api and friend
        // stored at construction.
        activity.shareToWechat(response, api, friend);
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.dismissProgress();
        activity.apiClient.handleError(e, t);
    }
}
