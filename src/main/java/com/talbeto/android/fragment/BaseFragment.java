package com.talbeto.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talbeto.android.R;
import com.talbeto.android.activity.BaseActivity;
import com.talbeto.android.helper.ApiClient;
import com.talbeto.android.helper.EventBusHolder;
import com.talbeto.android.helper.UserSession;

/**
 * Common base for the app's fragments. It pulls the API client from a BaseActivity host and the
 * shared UserSession once the activity exists. It registers with the event bus from activity
 * creation until destroy. It runs a deferred refresh on resume when one is pending.
 */
public class BaseFragment extends Fragment {

    protected ApiClient apiClient;
    protected UserSession userSession;

    /**
     * When true, the next onResume calls refreshOnResume once and resets the flag.
     */
    protected boolean pendingRefresh;
    /**
     * 用于判断是否是第一次加载此界面
     */
    private boolean firstLoad = true;

    /**
     * Assumes the host is a BaseActivity; any other host throws ClassCastException here and in
     * showLoading.
     */
    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    /**
     * The error view must contain an ImageView with id title_bar_icon. bringToFront draws it above
     * its siblings so it covers the content.
     */
    public void showRetryView(View errorView, int resId, View.OnClickListener onClickListener) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(onClickListener);
        errorView.bringToFront();
        ((ImageView) errorView.findViewById(R.id.title_bar_icon)).setImageResource(resId);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * No-op hook that subclasses override to reload when a pending refresh fires.
     */
    public void refreshOnResume() {

    }

    public void showLoading(String message) {
        ((BaseActivity) getActivity()).showLoading(message);
    }

    /**
     * No-op handler for string event codes; subclasses override it.
     */
    public void onEvent(String eventCode) {

    }

    /**
     * Nothing sets firstLoad back to true, so the flag flips only once per fragment instance.
     */
    public void endFirstLoad() {
        firstLoad = false;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-BaseActivity hosts leave apiClient null, and every later API call would then throw.
        if (getActivity() instanceof BaseActivity) {
            apiClient = ((BaseActivity) getActivity()).getApiClient();
        }

        userSession = UserSession.getInstance();

        EventBusHolder.getInstance().getEventBus().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from the bus, matching the registration in onActivityCreated.
        EventBusHolder.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // The flag is cleared before the refresh, so a refreshOnResume that sets it again
            // schedules one more run.
            pendingRefresh = false;
            refreshOnResume();
        }
    }
}
