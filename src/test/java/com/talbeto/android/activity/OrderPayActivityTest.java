/*
 * Tests the payment screen opened from an unpaid order's detail. It covers choosing between the
 * two pay types, showing only the row an activity offers, and what follows when the payment SDK
 * reports a result. The next Alipay result is set beforehand with PayTask.setNextResultStatus, and
 * the next WeChat error code with WXAPIFactory.setNextPayErrCode. A WeChat result reaches the app
 * through WXPayEntryActivity, so the test builds that screen from the intent the pay step started.
 * A successful payment starts the result screen and the tab screen and finishes the pay screen.
 */
package com.talbeto.android.activity;

import static com.talbeto.android.TestSupport.waitFor;
import static com.talbeto.android.activity.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.response.vo.ActivityVO;
import com.talbeto.android.response.vo.Order;
import com.talbeto.util.SharedPrefsJson;
import com.talbeto.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    private int orderId;
    private OrderPayActivity pay;

    /** An unpaid order, its detail, and the payment screen its pay button opens. */
    @Before
    public void openPayment() throws Exception {
        TestSupport.server(); // started before TestUsers asks it for a captcha
        TestUsers.loggedIn();
        orderId = order(2, Order.STATUS_NEED_TO_PAY);
        // The detail's pay button starts the pay screen. Its intent is taken and built on the next
        // line, so the order extra is the one the app wrote.
        openDetail(orderId).findViewById(R.id.btn_order_action).performClick();
        pay = start(OrderPayActivity.class, started(OrderPayActivity.class));
    }

    @After
    public void close() {
        closeScreens();
    }

    @Test
    public void payingWithEitherTypeEndsUnpaid() {
        // The row behind img_selected_one is selected when the screen opens.
        assertTrue(pay.findViewById(R.id.img_selected_one).isSelected());
        pay.findViewById(R.id.btn_pay).performClick();
        // With no result status set, the Alipay path ends in this toast and the order stays
        // unpaid.
        waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));

        // Clicking layout_paytype_one moves the selection to img_selected_two, which the following
        // pay call shows to be the WeChat path.
        pay.findViewById(R.id.layout_paytype_one).performClick();
        assertTrue(pay.findViewById(R.id.img_selected_two).isSelected());
        assertFalse(pay.findViewById(R.id.img_selected_one).isSelected());
        pay.findViewById(R.id.btn_pay).performClick();
        // Building the entry screen delivers the WeChat result. Its cancel toast is checked right
        // after.
        start(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // Neither cancel started a result or tab screen, and the pay screen stays open.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void anActivityOfferingOneTypeShowsOnlyItsRowAndPaysWithIt() throws Exception {
        // Activity 9 on the stub server offers a single payment type, shown in the
        // layout_paytype_two row.
        openDetail(order(9, Order.STATUS_NEED_TO_PAY)).findViewById(R.id.btn_order_action).performClick();
        OrderPayActivity alipayOnly = start(OrderPayActivity.class, started(OrderPayActivity.class));
        assertEquals(View.VISIBLE, alipayOnly.findViewById(R.id.layout_paytype_two).getVisibility());
        assertEquals(View.GONE, alipayOnly.findViewById(R.id.layout_paytype_one).getVisibility());
        alipayOnly.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));

        // The WeChat-only case reuses the first pay screen's intent with the order JSON edited, so
        // no server change is needed.
        Order order = SharedPrefsJson.fromJson(pay.getIntent().getStringExtra("INTENT_ORDER"), Order.class);
        order.activity.paymentTypes = new ArrayList<>(Collections.singletonList(ActivityVO.PAYMENT_TYPE_WEIXINPAY));
        OrderPayActivity weChatOnly = start(OrderPayActivity.class,
                new Intent(pay.getIntent()).putExtra("INTENT_ORDER", SharedPrefsJson.toJson(order)));
        assertEquals(View.GONE, weChatOnly.findViewById(R.id.layout_paytype_two).getVisibility());
        // With WeChat as the only type, its selection is preset and the other row is hidden.
        assertTrue(weChatOnly.findViewById(R.id.img_selected_two).isSelected());
        weChatOnly.findViewById(R.id.btn_pay).performClick();
        start(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidWithAlipayOpensTheResult() {
        // The status set here makes the next PayTask call take the screen down its paid path.
        PayTask.setNextResultStatus("9000");
        pay.findViewById(R.id.btn_pay).performClick();
        // Both the result screen and the tab screen must be started, and the pay screen finishes.
        started(EnrollResultActivity.class);
        started(TabActivity.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidWithWeChatOpensTheResultAndItsButtons() {
        // An error code of 0 for the next WeChat payment makes it count as paid, as the result
        // screen below shows.
        WXAPIFactory.setNextPayErrCode(0);
        pay.findViewById(R.id.layout_paytype_one).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        start(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        EnrollResultActivity result = start(EnrollResultActivity.class, started(EnrollResultActivity.class));
        started(TabActivity.class);
        assertTrue(pay.isFinishing());
        // The decor view is searched because the price and message are read from the whole window.
        assertEquals("￥200.00", text(result.getWindow().getDecorView(), R.id.priceView));
        assertEquals("报名成功，请携带证件领取参赛包。", text(result.getWindow().getDecorView(), R.id.messageView));

        // button2 only returns to the tabs. button1 opens this order's detail, returns to the tabs
        // and finishes the result screen.
        result.findViewById(R.id.button2).performClick();
        started(TabActivity.class);
        result.findViewById(R.id.button1).performClick();
        assertEquals(orderId, started(OrderDetailActivity.class).getIntExtra("INTENT_ORDER_ID", 0));
        started(TabActivity.class);
        assertTrue(result.isFinishing());
    }
}
