package com.talbeto.android.adapter;

import android.content.Context;
import android.support.v4.b.af;
import android.support.v4.b.at;
import android.support.v4.b.t;
import android.util.Log;

import com.talbeto.android.fragment.NewsListFragment;
import com.talbeto.android.response.vo.NewsTag;

import java.util.List;

/**
 * Pages news lists, one per tag. The page position indexes into tags.
 */
public class NewsTagPagerAdapter extends at {

    private Context context;
    private final List<NewsTag> tags;

    public NewsTagPagerAdapter(List<NewsTag> tags, af fm,
                               Context context) {
        super(fm);
        this.context = context;
        this.tags = tags;
    }

    @Override
    public t a(int position) {
        Log.d("position", position + "");

        // Each call builds a new NewsListFragment bound to the tag at that position.
        NewsListFragment newsListFragment = new NewsListFragment();
        newsListFragment.setNewsTag(tags.get(position));

        return newsListFragment;
    }

    /**
     * One page per tag.
     */
    @Override
    public int b() {
        return tags.size();
    }

    /**
     * Returns the name of the tag at that position.
     */
    @Override
    public CharSequence b(int position) {
        return tags.get(position).name;
    }
}
