/*
 * Lists the user's orders ten per page in an XListView backed by an ActivityOrderAdapter. onCreate
 * shows progress and requests page 1, and later pages are worked out from the adapter's item
 * count. Pull-to-refresh, load-more and OrderListWrapper events all go through onRefresh or
 * onLoadMore, which post runnables to the main Handler after 2000 ms. Each resume starts a
 * one-second Timer task that gets this activity and a new Handler, and each pause cancels it.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talbeto.android.R;
import com.talbeto.android.adapter.ActivityOrderAdapter;
import com.talbeto.android.result.OrderListWrapper;
import com.talbeto.android.response.OrderListResponse;
import com.talbeto.android.response.vo.ActivityOrderBrief;
import com.talbeto.util.TimeFormatter;
import com.talbeto.view.XListView.XListView;
import com.talbeto.view.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OrderListActivity extends BaseActivity implements XListViewListener {
    XListView listView;

    Handler handler;

    ActivityOrderAdapter orderAdapter;

    OrderListResponse response;

    private Timer refreshTimer;
    private TimerTask refreshTask;

    public static void startOrderList(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each order gets refreshTimestamp set to the moment it is appended, just before it goes into
     * the adapter.
     */
    void appendOrders(OrderListResponse response) {
        for (ActivityOrderBrief order : response.orders) {
            order.refreshTimestamp = System.currentTimeMillis();
            orderAdapter.add(order);
        }
    }

    private void initViews() {
        initBackButton();
        setTitleText("我的订单");

        listView = findViewById(R.id.list_order);
        // Load-more starts disabled, and this class never turns it back on.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new OrderListItemClickListener(this));

        orderAdapter = new ActivityOrderAdapter(this,
                R.layout.activity_activityorder_list_item, new ArrayList<ActivityOrderBrief>());

        listView.setAdapter(orderAdapter);

        handler = new Handler();
    }

    void loadFirstPage() {
        apiClient.getOrderList(1, 10, new OrderListCallback(this));
    }

    void resetPage() {
        orderAdapter.clear();
    }

    void loadNextPage() {
        // The page number is items shown / 10 + 1, using integer division. For example, 20 items
        // give page 3 and 15 items give page 2.
        int nextPage = orderAdapter.getCount() / 10 + 1;
        apiClient.getOrderList(nextPage, 10, new OrderListLoadMoreCallback(this));
    }

    void onLoadComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeFormatter.formatRefreshTime(System.currentTimeMillis()));
    }

    @Override
    public void onRefresh() {
        // The handler was made on the main thread in initViews, so both runnables run there after
        // a 2000 ms delay.
        handler.postDelayed(new OrderListLoadFinishRunnable(this), 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new OrderListLoadMoreRunnable(this), 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initViews();
        showProgress("正在加载中...");
        loadFirstPage();
    }

    /**
     * An OrderListWrapper event takes the same delayed path as a pull-to-refresh.
     */
    public void onEventMainThread(OrderListWrapper event) {
        onRefresh();
    }

    /**
     * A new Timer is created on each resume because one cancelled in onPause cannot be reused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshTask = new OrderListRefreshTimerTask(this, new Handler());
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No null checks are needed, because onResume always runs before onPause and sets both
        // fields.
        refreshTimer.cancel();
        refreshTask.cancel();
    }
}
