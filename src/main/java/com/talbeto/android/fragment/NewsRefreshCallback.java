package com.talbeto.android.fragment;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.NewsResponse;

/**
 * Replaces NewsListFragment's news with a fresh first page.
 */
class NewsRefreshCallback implements ApiCallback<NewsResponse> {
    final NewsListFragment fragment;

    NewsRefreshCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BaseException e, Throwable tr) {
        fragment.stopLoading();
        fragment.apiClient.handleError(e, tr);
    }

    @Override
    public void onSuccess(NewsResponse newsResponse) {
        //相当于第一次加载界面
        fragment.endFirstLoad();
        fragment.stopLoading();

        // The list is cleared and refilled in place rather than swapped, so anything already
        // holding the list keeps a valid reference.
        fragment.newsResponse.newsBriefList.clear();
        fragment.newsResponse.newsBriefList.addAll(newsResponse.newsBriefList);
        fragment.newsResponse.totalCount = newsResponse.totalCount;
        fragment.refreshList();
    }
}
