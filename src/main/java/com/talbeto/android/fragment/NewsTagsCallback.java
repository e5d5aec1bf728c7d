/*
 * Receives the tag list requested by NewsFragment. Success stores the tags on the fragment before
 * setupTabs is called. Failure reports the error through the API client and then calls showError.
 */
package com.talbeto.android.fragment;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.NewsTagResponse;

/**
 * Reply to the tag list: one tab and one page per tag, or the error view on failure.
 */
class NewsTagsCallback implements ApiCallback<NewsTagResponse> {
    final NewsFragment fragment;

    NewsTagsCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BaseException e, Throwable tr) {
        fragment.apiClient.handleError(e, tr);
        fragment.showError();
    }

    @Override
    public void onSuccess(NewsTagResponse newsTagResponse) {
        fragment.newsTags = newsTagResponse.newsTags;
        fragment.setupTabs();
    }
}
