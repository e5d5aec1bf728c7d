package com.talbeto.android.fragment;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.NewsResponse;

/**
 * Appends a further news page to NewsListFragment's existing response.
 */
class NewsLoadMoreCallback implements ApiCallback<NewsResponse> {
    final NewsListFragment fragment;

    NewsLoadMoreCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BaseException e, Throwable tr) {
        fragment.stopLoading();
        fragment.apiClient.handleError(e, tr);
    }

    @Override
    public void onSuccess(NewsResponse newsResponse) {

        // The loading indicator is stopped first on both paths.
        fragment.stopLoading();

        if (newsResponse.newsBriefList != null) {
            // Items are added to the fragment's own list in place, so the adapter bound to it sees
            // them after the notify.
            fragment.newsResponse.newsBriefList.addAll(newsResponse.newsBriefList);
        }
        // The total is updated even when the page carried no list.
        fragment.newsResponse.totalCount = newsResponse.totalCount;

        fragment.newsAdapter.notifyDataSetChanged();
    }
}
