/*
 * Shows a paged list of news briefs for one tag. onActivityCreated wires the adapter to the shared
 * list and starts the first refresh; NewsRefreshCallback and NewsLoadMoreCallback fill that list,
 * then refreshList and stopLoading redraw it. setNewsTag must be called before the views are
 * created, since every request reads newsTag.id.
 */
package com.talbeto.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talbeto.android.R;
import com.talbeto.android.activity.BaseActivity;
import com.talbeto.android.adapter.NewsBriefAdapter;
import com.talbeto.android.helper.ApiClient;
import com.talbeto.android.response.NewsResponse;
import com.talbeto.android.response.vo.NewsBrief;
import com.talbeto.android.response.vo.NewsTag;
import com.talbeto.view.XListView.XListView;
import com.talbeto.view.XListView.XListViewListener;

import java.util.ArrayList;

/**
 * One page of the news tab: the news of one tag, 10 a page, with pull to refresh and load more.
 * A support-library fragment, because the support ViewPager of NewsFragment holds it.
 */
public class NewsListFragment extends Fragment implements XListViewListener {

    NewsTag newsTag;
    /**
     * The adapter shows newsBriefList itself, so the callbacks change this list in place.
     */
    NewsResponse newsResponse = new NewsResponse();
    NewsBriefAdapter newsAdapter;
    ApiClient apiClient;
    XListView listView;

    /**
     * Starts true; endFirstLoad clears it, and nothing here sets it back.
     */
    private boolean firstLoad = true;

    /**
     * The list exists from construction, so the adapter and the callbacks never see it null.
     */
    public NewsListFragment() {
        newsResponse.newsBriefList = new ArrayList<NewsBrief>();
    }

    public void setNewsTag(NewsTag newsTag) {
        this.newsTag = newsTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, which supplies the shared API client.
        apiClient = ((BaseActivity) getActivity()).getApiClient();
        listView = getView().findViewById(R.id.news_list);
        newsAdapter = new NewsBriefAdapter(getActivity(), R.layout.list_item_news, newsResponse.newsBriefList);
        listView.setAdapter(newsAdapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
        // The first page loads as soon as the views exist, without a pull gesture.
        onRefresh();
    }

    /**
     * Stops both indicators, because either kind of request may have started one.
     */
    final void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    final void endFirstLoad() {
        firstLoad = false;
    }

    /**
     * Redraws the list after a reload; the footer loads more only while the server has more.
     */
    final void refreshList() {
        // Example: totalCount 25 with 20 shown keeps load more on; with 25 shown it turns off.
        listView.setPullLoadEnable(newsResponse.totalCount > newsResponse.newsBriefList.size());
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 with 10 items.
        apiClient.getNewsList(newsTag.id, 1, 10, new NewsRefreshCallback(this));
    }

    /**
     * The next page comes from the items shown: 10 items ask for page 2.
     */
    @Override
    public void onLoadMore() {
        if (newsResponse.totalCount > newsResponse.newsBriefList.size()) {
            // Integer division: 20 items ask for page 3, and 15 items ask for page 2.
            apiClient.getNewsList(newsTag.id, newsResponse.newsBriefList.size() / 10 + 1, 10, new NewsLoadMoreCallback(this));
        } else {
            // Ends the footer's loading state here, since no request will call back to end it.
            stopLoading();
            Toast.makeText(getActivity(), "没有更多资讯了", Toast.LENGTH_SHORT).show();
        }
    }
}
