/*
 * Shows the outcome of an enrollment order: the total price, the event's success message, and two
 * buttons handled by separate listeners. The order arrives as JSON under INTENT_ORDER and is
 * parsed before any view is filled.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.Order;
import com.talbeto.util.SharedPrefsJson;

public class EnrollResultActivity extends BaseActivity {

    Order order;
    private TextView messageView;
    private ImageView leftButton;
    private ImageView rightButton;


    public static void launch(Context context, Order order) {
        Intent intent = new Intent(context, EnrollResultActivity.class);
        intent.putExtra("INTENT_ORDER", SharedPrefsJson.toJson(order));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_result);

        order = SharedPrefsJson.fromJson(getIntent().getStringExtra(
                "INTENT_ORDER"), Order.class);

        showBackButton();

        TextView priceView = findViewById(R.id.priceView);
        // setScale(2) without a rounding mode pads shorter values: 12.5 becomes "12.50" and is
        // shown as "￥12.50". A price with more than two nonzero decimals, such as 1.005, throws
        // ArithmeticException instead.
        priceView.setText("￥" + order.totalPrice.setScale(2).toPlainString());

        messageView = findViewById(R.id.messageView);
        // Requires the order to carry its activity; a null activity would fail here.
        messageView.setText(order.activity.successMessage);

        leftButton = findViewById(R.id.button1);
        rightButton = findViewById(R.id.button2);
        // Both listeners receive this activity; the left and right image buttons are handled
        // separately.
        leftButton.setOnClickListener(new EnrollResultDetailListener(this));
        rightButton.setOnClickListener(new EnrollResultHomeListener(this));
    }
}
