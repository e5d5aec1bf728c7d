package com.talbeto.android.fragment;

import android.view.View;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.ActivityListResponse;

/**
 * Receives the first page of activities for IndexFragment, replacing the whole list and deciding
 * whether pull-to-load-more is offered.
 */
class ActivityListCallback implements ApiCallback<ActivityListResponse> {
    final IndexFragment fragment;

    ActivityListCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BaseException e, Throwable tr) {
        fragment.hideProgress();
        fragment.apiClient.handleError(e, tr);
    }

    @Override
    public void onSuccess(ActivityListResponse activityListResponse) {
        fragment.hideProgress();

        // A page holds 10 items, so paging only makes sense above that; a total of 10 disables
        // load-more and a total of 11 enables it.
        if (activityListResponse.totalCount > 10) {
            fragment.listView.setPullLoadEnable(true);
        } else {
            fragment.listView.setPullLoadEnable(false);
        }

        // The latest response is kept so LoadMoreRunnable can compare its totalCount against the
        // rows shown.
        fragment.activityList = activityListResponse;
        fragment.activityAdapter.clear();
        // A null or empty list leaves the adapter cleared and shows the empty-state text instead.
        if (activityListResponse.activities != null && activityListResponse.activities.size() > 0) {
            fragment.emptyText.setVisibility(View.GONE);
            fragment.activityAdapter.addAll(activityListResponse.activities);
            fragment.activityAdapter.notifyDataSetChanged();
        } else {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
