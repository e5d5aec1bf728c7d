/*
 * Tests the news tab: the tag tabs loaded from the server, one NewsListFragment page per tag, load
 * more, and the error view with retry. page finds a tag's fragment among the support fragment
 * manager's fragments only once its adapter has items, so waiting on it waits for that tag's first
 * page. failedTagLoadShowsErrorViewAndRetryLoads stops the server before opening the tab to force
 * the error path, then starts it again for the retry.
 */
package com.talbeto.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.activity.NewsDetailActivity;
import com.talbeto.android.activity.TabActivity;
import com.talbeto.android.response.vo.NewsBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /** Opens the tabs and switches to the news tab. */
    private static TabActivity openNewsTab() {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // tab2 is the news tab.
        activity.findViewById(R.id.tab2).performClick();
        return activity;
    }

    /** The loaded page of the tag, or null while there is none. */
    private static NewsListFragment page(TabActivity activity, int tagId) {
        // Fragments without a loaded, non-empty adapter are skipped, so null means no page is
        // ready yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && ((NewsListFragment) f).newsTag.id == tagId
                    && ((NewsListFragment) f).newsAdapter != null && !((NewsListFragment) f).newsAdapter.isEmpty()) {
                return (NewsListFragment) f;
            }
        }
        return null;
    }

    /**
     * The footer is the last position of the HeaderViewListAdapter; clicking its first child asks
     * the page to load more.
     */
    private static void tapFooter(NewsListFragment page) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) page.listView.getAdapter();
        LinearLayout footer = (LinearLayout) adapter.getView(adapter.getCount() - 1, null, page.listView);
        footer.getChildAt(0).performClick();
    }

    @Test
    public void showsTagsAndFirstTagNewsAndOpensDetail() {
        TestSupport.server();
        TabActivity activity = openNewsTab();
        TabLayout tabs = activity.findViewById(R.id.news_tag_tab);
        TestSupport.waitFor(() -> page(activity, 1) != null);
        // Tags appear in server order, one tab each.
        assertEquals(2, tabs.getTabCount());
        assertEquals("赛事资讯", tabs.getTabAt(0).getText().toString());
        assertEquals("训练指南", tabs.getTabAt(1).getText().toString());

        NewsListFragment page = page(activity, 1);
        assertEquals(10, page.newsAdapter.getCount());
        NewsBrief first = page.newsAdapter.getItem(0);
        assertEquals(1, first.newsTagId);
        View row = page.newsAdapter.getView(0, null, page.listView);
        assertEquals(first.title, ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        assertEquals(first.source, ((TextView) row.findViewById(R.id.source_title)).getText().toString());

        // The position equals the header count, so the click lands on the first news item.
        page.listView.performItemClick(row, page.listView.getHeaderViewsCount(), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail intent carries the news as a string that contains its detail URL.
        assertTrue(started.getStringExtra("INTENT_NEWS").contains(first.detailUrl));
    }

    @Test
    public void loadMoreOnSecondTagAppendsAndStopsAtTotal() {
        TestSupport.server();
        TabActivity activity = openNewsTab();
        TabLayout tabs = activity.findViewById(R.id.news_tag_tab);
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        // Selecting the second tab is what creates and loads that tag's page.
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> page(activity, 2) != null);
        NewsListFragment page = page(activity, 2);
        // The total is 15, so a single footer tap fetches the rest and fills the list to 15.
        assertEquals(15, page.newsResponse.totalCount);

        tapFooter(page);
        TestSupport.waitFor(() -> page.newsAdapter.getCount() == 15);
        assertEquals(2, page.newsAdapter.getItem(14).newsTagId);

        // A second tap with all 15 shown gets the no-more toast and adds nothing.
        tapFooter(page);
        TestSupport.waitFor(() -> "没有更多资讯了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, page.newsAdapter.getCount());
    }

    @Test
    public void failedTagLoadShowsErrorViewAndRetryLoads() {
        TestSupport.server();
        // Stopped right after being started, so the tab's first requests are refused.
        TestSupport.stopServer();
        TabActivity activity = openNewsTab();
        View errorView = activity.findViewById(R.id.news_error_layout);
        // android-async-http retries a refused connection five times, 1.5 s apart.
        TestSupport.waitFor(() -> errorView.getVisibility() == View.VISIBLE, 20000);

        TestSupport.server();
        // Clicking the error view hides it at once and reloads the tags, then the first tag's
        // page.
        errorView.performClick();
        assertEquals(View.GONE, errorView.getVisibility());
        TestSupport.waitFor(() -> page(activity, 1) != null);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.news_tag_tab)).getTabCount());
    }
}
