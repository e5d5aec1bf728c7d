package com.talbeto.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.adapter.ActivityFilterAdapter;
import com.talbeto.android.response.vo.ActivityFilter;

/**
 * Handles a choice in one of IndexFragment's three drop-down filter lists, storing the chosen id
 * and reloading page 1.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;
    final ActivityFilterAdapter adapter;
    /**
     * Matches the creation order in setupDropDownMenu: 0 for location, 1 for sports type, 2 for
     * activity type.
     */
    final int filterType;

    FilterItemClickListener(IndexFragment fragment, ActivityFilterAdapter adapter, int filterType) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.filterType = filterType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row as selected in its adapter before its filter is read.
        adapter.setSelected(position);
        ActivityFilter filter = (ActivityFilter) adapter.getItem(position);
        // Any other type value changes no id but still reloads the list.
        if (filterType == 0) {
            // location
            fragment.locationId = filter.id;
        } else if (filterType == 1) {
            // sports type
            fragment.sportsTypeId = filter.id;
        } else if (filterType == 2) {
            // activity type
            fragment.activityTypeId = filter.id;
        }
        fragment.showLoading(null);
        fragment.loadActivities();

        // The tab caption is replaced with the chosen filter's name, then the menu closes.
        fragment.dropDownMenu.setTabText(filter.name);
        fragment.dropDownMenu.closeMenu();
    }
}
