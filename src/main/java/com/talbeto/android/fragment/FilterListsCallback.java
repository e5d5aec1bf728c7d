package com.talbeto.android.fragment;

import android.view.View;

import com.talbeto.android.R;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.FilterListsResponse;

/**
 * Receives the three filter lists for IndexFragment and then always starts loading activities. It
 * is the second step both on first load and on pull-to-refresh.
 */
class FilterListsCallback implements ApiCallback<FilterListsResponse> {
    final IndexFragment fragment;

    FilterListsCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BaseException e, Throwable tr) {
        fragment.hideProgress();
        fragment.apiClient.handleError(e, tr);
        // "No network" text appears only when no activity list has ever loaded; otherwise the
        // earlier list stays visible.
        if (fragment.activityList == null) {
            fragment.emptyText.setVisibility(View.VISIBLE);
            fragment.emptyText.setText("当前没有网络");
        } else {
            fragment.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(FilterListsResponse filterListsResponse) {
        fragment.hideProgress();
        fragment.filterLists = filterListsResponse;
        // Each filter defaults to its first entry only while its id is still 0. A choice the user
        // already made survives a refresh, and an empty list leaves the id at 0.
        if (fragment.filterLists.locations != null && fragment.filterLists.locations.size() > 0 && fragment.locationId == 0) {
            fragment.locationId = fragment.filterLists.locations.get(0).id;
        }
        if (fragment.filterLists.sportsTypes != null && fragment.filterLists.sportsTypes.size() > 0 && fragment.sportsTypeId == 0) {
            fragment.sportsTypeId = fragment.filterLists.sportsTypes.get(0).id;
        }
        if (fragment.filterLists.activityTypes != null && fragment.filterLists.activityTypes.size() > 0 && fragment.activityTypeId == 0) {
            fragment.activityTypeId = fragment.filterLists.activityTypes.get(0).id;
        }

        if (filterListsResponse != null) {
            // Fills the three drop-down adapters from filterLists.
            fragment.refreshFilterAdapters();
        } else {
            fragment.showRetryView(fragment.noNetworkView, R.drawable.icon_no_network, new FilterRetryListener(this));
        }
        // Page 1 is requested with the current ids, and ActivityListCallback then replaces the
        // list.
        fragment.loadActivities();
    }
}
