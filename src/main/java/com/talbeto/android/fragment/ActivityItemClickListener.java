package com.talbeto.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.activity.ActivityDetailActivity;
import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.response.vo.ActivityBrief;

/**
 * Handles taps on the home activity list, opening the detail screen only for logged-in users.
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;

    ActivityItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so they are shifted into adapter indices; with one
        // header, a tap at position 1 opens adapter item 0.
        ActivityBrief activityBrief = fragment.activityAdapter.getItem(position - fragment.listView.getHeaderViewsCount());
        if (fragment.userSession.isLoggedIn()) {
            ActivityDetailActivity.launch(fragment.getActivity(), activityBrief);
        } else {
            // Logged-out users are sent to login instead, and the tapped activity is not passed
            // along.
            LoginActivity.launch(fragment.getActivity());
        }
    }
}
