/*
 * Tests the order list screen for the logged-in test user. Orders load in pages of ten, with a
 * footer that shows only when another page may follow. Each unpaid row's countdown closes it and
 * pauses with the screen. The confirm-receipt button changes its row in place. The status labels
 * match between list and detail for every status code. Orders are made fresh for each test through
 * OrderTestSupport, and every screen is destroyed afterwards.
 */
package com.talbeto.android.activity;

import static android.os.Looper.getMainLooper;
import static com.talbeto.android.TestSupport.waitFor;
import static com.talbeto.android.activity.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.response.vo.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.server(); // started before TestUsers asks it for a captcha
        TestUsers.loggedIn();
    }

    @After
    public void close() {
        closeScreens();
    }

    private static OrderListActivity openList() {
        OrderListActivity.startOrderList(launcher());
        OrderListActivity list = start(OrderListActivity.class, started(OrderListActivity.class));
        // response is set once the first page has arrived, so the adapter is filled before any
        // assertion.
        waitFor(() -> list.response != null);
        return list;
    }

    private static View row(OrderListActivity list, int position) {
        // A null convertView makes the adapter build a fresh row from its current data. The result
        // therefore shows what a redraw would show, unlike firstRow, which returns the live
        // on-screen view.
        return list.orderAdapter.getView(position, null, list.listView);
    }

    /** The list's own view of its first order: the one its timer and the row's button update. */
    private static View firstRow(OrderListActivity list) {
        int header = list.listView.getHeaderViewsCount();
        // This waits until the list has laid out more children than the headers plus one, so the
        // first order row is on screen. That row sits at the index just after the headers.
        waitFor(() -> list.listView.getChildCount() > header + 1);
        return list.listView.getChildAt(header);
    }

    private static boolean footerShown(OrderListActivity list) {
        ListAdapter adapter = list.listView.getAdapter();
        // The adapter's last position is the footer. Its first child being visible means "load
        // more" is offered.
        ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list.listView);
        return footer.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheUsersOrdersAndLoadsTheSecondPage() throws Exception {
        // Twelve orders give a first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) {
            order(2, Order.STATUS_NEED_TO_PAY);
        }
        OrderListActivity list = openList();
        assertEquals(10, list.orderAdapter.getCount());
        assertEquals("上海环湖骑行赛", text(row(list, 0), R.id.activity_title));
        assertTrue(footerShown(list));

        list.onLoadMore();
        // Two seconds of looper time runs any delayed load-more work before the count is polled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.orderAdapter.getCount() == 12);
        // After the second page merges in, the first row's countdown must still stop while paused.
        pauseHoldsTheCountdownUntilResume(list, (TextView) firstRow(list).findViewById(R.id.activity_hot_tag));
    }

    @Test
    public void confirmsReceiptInTheRow() throws Exception {
        int id = order(2, Order.STATUS_DELIVERED);
        OrderListActivity list = openList();
        View row = firstRow(list);
        View button = row.findViewById(R.id.action_button);
        assertEquals("确认收货", text(row, R.id.action_button));

        button.performClick();
        // The click updates the live row, so the test polls that same view rather than a rebuilt
        // one.
        waitFor(() -> "已完成".equals(text(row, R.id.activity_status)));
        assertEquals("已完成", text(row(list, 0), R.id.activity_status)); // a redraw keeps it
        assertEquals("查看详情", text(row, R.id.action_button));
        button.performClick();
        // Once the order is complete, the same button opens the detail, passing this order's id.
        assertEquals(id, started(OrderDetailActivity.class).getIntExtra("INTENT_ORDER_ID", 0));
    }

    @Test
    public void statusLabelsOfListAndDetail() throws Exception {
        // Each case is {activity id, status code, expected label}. Status 5 is listed for two
        // activities because its label differs between activity 2 and activity 4.
        Object[][] cases = {{2, 1, "待付款"}, {2, 2, "待审核"}, {2, 3, "待发货"}, {2, 4, "待收货"}, {2, 5, "待消费"},
                {4, 5, "审核通过"}, {2, 6, "审核未通过，退款中"}, {2, 20, "已完成"}, {2, 21, "已关闭"}, {2, 22, "已退款"}};
        int[] ids = new int[cases.length];
        for (int i = 0; i < cases.length; i++) {
            ids[i] = order((int) cases[i][0], (int) cases[i][1]);
        }
        OrderListActivity list = openList();
        for (int i = 0; i < cases.length; i++) { // newest first
            // The list shows newest first, so row i holds the case counted from the end, e.g. row
            // 0 is the last case, status 22.
            assertEquals(cases[cases.length - 1 - i][2], text(row(list, i), R.id.activity_status));
        }
        for (int i = 0; i < cases.length; i++) {
            OrderDetailActivity detail = openDetail(ids[i]);
            // The detail shows its label in the serial number section. Cases are checked in
            // creation order here, since each detail is opened by id.
            assertEquals(cases[i][2], text(detail.findViewById(R.id.layout_order_serialnumber), R.id.btn_action));
        }
    }

    @Test
    public void refreshCountdownsClosesAnUnpaidRowWhenItsTimeRunsOut() throws Exception {
        int id = order(2, Order.STATUS_NEED_TO_PAY);
        launcher(); // the first screen of a run is slow to build
        // The close time is set before the list opens, so the first page carries it.
        server().setOrderAutoCloseTime(id, 6000);
        OrderListActivity list = openList();
        View row = firstRow(list);
        assertEquals("待付款", text(row, R.id.activity_status));
        assertTrue(text(row, R.id.activity_hot_tag).length() > 0);

        waitFor(() -> "已关闭".equals(text(row, R.id.activity_status)), 15000);
        assertEquals(View.GONE, row.findViewById(R.id.activity_hot_tag).getVisibility());
    }

    @Test
    public void loadsMoreOnlyAboveTenOrders() throws Exception {
        for (int i = 0; i < 10; i++) {
            order(2, Order.STATUS_NEED_TO_PAY);
        }
        OrderListActivity list = openList();
        // With exactly ten orders the first page is full, yet the footer stays hidden.
        assertFalse(footerShown(list));

        list.onLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Asking anyway yields the no-more toast and leaves the count at ten.
        assertEquals("没有更多订单了", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.orderAdapter.getCount());
    }
}
