package com.talbeto.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.adapter.ActivityAdapter;
import com.talbeto.android.adapter.ActivityFilterAdapter;
import com.talbeto.android.response.ActivityListResponse;
import com.talbeto.android.response.FilterListsResponse;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.android.response.vo.ActivityFilter;
import com.talbeto.util.TimeFormatter;
import com.talbeto.view.DropDownMenu;
import com.talbeto.view.FilterListContainer;
import com.talbeto.view.XListView.XListView;
import com.talbeto.view.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home tab listing activities under three drop-down filters: location, sports type and activity
 * type. Setup runs in onActivityCreated and then goes through setupDropDownMenu and initViews,
 * ending in loadFilterLists. FilterListsCallback then sets default ids and calls loadActivities,
 * and ActivityListCallback fills the list. Pull-down and pull-up post RefreshRunnable or
 * LoadMoreRunnable after two seconds. The package-private fields are shared state that those
 * callbacks read and write directly.
 */
public class IndexFragment extends BaseFragment implements XListViewListener {

    View noNetworkView;
    TextView emptyText;
    XListView listView;
    DropDownMenu dropDownMenu;

    ActivityAdapter activityAdapter;
    /**
     * The last activity page received; it stays null until the first success, and
     * FilterListsCallback and LoadMoreRunnable test for that.
     */
    ActivityListResponse activityList;

    FilterListsResponse filterLists;
    /**
     * An id of 0 means no choice yet, and FilterListsCallback replaces it with the first entry of
     * its list.
     */
    Integer locationId = 0;
    Integer sportsTypeId = 0;
    Integer activityTypeId = 0;

    private ActivityFilterAdapter locationAdapter;
    private ActivityFilterAdapter sportsTypeAdapter;
    private ActivityFilterAdapter activityTypeAdapter;

    /**
     * The order must match tabTitles and the filter types 0, 1 and 2 handed to createFilterView.
     */
    private List<View> dropDownViews = new ArrayList<>();

    /**
     * Tab captions: location, sports type, activity type.
     */
    private String[] tabTitles = {"地点", "运动项目", "活动类型"};

    LayoutInflater inflater;

    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first because it sets apiClient, and loadFilterLists inside setupDropDownMenu
        // needs it. The inflater must also be set before setupDropDownMenu inflates the content
        // view.
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        setupDropDownMenu();
    }

    /**
     * Runs on the inflated content view rather than getView(), because the list lives inside the
     * drop-down menu's content.
     */
    private void initViews(View view) {
        noNetworkView = view.findViewById(R.id.no_network_layout);
        emptyText = view.findViewById(R.id.empty_data_text);
        listView = view.findViewById(R.id.activity_list);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new ActivityItemClickListener(this));
        activityAdapter = new ActivityAdapter(getActivity(), R.layout.list_item_activity, new ArrayList<ActivityBrief>());
        listView.setAdapter(activityAdapter);
        // The handler is created here, so onRefresh and onLoadMore depend on initViews having run.
        handler = new Handler();

        // Shows a "loading…" message and starts the chain that ends in the first activity page.
        showLoading("正在加载中...");
        loadFilterLists();
    }

    /**
     * Builds one drop-down panel: a ListView without dividers or over-scroll glow, with
     * wrap_content height so the panel sizes to its rows. Item clicks carry the filter type.
     */
    private View createFilterView(final ActivityFilterAdapter adapter, final int filterType) {
        FilterListContainer container = new FilterListContainer(getActivity());

        // init view
        ListView listView = new ListView(getActivity());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        container.addView(listView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FilterItemClickListener(this, adapter, filterType));
        return container;
    }

    private void setupDropDownMenu() {
        // Requires the fragment view to exist, so this can only run after onCreateView.
        dropDownMenu = getView().findViewById(R.id.drop_down_menu);

        locationAdapter = new ActivityFilterAdapter(getActivity(), new ArrayList<ActivityFilter>());
        sportsTypeAdapter = new ActivityFilterAdapter(getActivity(), new ArrayList<ActivityFilter>());
        activityTypeAdapter = new ActivityFilterAdapter(getActivity(), new ArrayList<ActivityFilter>());

        dropDownViews.add(createFilterView(locationAdapter, 0));
        dropDownViews.add(createFilterView(sportsTypeAdapter, 1));
        dropDownViews.add(createFilterView(activityTypeAdapter, 2));

        View contentView = inflater.inflate(R.layout.content_index, null);

        initViews(contentView);

        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), dropDownViews, contentView);
    }

    /**
     * Stops both pull indicators together, since either kind of load may end here, and stamps the
     * current time as the last refresh.
     */
    final void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeFormatter.formatTime(System.currentTimeMillis()));
    }

    final void loadFilterLists() {
        apiClient.getFilterLists(new FilterListsCallback(this));
    }

    /**
     * Always asks for page 1 with a page size of 10; ActivityListCallback relies on that size for
     * its totalCount > 10 check.
     */
    final void loadActivities() {

        apiClient.getActivityList(locationId, sportsTypeId, activityTypeId, 1, 10, new ActivityListCallback(this));
    }

    final void refreshFilterAdapters() {
        locationAdapter.setFilters(filterLists.locations);
        locationAdapter.notifyDataSetChanged();

        sportsTypeAdapter.setFilters(filterLists.sportsTypes);
        sportsTypeAdapter.notifyDataSetChanged();

        activityTypeAdapter.setFilters(filterLists.activityTypes);
        activityTypeAdapter.notifyDataSetChanged();

    }

    /**
     * Next page number from the rows already shown, with a page size of 10: 10 rows gives page 2,
     * 20 gives page 3. A partial count such as 15 also gives page 2.
     */
    public void loadMoreActivities() {
        int page = activityAdapter.getCount() / 10 + 1;

        apiClient.getActivityList(locationId, sportsTypeId, activityTypeId, page, 10, new ActivityMoreCallback(this));
    }

    @Override
    public void onRefresh() {
        emptyText.setVisibility(View.GONE);
        // Hides the empty text so a previous "no network" message is not shown while refreshing.
        handler.postDelayed(new RefreshRunnable(this), 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new LoadMoreRunnable(this), 2000);
    }
}
