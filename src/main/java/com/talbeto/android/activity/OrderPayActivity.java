/*
 * Shows an unpaid order and lets the user choose a payment method and pay. The Order arrives as
 * JSON in the INTENT_ORDER extra, written by startOrderPay and parsed back in onCreate with the
 * same SharedPrefsJson helper. A payment row appears only for types in
 * order.activity.paymentTypes, and the selection and submit listeners all receive this activity.
 * payWithWechat and payWithAlipay each send a precreate request for order.id with a callback that
 * holds this activity. An ObjectResult event closes this screen and opens the tab screen and the
 * enrollment result.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.result.ObjectResult;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.response.vo.ActivityVO;
import com.talbeto.android.response.vo.Order;
import com.talbeto.util.SharedPrefsJson;
import com.talbeto.util.TimeFormatter;

public class OrderPayActivity extends BaseActivity {

    Order order;

    /**
     * Set to 2 in onCreate, before any listener is attached.
     */
    byte payType;

    public static void startOrderPay(Context context, Order order) {
        Intent intent = new Intent(context, OrderPayActivity.class);

        // The Order travels as a JSON string, so only what SharedPrefsJson writes out survives the
        // trip.
        intent.putExtra("INTENT_ORDER", SharedPrefsJson.toJson(order));

        context.startActivity(intent);
    }

    public void payWithWechat(){
        apiClient.getWxPayPrecreate(order.id, new WxPayPreCreateCallback(this));
    }

    public void payWithAlipay() {
        apiClient.getAlipayPrecreate(order.id, new AliPayPrecreateCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);

        Intent intent = getIntent();
        order = SharedPrefsJson.fromJson(intent.getStringExtra("INTENT_ORDER"), Order.class);

        payType = 2;

        initBackButton();
        setTitleText("订单支付");

        getRightButton().setText("修改信息");
        getRightButton().setOnClickListener(new OrderPayEnrollClickListener(this));

        ((TextView)findViewById(R.id.txt_enroll_activity)).setText("“" + order.activity.title + "”活动报名");
        ImageView imgActivity = findViewById(R.id.img_order_activity);
        ImageHelper.getInstance().displayImage(order.activity.imgUrl, imgActivity);
        ((TextView)findViewById(R.id.txt_serial_number)).setText(order.serialNumber);
        ((TextView)findViewById(R.id.txt_activity_time)).setText(TimeFormatter.formatDateTime(order.activity.activityStartTime));

        View rowOption = findViewById(R.id.layout_myoption);
        // A row is hidden only on null; an empty option name or match type still shows its row.
        if (null != order.optionName) {
            rowOption.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.txt_myoption)).setText(order.optionName);
        } else {
            rowOption.setVisibility(View.GONE);
        }

        View rowMatchType = findViewById(R.id.layout_matchtype);
        if (null != order.optionMatchType) {
            rowMatchType.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.txt_matchtype)).setText(order.optionMatchType);
        } else {
            rowMatchType.setVisibility(View.GONE);
        }

        // 默认选中第一项
        final ImageView alipayIcon = findViewById(R.id.img_selected_one);
        alipayIcon.setSelected(true);

        final ImageView wechatIcon = findViewById(R.id.img_selected_two);
        // Row ids and icon ids are crossed: Alipay uses layout_paytype_two with img_selected_one,
        // while WeChat uses layout_paytype_one with img_selected_two.
        View alipayRow = findViewById(R.id.layout_paytype_two);
        // Each row shows when its own ActivityVO payment type is listed. The constants are bytes:
        // an int would box to Integer, which never equals a stored Byte.
        if (order.activity.paymentTypes.contains(ActivityVO.PAYMENT_TYPE_ALIPAY)) {
            alipayRow.setOnClickListener(new OrderPaySelectAlipayClickListener(this, alipayIcon, wechatIcon));
        } else {
            alipayRow.setVisibility(View.GONE);
            // Without the Alipay row, the WeChat row is the one chosen at the start.
            new OrderPaySelectWechatClickListener(this, alipayIcon, wechatIcon).onClick(alipayRow);
        }

        View wechatRow = findViewById(R.id.layout_paytype_one);
        if (order.activity.paymentTypes.contains(ActivityVO.PAYMENT_TYPE_WEIXINPAY)) {
            wechatRow.setOnClickListener(new OrderPaySelectWechatClickListener(this, alipayIcon, wechatIcon));
        } else {
            // If neither payment type is listed, both rows end up hidden.
            wechatRow.setVisibility(View.GONE);
        }

        View submitButton = findViewById(R.id.btn_pay);
        // In the price line below, setScale(2) with no rounding mode pads 12.5 to 12.50, but
        // throws ArithmeticException if totalPrice has more than two decimal places.
        submitButton.setOnClickListener(new OrderPaySubmitClickListener(this));

        ((TextView)findViewById(R.id.txt_launch_pay)).setText("￥" + order.totalPrice.setScale(2).toPlainString());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(ObjectResult message) {
        // finish comes first; then TabActivity is started with CLEAR_TOP, and EnrollResultActivity
        // is launched from this context.
        finish();
        TabActivity.startTabActivity(this);
        EnrollResultActivity.launch(this, order);
    }
}
