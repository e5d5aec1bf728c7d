package com.talbeto.android.fragment;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.ActivityListResponse;

/**
 * Receives a further page of activities for IndexFragment and appends it to the list already
 * shown.
 */
class ActivityMoreCallback implements ApiCallback<ActivityListResponse> {
    final IndexFragment fragment;

    ActivityMoreCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BaseException e, Throwable tr) {
        // The pull-up indicator is stopped on both paths so it never stays spinning.
        fragment.finishLoading();
        fragment.apiClient.handleError(e, tr);
    }

    @Override
    public void onSuccess(ActivityListResponse activityListResponse) {
        fragment.finishLoading();
        fragment.activityList.totalCount = activityListResponse.totalCount;
        // The stored response becomes the newest page, so its totalCount drives the next load-more
        // check.
        fragment.activityList = activityListResponse;
        if (activityListResponse.activities != null) {
            fragment.activityAdapter.addAll(activityListResponse.activities);
        }
        // The adapter is notified even when the page held no items.
        fragment.activityAdapter.notifyDataSetChanged();
    }
}
