/*
 * Shows one order fetched by its id. onCreate reads the id from the launching Intent, and
 * initViews binds the repeated row layouts and the two lists while keeping the detail containers
 * hidden. loadOrder then shows progress and asks apiClient for the order, passing an
 * OrderDetailCallback that holds this activity. updateViews fills every section from the order
 * field, so that field must be set first. While the screen is resumed and an order is present, a
 * Timer task built with this activity and a Handler runs once a second, and onPause cancels it;
 * click handling lives in separate listener classes that each receive this activity.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.adapter.ConsumeCodeAdapter;
import com.talbeto.android.adapter.ExpressTraceAdapter;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.response.vo.Order;
import com.talbeto.util.TextColorUtil;
import com.talbeto.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Read from the INTENT_ORDER_ID extra and stays 0 when the extra is absent; it is the only key
     * passed to getOrderDetail.
     */
    private int orderId;

    /**
     * Not assigned in this class; it is package-private so same-package code can set it. onResume
     * checks it for null, but updateViews reads it without any check, so it must be set before
     * updateViews runs.
     */
    Order order;

    /**
     * Both are rebuilt in startRefreshTimer and cancelled in onPause, because a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    private RelativeLayout editLayout;
    private TextView serialNumberText;
    private TextView statusText;
    private TextView optionNameText;
    private TextView mobileText;
    private TextView deliveryAddressText;

    private TextView titleText;
    private ImageView activityImage;
    private TextView amountText;
    private TextView activityTimeText;
    private TextView addressText;
    private TextView matchTypeText;
    private TextView logisticsHintText;
    private RelativeLayout expressLayout;
    private RecyclerView expressTraceList;
    private ExpressTraceAdapter expressTraceAdapter;
    private RecyclerView consumeCodeList;
    private ConsumeCodeAdapter consumeCodeAdapter;
    private Button actionButton;

    /**
     * Several rows reuse the same child ids (txt_key, txt_value, btn_action), so the row container
     * is found first and the child is looked up inside it. A direct findViewById on the activity
     * would return the first match in the whole layout.
     */
    private void setRowText(int row, String text, int viewId, int visibility) {
        View rowView = findViewById(row);
        TextView textView = rowView.findViewById(viewId);
        textView.setText(text);
        textView.setVisibility(visibility);
    }

    public static void startOrderDetail(Context context, Integer id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("INTENT_ORDER_ID", id);
        context.startActivity(intent);
    }

    /**
     * Shows the two containers that initViews hid, then fills each section from order. Most
     * branches set visibility both ways, so the result does not depend on what an earlier call
     * left behind.
     */
    void updateViews() {
        findViewById(R.id.baseinfo_container).setVisibility(View.VISIBLE);
        findViewById(R.id.consumecontainer_layout).setVisibility(View.VISIBLE);

        // Only an unpaid order keeps the title bar's right button, relabelled for editing the
        // entry; other statuses make it INVISIBLE, which keeps its space in the bar.
        if (order.status == Order.STATUS_NEED_TO_PAY){
            getRightButton().setText("修改信息");
            getRightButton().setOnClickListener(new OrderDetailEnrollClickListener(this));
        } else {
            getRightButton().setVisibility(View.INVISIBLE);
        }


        // 收货人信息
        if (Order.DELIVERY_TYPE_EXPRESS == order.deliveryType && null != order.optionDeliveryAddress) {
            // The row shows only for express delivery with a non-null address; an empty address
            // string still shows it.
            findViewById(R.id.layout_order_deliveryaddress).setVisibility(View.VISIBLE);
            deliveryAddressText.setText(order.optionDeliveryAddress);
        } else {
            findViewById(R.id.layout_order_deliveryaddress).setVisibility(View.GONE);
        }

        // 基本信息
        serialNumberText.setText(order.serialNumber);

        // The countdown view sits in the serial-number row and is hidden first, so only the unpaid
        // case below makes it visible.
        TextView txtCountdown = findViewById(R.id.layout_order_serialnumber).findViewById(R.id.timer);
        txtCountdown.setVisibility(View.GONE);

        // Each case sets the text, colour and outline; a status not listed here leaves statusText
        // as it was before.
        switch (order.status) {
            case Order.STATUS_NEED_TO_PAY:
                statusText.setText("待付款");
                TextColorUtil.setTextColorRes(statusText, R.color.warning);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_default);
                txtCountdown.setVisibility(View.VISIBLE);
                // Time left is the auto-close window plus the order's stamp time, minus now. For
                // example, autoCloseMillis 900000, refreshTimestamp T and now T+60000 give 840000
                // ms; past the deadline the value goes negative and is passed on as is.
                txtCountdown.setText(TimeFormatter.formatCountdown(order.autoCloseMillis + order.refreshTimestamp - System.currentTimeMillis()));
                break;
            case Order.STATUS_NEED_REVIEW:
                statusText.setText("待审核");
                TextColorUtil.setTextColorRes(statusText, R.color.secondary_text);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_onreview);
                break;
            case Order.STATUS_FINISHED:
                statusText.setText("已完成");
                TextColorUtil.setTextColorRes(statusText, R.color.success);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_success);
                break;
            case Order.STATUS_TO_BE_DELIVERED:
                statusText.setText("待发货");
                TextColorUtil.setTextColorRes(statusText, R.color.success);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_success);
                break;
            case Order.STATUS_DELIVERED:
                statusText.setText("待收货");
                TextColorUtil.setTextColorRes(statusText, R.color.success);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_success);
                break;
            case Order.STATUS_WAIT_FOR_CONSUME:
                // The break inside the if skips the waiting-to-consume text, so an activity that
                // required review shows the approved label instead.
                if (order.activity.reviewRequired) {
                    statusText.setText("审核通过");
                    TextColorUtil.setTextColorRes(statusText, R.color.success);
                    statusText.setBackgroundResource(R.drawable.shape_outline_status_success);
                    break;
                }

                statusText.setText("待消费");
                TextColorUtil.setTextColorRes(statusText, R.color.warning);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_default);
                break;
            case Order.STATUS_REFUNDING:
                statusText.setText("审核未通过，退款中");
                TextColorUtil.setTextColorRes(statusText, R.color.tertiary_text);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_disabled);
                break;
            case Order.STATUS_CLOSED:
                statusText.setText("已关闭");
                TextColorUtil.setTextColorRes(statusText, R.color.tertiary_text);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_disabled);
                break;
            case Order.STATUS_REFUNDED:
                statusText.setText("已退款");
                TextColorUtil.setTextColorRes(statusText, R.color.tertiary_text);
                statusText.setBackgroundResource(R.drawable.shape_outline_status_disabled);
                break;
        }

        // Whitespace-only names count as empty here, unlike the match-type check below, which only
        // tests length.
        if (null != order.optionName && order.optionName.trim().length() > 0) {
            findViewById(R.id.layout_order_option_name).setVisibility(View.VISIBLE);
            optionNameText.setText(order.optionName);
        } else {
            findViewById(R.id.layout_order_option_name).setVisibility(View.GONE);
        }

        // The mobile number uses the option-name row's btn_action view, restyled as plain text. It
        // is set even when that row is hidden.
        mobileText.setBackgroundResource(R.color.button_secondary);
        TextColorUtil.setTextColorRes(mobileText, R.color.primary_text);

        mobileText.setText(order.optionMobile);

        // 活动信息
        titleText.setText(order.activity.title);
        ImageHelper.getInstance().displayImage(order.activity.imgUrl, activityImage);
        String strAmount = "支付金额：" + order.totalPrice + "元(" + order.quantity + "张)";
        // Only the price-and-unit substring gets the warning colour. If totalPrice prints as 20.00
        // and quantity is 2, the text is 支付金额：20.00元(2张) and 20.00元 is coloured.
        TextColorUtil.setSpanColor(amountText, strAmount, order.totalPrice + "元", R.color.warning);

        // 格式化时间
        String strTime = "活动时间：" + TimeFormatter.formatActivityTime(order.activity.activityStartTime);
        // formatActivityTime is called again with the same start time, so the highlighted part
        // matches the text inside strTime.
        TextColorUtil.setSpanColor(activityTimeText, strTime, TimeFormatter.formatActivityTime(order.activity.activityStartTime), R.color.warning);
        addressText.setText("活动地点：" + order.activity.address);

        // 活动类型
        if (null != order.optionMatchType && order.optionMatchType.length() > 0) {
            matchTypeText.setText("类        型：" + order.optionMatchType);
            matchTypeText.setVisibility(View.VISIBLE);
        } else {
            matchTypeText.setVisibility(View.GONE);
        }

        // 消费码
        if (Order.DELIVERY_TYPE_CONSUMECODE == order.deliveryType) {
            // Adapters are attached here rather than in initViews, so neither list has an adapter
            // until updateViews runs.
            consumeCodeList.setVisibility(View.VISIBLE);
            consumeCodeList.setAdapter(consumeCodeAdapter);
            expressLayout.setVisibility(View.GONE);
            logisticsHintText.setVisibility(View.GONE);
            consumeCodeAdapter.setCodes(order.consumeCodes);
            consumeCodeAdapter.notifyDataSetChanged();
        } else if (Order.DELIVERY_TYPE_EXPRESS == order.deliveryType) {
            // Express orders start with the no-tracking hint, and the block below replaces it when
            // traces exist.
            logisticsHintText.setText("暂无物流信息");
            consumeCodeList.setVisibility(View.GONE);
            expressLayout.setVisibility(View.GONE);
            TextColorUtil.setTextColorRes(logisticsHintText, R.color.hint_text);
        }

        // 物流信息
        if (null != order.expressTraces && order.expressTraces.size() > 0){
            logisticsHintText.setText("物流跟踪");
            consumeCodeList.setVisibility(View.GONE);
            expressLayout.setVisibility(View.VISIBLE);
            expressTraceList.setAdapter(expressTraceAdapter);
            expressTraceAdapter.setTraces(order.expressTraces);
            expressTraceAdapter.notifyDataSetChanged();
        }

        // 付款或确认收货
        if (order.status == Order.STATUS_NEED_TO_PAY) {
            // The unpaid case keeps the button's label from the layout; only the delivered case
            // sets the text.
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new OrderDetailPayClickListener(this));
        } else if (order.status == Order.STATUS_DELIVERED) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("确认收货");
            actionButton.setOnClickListener(new OrderDetailConfirmReceiptClickListener(this));
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress indicator with no message before the request; the result goes to an
     * OrderDetailCallback holding this activity.
     */
    void loadOrder() {
        showProgress(null);

        apiClient.getOrderDetail(orderId, new OrderDetailCallback(this));
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as in onResume. schedule(task, 0, 1000) runs the task at once, then with a 1000 ms
     * delay between runs, on the Timer's own thread.
     */
    void startRefreshTimer() {
        Handler handler = new Handler();
        refreshTask = new OrderDetailRefreshTimerTask(this, handler);
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    /**
     * Both detail containers start hidden, and updateViews shows them. Keys are written into each
     * row's txt_key; the btn_action views of the serial and option-name rows are reused as the
     * status and mobile labels, and the address row hides its own.
     */
    private void initViews() {
        findViewById(R.id.baseinfo_container).setVisibility(View.GONE);
        findViewById(R.id.consumecontainer_layout).setVisibility(View.GONE);

        setRowText(R.id.layout_order_serialnumber, "订单编号：", R.id.txt_key, View.VISIBLE);
        setRowText(R.id.layout_order_option_name, "收货人：", R.id.txt_key, View.VISIBLE);
        setRowText(R.id.layout_order_deliveryaddress, "收货地址：", R.id.txt_key, View.VISIBLE);
        setRowText(R.id.layout_order_deliveryaddress, "", R.id.btn_action, View.GONE);

        serialNumberText = findViewById(R.id.layout_order_serialnumber).findViewById(R.id.txt_value);
        statusText = findViewById(R.id.layout_order_serialnumber).findViewById(R.id.btn_action);
        optionNameText = findViewById(R.id.layout_order_option_name).findViewById(R.id.txt_value);

        mobileText = findViewById(R.id.layout_order_option_name).findViewById(R.id.btn_action);

        findViewById(R.id.layout_order_deliveryaddress).setVisibility(View.GONE);
        deliveryAddressText = findViewById(R.id.layout_order_deliveryaddress).findViewById(R.id.txt_value);

        editLayout = findViewById(R.id.btn_order_detail_editorder);
        // The edit layout's listener is attached once here, whatever the order status.
        editLayout.setOnClickListener(new OrderDetailActivityClickListener(this));


        titleText = findViewById(R.id.txt_activity_title);
        activityImage = findViewById(R.id.img_activity);
        amountText = findViewById(R.id.txt_amount);
        activityTimeText = findViewById(R.id.txt_activitytime);
        addressText = findViewById(R.id.txt_address);
        matchTypeText = findViewById(R.id.txt_register_option);

        logisticsHintText = findViewById(R.id.txt_logistics_hint);
        expressLayout = findViewById(R.id.layout_order_expresstraces);
        consumeCodeList = findViewById(R.id.list_consumecode);
        // Nested scrolling is off on both lists, so they do not scroll apart from the layout
        // around them.
        consumeCodeList.setLayoutManager(new LinearLayoutManager(this));
        consumeCodeList.setNestedScrollingEnabled(false);
        consumeCodeAdapter = new ConsumeCodeAdapter(new ArrayList<>());

        expressTraceList = findViewById(R.id.order_traces);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        expressTraceList.setLayoutManager(linearLayoutManager);
        expressTraceList.setNestedScrollingEnabled(false);
        expressTraceAdapter = new ExpressTraceAdapter(new ArrayList<>());

        actionButton = findViewById(R.id.btn_order_action);

        View imServiceContainer = findViewById(R.id.layout_im_service);
        imServiceContainer.setOnClickListener(new OrderDetailContactClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        orderId = getIntent().getIntExtra("INTENT_ORDER_ID", 0);

        initBackButton();
        setTitleText("订单详情");

        // initViews must come before loadOrder, so the fields that updateViews writes to are
        // already bound.
        initViews();
        loadOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while order is null, so no refresh task runs on a resume that happens before an
        // order is set.
        if (null != order) {
            startRefreshTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both fields are cleared so the next resume builds fresh ones; the null checks cover a
        // pause when no timer was ever started.
        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (null != refreshTask) {
            refreshTask.cancel();
        }
        refreshTask = null;
    }
}
