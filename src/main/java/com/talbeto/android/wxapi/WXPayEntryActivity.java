/*
 * Receives WeChat's payment answer through the IWXAPI handler. onCreate and onNewIntent both hand
 * their intent to handleIntent, which calls onResp with the result. The success event travels over
 * the shared event bus, so the paying screen learns of it without holding a reference to this
 * screen.
 */
package com.talbeto.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talbeto.android.helper.AppUtils;
import com.talbeto.android.helper.EventBusHolder;
import com.talbeto.android.result.ObjectResult;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the answer to a payment. A paid answer posts an ObjectResult,
 * on which OrderPayActivity opens the result screen; any other answer shows a toast. It then
 * finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppUtils.getWxAppId(this));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this screen is reused for a new answer.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as paid; -2 gets its own toast, and every other code gets the
        // failure toast.
        if (resp.errCode == 0) {
            EventBusHolder.getInstance().post(new ObjectResult());
        } else if (resp.errCode == -2) {
            Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
