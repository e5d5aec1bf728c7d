/*
 * Order payment screen: parses the event JSON from the intent, then sets the title, the right
 * header button's "modify info" label and the back button.
 */
package com.talbeto.android.activity;

import android.os.Bundle;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ActivityVO;
import com.talbeto.util.SharedPrefsJson;

public class EnrollPayActivity extends BaseActivity {

    private ActivityVO activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_pay);

        // Parsed as ActivityVO rather than ActivityBrief, so the JSON under this key must fit
        // ActivityVO's fields.
        activity = SharedPrefsJson.fromJson(getIntent().getStringExtra(
                "INTENT_ACTIVITY"), ActivityVO.class);
        setHeaderTitle("订单支付");
        getRightTextButton().setText("修改信息");

        showBackButton();

    }
}
