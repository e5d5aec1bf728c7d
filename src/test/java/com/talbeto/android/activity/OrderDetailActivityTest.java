package com.talbeto.android.activity;

import static com.talbeto.android.TestSupport.waitFor;
import static com.talbeto.android.activity.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;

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
        int id = order(2, 1);
        launcher(); // the first screen of a run is slow to build
        server().setOrderAutoCloseTime(id, 6000);
        OrderDetailActivity detail = openDetail(id);
        View serial = detail.findViewById(R.id.layout_order_serialnumber);
        View timer = serial.findViewById(R.id.timer);
        assertEquals("待付款", text(serial, R.id.btn_action));
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(text(serial, R.id.timer).length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_order_action).getVisibility());

        waitFor(() -> "已关闭".equals(text(serial, R.id.btn_action)), 15000);
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_order_action).getVisibility());
    }
}
