/*
 * Tests the activity list tab of TabActivity against the test server: the first page, location
 * filtering, opening login when logged out, pull to refresh, load-more paging, default filter ids
 * and the participant count text. openTab waits until the adapter has rows, so every test starts
 * from a loaded first page. Some tests call ActivityListCallback or FilterListsCallback directly
 * with hand-made responses, to check how the fragment reacts to a given response without a server
 * round trip.
 */
package com.talbeto.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.activity.TabActivity;
import com.talbeto.android.adapter.ActivityAdapter;
import com.talbeto.android.helper.UserSession;
import com.talbeto.android.response.ActivityListResponse;
import com.talbeto.android.response.FilterListsResponse;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.android.response.vo.ActivityFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    private IndexFragment openTab() {
        TestSupport.server();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        IndexFragment fragment = (IndexFragment) tabs.getFragmentManager().findFragmentById(R.id.fragment_index);
        // Waits for the first page, so callers never see an empty adapter.
        TestSupport.waitFor(() -> fragment.activityAdapter.getCount() > 0);
        return fragment;
    }

    /**
     * Titles in adapter order, for comparing against the expected lists.
     */
    private static List<String> titles(IndexFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.activityAdapter.getCount(); i++) {
            titles.add(fragment.activityAdapter.getItem(i).title);
        }
        return titles;
    }

    /**
     * The list's adapter is a HeaderViewListAdapter, so its last position is the footer. The
     * footer's first child is the load-more view, and its visibility shows whether paging is
     * enabled.
     */
    private static boolean footerShown(IndexFragment fragment) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) fragment.listView.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, fragment.listView);
        return ((ViewGroup) footer).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsFirstPageThenFiltersByLocationAndOpensLoginWhenLoggedOut() {
        IndexFragment fragment = openTab();
        assertEquals(10, fragment.activityAdapter.getCount());
        assertEquals("北京城市马拉松", fragment.activityAdapter.getItem(0).title);

        ViewGroup menu = fragment.dropDownMenu;
        // The menu's first child holds the tab labels; label 0 is the location tab.
        TextView locationTab = (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        locationTab.performClick();
        // The popups sit in the third child of the menu's second child, a FrameLayout. This index
        // chain follows the menu's view tree and breaks if that layout changes.
        ViewGroup popups = (ViewGroup) ((FrameLayout) menu.getChildAt(1)).getChildAt(2);
        ListView locations = (ListView) ((ViewGroup) popups.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, popups.getChildAt(0).getVisibility());
        // Position 1 is the second location. The server answers with three activities, the tab
        // label takes the chosen name, and the popup closes.
        locations.performItemClick(null, 1, 1);

        TestSupport.waitFor(() -> fragment.activityAdapter.getCount() == 3);
        assertEquals(Arrays.asList("北京城市马拉松", "香山徒步大会", "长城徒步穿越"), titles(fragment));
        assertEquals("北京", locationTab.getText().toString());
        assertEquals(View.GONE, popups.getChildAt(0).getVisibility());

        UserSession.getInstance().saveToken(null);
        // With the token cleared, tapping the first data row, whose position equals the header
        // count, opens LoginActivity instead of the activity's detail.
        fragment.listView.performItemClick(null, fragment.listView.getHeaderViewsCount(), 0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPullDownOverARowRefreshesAndOpensNoScreen() {
        IndexFragment fragment = openTab();
        ListView list = fragment.listView;
        // Waits for more laid-out children than headers plus one, so the child at the header index
        // is a real row.
        TestSupport.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);
        View row = list.getChildAt(list.getHeaderViewsCount());
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A press at the row's centre, then ten moves of 30 px each (300 px in all) and a release.
        // The drag starts over a row, not over the header.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + 300, 0));
        // Position 0 is the refresh header; its first child's first child is the status label.
        ViewGroup header = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        TextView label = (TextView) header.getChildAt(0);
        assertEquals("正在刷新...", label.getText().toString());
        // Moves the main looper 2 seconds ahead so the refresh can finish and the label returns to
        // its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestSupport.waitFor(() -> "下拉刷新".equals(label.getText().toString()));
        // No screen was started, so the drag over the row was not handled as a row click.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
    }

    @Test
    public void loadMoreIsEnabledOnlyAboveOnePageAndAsksForThePageAfterTheShownItems() {
        IndexFragment fragment = openTab();
        assertTrue(footerShown(fragment));
        ActivityListResponse ten = new ActivityListResponse();
        ten.totalCount = 10;
        // totalCount 10 is exactly one page of 10, so the footer hides; 11 needs a second page, so
        // it shows again.
        new ActivityListCallback(fragment).onSuccess(ten);
        assertFalse(footerShown(fragment));
        ActivityListResponse eleven = new ActivityListResponse();
        eleven.totalCount = 11;
        new ActivityListCallback(fragment).onSuccess(eleven);
        assertTrue(footerShown(fragment));
        // These responses carry no items, so the empty text is visible.
        assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());

        // Reloads the real first page from the server, because the hand-made responses replaced
        // what was shown.
        fragment.loadActivities();
        TestSupport.waitFor(() -> fragment.activityAdapter.getCount() == 10);
        // With 10 items shown, load more asks for what follows them. The server has 3 more, so the
        // count reaches 13 after the delayed work runs.
        fragment.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestSupport.waitFor(() -> fragment.activityAdapter.getCount() == 13);
        assertEquals(Arrays.asList("四姑娘山越野跑", "环岛骑行公益行", "春季徒步训练营"), titles(fragment).subList(10, 13));

        // A second load more with all 13 shown gets the no-more toast and adds nothing.
        fragment.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("没有更多活动了", ShadowToast.getTextOfLatestToast());
        assertEquals(13, fragment.activityAdapter.getCount());
    }

    /**
     * A filter with the given id and the name "f" followed by the id.
     */
    private static ActivityFilter filter(int id) {
        ActivityFilter filter = new ActivityFilter();
        filter.id = id;
        filter.name = "f" + id;
        return filter;
    }

    @Test
    public void defaultFilterIdsComeFromTheFirstEntriesOnlyWhileUnset() {
        IndexFragment fragment = openTab();
        // The first location the server sent became the default when the tab loaded.
        assertEquals(100, (int) fragment.locationId);
        fragment.locationId = 102;
        fragment.sportsTypeId = 0;
        fragment.activityTypeId = 0;
        FilterListsResponse lists = new FilterListsResponse();
        lists.locations = Arrays.asList(filter(101), filter(102));
        lists.sportsTypes = Arrays.asList(filter(203), filter(204));
        lists.activityTypes = new ArrayList<>();
        // A set locationId (102) is kept even though 101 comes first. sportsTypeId 0 counts as
        // unset and takes the first entry, 203. activityTypes is empty, so activityTypeId stays 0.
        new FilterListsCallback(fragment).onSuccess(lists);
        assertEquals(102, (int) fragment.locationId);
        assertEquals(203, (int) fragment.sportsTypeId);
        assertEquals(0, (int) fragment.activityTypeId);
    }

    @Test
    public void participantTextShowsTheCountAndLargeCountsInWan() {
        ActivityBrief finished = new ActivityBrief();
        finished.enrollStatus = ActivityBrief.ENROLL_STATUS_FINISHED;
        ActivityAdapter adapter = new ActivityAdapter(RuntimeEnvironment.getApplication(), R.layout.list_item_activity,
                new ArrayList<>(Arrays.asList(finished)));
        // Counts below 10000 are shown as they are. 15000 shows as "1w", whole tens of thousands
        // with the rest dropped, 150000 shows as "15w", and 2000000 is capped at "100w+".
        int[] counts = {0, 9999, 15000, 150000, 2000000};
        String[] shown = {"0人参与", "9999人参与", "1w人参与", "15w人参与", "100w+人参与"};
        for (int i = 0; i < counts.length; i++) {
            finished.enrollCount = counts[i];
            // getView with no convertView builds a new row each time, so every count is rendered
            // fresh.
            View row = adapter.getView(0, null, null);
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.enrollingText)).getText().toString());
        }
    }
}
