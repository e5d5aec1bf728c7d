/*
 * Callbacks XListView makes on release past the pull threshold and on load-more.
 */
package com.talbeto.view.XListView;

/**
 * What XListView tells its owner: the user pulled the list down to refresh, or reached the
 * load-more footer.
 */
public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
