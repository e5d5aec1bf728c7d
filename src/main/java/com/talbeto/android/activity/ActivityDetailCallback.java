/*
 * Callback for the enroll screen's detail request. It closes the loading dialog whichever way the
 * request ends. On success it copies the returned activity and its options into the screen's
 * fields and renders; on failure it hands the error to the screen's API client.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.ActivityDetailResponse;

/**
 * The reply to the enroll screen's detail request: the activity's header and options fill the form.
 */
class ActivityDetailCallback implements ApiCallback<ActivityDetailResponse> {
    final EnrollActivity activity;

    ActivityDetailCallback(EnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ActivityDetailResponse response) {
        activity.dismissLoading();
        activity.activityVo = response.activity;
        // response.activity is dereferenced here, so a reply without it throws a
        // NullPointerException before anything is rendered.
        activity.options = response.activity.activityOptions;
        // Rendering runs only after both fields hold the new values.
        activity.renderContent();
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.dismissLoading();
        activity.apiClient.handleError(e, t);
    }
}
