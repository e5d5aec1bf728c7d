package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which no registry serves. Billing is not rebuilt: payV2
 * answers at once with resultStatus "6001" (user cancelled), unless a test set another status
 * for the next payment with {@link #setNextResultStatus(String)}.
 */
public class PayTask {

    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 answers (e.g. "9000"); null for "6001". */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public String getVersion() {
        return "15.0.0";
    }

    /**
     * Ignores orderInfo and showLoading; the Alipay SDK instead runs the order's payment and
     * blocks until it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String resultStatus = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", resultStatus.equals("6001") ? "用户取消" : "");
        return result;
    }
}
