package com.talbeto.android.fragment;

/**
 * Runs two seconds after a pull-down on IndexFragment.
 */
class RefreshRunnable implements Runnable {
    final IndexFragment fragment;

    RefreshRunnable(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The filter reload goes on to reload page 1 of the list, yet the indicator stops at once
        // without waiting for it.
        fragment.loadFilterLists();
        fragment.finishLoading();
    }
}
