/*
 * Click handler that showEmptyView puts on its empty view, wrapping the caller's retry listener,
 * which may be null.
 */
package com.talbeto.android.activity;

import android.view.View;

/**
 * A tap on the empty view hides it and retries.
 */
class EmptyViewClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final View.OnClickListener retry;

    EmptyViewClickListener(BaseActivity activity, View.OnClickListener retry) {
        this.activity = activity;
        this.retry = retry;
    }

    @Override
    public void onClick(View v) {
        // Hiding comes first, so a retry that calls showEmptyView again ends with the view
        // visible.
        activity.hideEmptyView();
        if (retry != null) {
            retry.onClick(v);
        }
    }
}
