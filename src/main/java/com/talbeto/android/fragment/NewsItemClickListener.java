/*
 * Maps a tap in the news list to its adapter item and opens that item's detail screen from the
 * fragment's activity. The header count is subtracted first, so with one header view position 1
 * becomes adapter item 0 and position 0 is not an item.
 */
package com.talbeto.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.activity.NewsDetailActivity;
import com.talbeto.android.response.vo.NewsBrief;

/**
 * Opens the tapped news item's detail page.
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the header views.
        NewsBrief newsBrief = fragment.newsAdapter.getItem(position - fragment.listView.getHeaderViewsCount());
        NewsDetailActivity.launch(fragment.getActivity(), newsBrief);
    }
}
