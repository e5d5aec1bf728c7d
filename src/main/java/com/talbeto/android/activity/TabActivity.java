/*
 * Hosts three fragments declared in the layout behind a row of tab views. initTabs collects the
 * fragments in tab order, builds one click listener and sets up each tab view with its index as
 * tag, so the fragment list and the tab view list share those indices. selectTab shows or hides
 * the matching fragment and marks the tab's icon and label. Each resume asks apiClient for an
 * update check without a dialog, and back must be pressed twice within three seconds to leave.
 */
package com.talbeto.android.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.fragment.BaseFragment;
import com.talbeto.android.fragment.IndexFragment;
import com.talbeto.android.fragment.MeFragment;
import com.talbeto.android.fragment.NewsFragment;
import com.talbeto.android.receiver.vo.BasePushResponse;

import java.util.ArrayList;

public class TabActivity extends BaseActivity {
    /**
     * Same order as tabViews: indices 0, 1 and 2 match tab1, tab2 and tab3.
     */
    private ArrayList<BaseFragment> fragments;

    private IndexFragment indexFragment;
    private NewsFragment newsFragment;
    private MeFragment meFragment;

    private ArrayList<View> tabViews;
    int currentTab;

    private View.OnClickListener tabClickListener;

    /**
     * Reads fragments and tabClickListener, so both must be ready before it runs. The fragment is
     * hidden here, leaving selectTab to decide which one shows.
     */
    private View setupTab(int id, int icon, String text, final int index) {
        View tab = findViewById(id);

        tab.setOnClickListener(tabClickListener);
        tab.setTag(index);

        ImageView imageView = tab.findViewById(R.id.tab_icon);
        TextView textView = tab.findViewById(R.id.tab_text);

        imageView.setImageResource(icon);
        textView.setText(text);

        Fragment fragment = fragments.get(index);
        getFragmentManager().beginTransaction().hide(fragment).commit();

        return tab;
    }

    private void selectTab(int index, boolean selected) {
        View tab = tabViews.get(index);
        ImageView imageView = tab.findViewById(R.id.tab_icon);
        TextView textView = tab.findViewById(R.id.tab_text);
        imageView.setSelected(selected);
        textView.setSelected(selected);

        BaseFragment fragment = fragments.get(index);
        if (selected) {
            getFragmentManager().beginTransaction().show(fragment).commit();
            // endFirstLoad runs only on a fragment's first show.
            if (fragment.isFirstLoad()) {
                fragment.endFirstLoad();
            }
        } else {
            getFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    public static void startTabActivity(Context context) {
        Intent intent = new Intent(context, TabActivity.class);
        // CLEAR_TOP finishes any activities above an existing TabActivity in the task instead of
        // stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void initTabs() {
        indexFragment = (IndexFragment) getFragmentManager().findFragmentById(R.id.fragment_index);
        fragments.add(indexFragment);

        newsFragment = (NewsFragment) getFragmentManager().findFragmentById(R.id.fragment_news);
        fragments.add(newsFragment);

        meFragment = (MeFragment) getFragmentManager().findFragmentById(R.id.fragment_me);
        fragments.add(meFragment);

        // Created before the setupTab calls below, which attach it to each tab; if it were created
        // later, the tabs would get null.
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselects the current tab, then selects the clicked one; clicking the current
                // tab hides and then shows the same fragment.
                int index = (int) v.getTag();
                selectTab(currentTab, false);
                currentTab = index;
                selectTab(currentTab, true);
            }
        };

        tabViews.add(setupTab(R.id.tab1, R.drawable.tab1, "首页", 0));
        tabViews.add(setupTab(R.id.tab2, R.drawable.tab2, "资讯", 1));
        tabViews.add(setupTab(R.id.tab3, R.drawable.tab3, "我", 2));
    }

    @Override
    protected void onPushResponse(BasePushResponse message) {
    }

    /**
     * refresh is handed to the TabDataCallback, while withDialog only decides whether the progress
     * dialog shows.
     */
    public void refreshData(boolean refresh, boolean withDialog) {
        if (withDialog)
            showProgress(null);

        apiClient.checkUpdate(new TabDataCallback(this, refresh));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // The lists must exist before initTabs fills them, and selectTab(0) must follow initTabs
        // because it reads tabViews.
        tabViews = new ArrayList<View>();
        fragments = new ArrayList<BaseFragment>();
        initTabs();

        currentTab = 0;
        selectTab(currentTab, true);
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starting with lastBackPressTime 0, a press at 10000 ms is more than 3000 ms later,
            // so the time is stored and a toast shown. A second press at 11500 ms is only 1500 ms
            // later, so it finishes the activity and still falls through to super.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast("再按一次退出程序");
                // The first press returns here without reaching super.onKeyDown.
                return false;
            } else
                finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, with refresh false and no
        // dialog.
        refreshData(false, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
