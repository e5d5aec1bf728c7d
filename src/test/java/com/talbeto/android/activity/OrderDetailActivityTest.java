/*
 * Checks the order detail screen against orders made on the stub server through OrderTestSupport.
 * An unpaid order shows a countdown and a pay action, and both vanish when the server-set
 * auto-close time runs out. The countdown holds while the screen is paused. A delivered order's
 * trace list highlights only its first, newest entry. closeScreens runs after each test to destroy
 * every screen built, so no timer runs on into the next test.
 */
package com.talbeto.android.activity;

import static com.talbeto.android.TestSupport.waitFor;
import static com.talbeto.android.activity.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.response.vo.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @After
    public void close() {
        closeScreens();
    }

    @Test
    public void unpaidOrderCountsDownAndCloses() throws Exception {
        TestSupport.server(); // started before TestUsers asks it for a captcha
        TestUsers.loggedIn();
        // This creates an order on activity 2 and forces it to the unpaid status.
        int id = order(2, Order.STATUS_NEED_TO_PAY);
        launcher(); // the first screen of a run is slow to build
        // The close time is set after the order exists and before the screen opens, so the detail
        // loads with it.
        server().setOrderAutoCloseTime(id, 6000);
        OrderDetailActivity detail = openDetail(id);
        View serial = detail.findViewById(R.id.layout_order_serialnumber);
        View timer = serial.findViewById(R.id.timer);
        assertEquals("待付款", text(serial, R.id.btn_action));
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(text(serial, R.id.timer).length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_order_action).getVisibility());

        // The generous wait lets the screen's own countdown reach its end and switch the label to
        // closed. Both the timer and the action button must then be gone.
        waitFor(() -> "已关闭".equals(text(serial, R.id.btn_action)), 15000);
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_order_action).getVisibility());
    }

    @Test
    public void theCountdownHoldsWhilePausedAndTicksOnAfterResume() throws Exception {
        TestSupport.server();
        TestUsers.loggedIn();
        OrderDetailActivity detail = openDetail(order(2, Order.STATUS_NEED_TO_PAY));
        TextView timer = detail.findViewById(R.id.layout_order_serialnumber).findViewById(R.id.timer);
        pauseHoldsTheCountdownUntilResume(detail, timer);
    }

    @Test
    public void aDeliveredOrderHighlightsOnlyItsNewestTrace() throws Exception {
        TestSupport.server();
        TestUsers.loggedIn();
        OrderDetailActivity detail = openDetail(order(2, Order.STATUS_DELIVERED));
        RecyclerView traces = detail.findViewById(R.id.order_traces);
        // The stub server gives a delivered order two traces.
        assertEquals(2, traces.getAdapter().getItemCount());
        // The holder is created and bound by hand, so both positions can be checked on one holder
        // without depending on layout.
        RecyclerView.ViewHolder holder = traces.getAdapter().createViewHolder(traces, 0);
        traces.getAdapter().bindViewHolder(holder, 0);
        assertTrue(holder.itemView.findViewById(R.id.express_just_icon).isSelected());
        traces.getAdapter().bindViewHolder(holder, 1); // the same holder, recycled for the older trace
        // Rebinding must clear the highlight. Otherwise a recycled holder would keep marking an
        // old trace as newest.
        assertFalse(holder.itemView.findViewById(R.id.express_just_icon).isSelected());
        assertEquals("快件正在派送中", text(traces.getChildAt(0), R.id.info));
    }
}
