/*
 * Retries the news tab's tag request after a failure, hiding the error view before loadTags so it
 * is not left over the new attempt.
 */
package com.talbeto.android.fragment;

import android.view.View;

/**
 * Tap on the news error view: hides it and loads the tags again.
 */
class NewsRetryListener implements View.OnClickListener {
    final NewsFragment fragment;

    NewsRetryListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorView.setVisibility(View.GONE);
        fragment.loadTags();
    }
}
