package com.talbeto.android.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbeto.android.R;
import com.talbeto.android.adapter.NewsTagPagerAdapter;
import com.talbeto.android.response.vo.NewsTag;

import java.util.List;

/**
 * News tab that requests the tag list on creation. setupTabs turns the tags into pager pages with
 * a tab strip, and showError puts up a retry view. NewsTagsCallback, given in loadTags, receives
 * the result.
 */
public class NewsFragment extends BaseFragment {

    /**
     * Filled outside this class; setupTabs reads it.
     */
    List<NewsTag> newsTags;
    View errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        errorView = getView().findViewById(R.id.news_error_layout);
        loadTags();
    }

    final void loadTags() {
        apiClient.getNewsTagList(new NewsTagsCallback(this));
    }

    final void setupTabs() {
        // A null or empty tag list leaves the pager without an adapter and the tabs unset.
        ViewPager viewPager = getView().findViewById(R.id.news_tag_viewpager);
        if (newsTags != null && newsTags.size() > 0) {
            FragmentActivity mainActivity = (FragmentActivity) getActivity();
            // The pages use the host's support fragment manager, so the host must be a
            // FragmentActivity or this cast throws.
            viewPager.setAdapter(new NewsTagPagerAdapter(newsTags, mainActivity.getSupportFragmentManager(), getActivity()));
            TabLayout tabLayout = getView().findViewById(R.id.news_tag_tab);
            tabLayout.setupWithViewPager(viewPager);
            // The first colour is for unselected tabs, the second for the selected tab.
            tabLayout.setTabTextColors(getResources().getColor(R.color.tabsScrollColor),
                    getResources().getColor(R.color.accent));
        }
    }

    final void showError() {
        // Shows the error layout with the error icon; taps go to NewsRetryListener.
        showRetryView(errorView, R.drawable.icon_error, new NewsRetryListener(this));
    }
}
