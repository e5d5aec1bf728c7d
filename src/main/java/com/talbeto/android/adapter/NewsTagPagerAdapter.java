/*
 * Supplies one NewsListFragment per news tag to a view pager, with each tag's name as the page
 * title. FragmentStatePagerAdapter calls getItem only when a page's fragment must be built, and it
 * may destroy off-screen fragments while keeping their saved state. Each call therefore makes a
 * fresh fragment for the tag at that position. Count and titles read the same list each time they
 * are asked.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.talbeto.android.fragment.NewsListFragment;
import com.talbeto.android.response.vo.NewsTag;

import java.util.List;

public class NewsTagPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private final List<NewsTag> tags;

    public NewsTagPagerAdapter(List<NewsTag> tags, FragmentManager fm,
                               Context context) {
        super(fm);
        this.context = context;
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("position", position + "");

        NewsListFragment newsListFragment = new NewsListFragment();
        newsListFragment.setNewsTag(tags.get(position));

        return newsListFragment;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).name;
    }
}
