package com.talbeto.android.fragment;

/**
 * Runs two seconds after a pull-up on IndexFragment and decides whether another page exists.
 */
class LoadMoreRunnable implements Runnable {
    final IndexFragment fragment;

    LoadMoreRunnable(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The comparison uses the last response's total: with 23 total and 20 shown it loads more,
        // while 20 of 20, or no list yet, shows "no more activities" and stops the indicator.
        if (fragment.activityList != null && fragment.activityList.totalCount > fragment.activityAdapter.getCount()) {
            fragment.loadMoreActivities();
        } else {
            fragment.showToast("没有更多活动了");
            fragment.finishLoading();
        }
    }
}
