package com.talbeto.android.fragment;

import android.view.View;

/**
 * Retry tap that reloads the filter lists, which on success reloads the activities too.
 */
class FilterRetryListener implements View.OnClickListener {
    final FilterListsCallback callback;

    FilterRetryListener(FilterListsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadFilterLists();
    }
}
