/*
 * Starts an Alipay payment and interprets its result. startPay must be called on a thread that has
 * a Looper, normally the UI thread, because the Handler it creates there is where PayRunnable
 * posts the result, while the payment itself runs on a new thread. handlePayResult reads
 * resultStatus from the map, shows a toast and returns true only for status 9000.
 */
package com.talbeto.android.helper;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talbeto.android.activity.BaseActivity;
import com.talbeto.android.response.AliPayPrecreateResponse;

import java.util.Map;

public class PayUtils {

    public static void startPay(
            final AliPayPrecreateResponse response,
            final BaseActivity activity,
            final PayCallback callback) {
        new PayTask(activity).getVersion();
        Handler handler = new Handler();
        PayRunnable payRunnable =
                new PayRunnable(activity, response, handler, callback);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static boolean handlePayResult(Map<String, String> result, Context context) {
        boolean check = false;
        String resultStatus = result.get("resultStatus");
        String resultInfo = result.get("result");
        String msg = result.get("memo");
        if (resultStatus.equals("9000")) {
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
            check = true;
        } else {
            // Status 6001 gets its own toast; every other non-9000 status shows the generic
            // failure toast, and all of these return false.
            if (resultStatus.equals("6001")) {
                Toast.makeText(context, "用户取消支付", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        return check;
    }
}
