package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API factory, which no registry serves. The API it creates stands
 * in for an installed WeChat: it keeps the last request sent ({@link #getLastRequest()}), and for
 * a PayReq it answers the way WeChat does, by starting the app's
 * {@code <package>.wxapi.WXPayEntryActivity} with a pay response: -2 (user cancelled) unless a
 * test set another code for the next payment with {@link #setNextPayErrCode(int)}.
 */
public class WXAPIFactory {

    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    private static volatile BaseReq lastRequest;
    private static volatile Integer nextPayErrCode;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new InstalledWeChat(context);
    }

    /** For tests only: the last request sent to WeChat, or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    /** For tests only: the errCode of the next pay response (0 paid); null for -2. */
    public static void setNextPayErrCode(Integer errCode) {
        nextPayErrCode = errCode;
    }

    static class InstalledWeChat implements IWXAPI {

        final Context context;

        InstalledWeChat(Context context) {
            this.context = context;
        }

        /**
         * Registers nothing and always succeeds; the WeChat SDK registers the app id with WeChat.
         */
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /**
         * Always true here; the WeChat SDK checks whether WeChat is installed.
         */
        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        /**
         * A fixed value here, where the WeChat SDK reports the API level of the installed WeChat.
         */
        @Override
        public int getWXAppSupportAPI() {
            return 0x22000001;
        }

        /**
         * No request reaches WeChat and only a PayReq gets an answer; the WeChat SDK passes every
         * request to WeChat.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            if (req instanceof PayReq) {
                int errCode = nextPayErrCode != null ? nextPayErrCode : -2;
                nextPayErrCode = null;
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                intent.putExtra(EXTRA_ERR_STR, errCode == 0 ? "" : errCode == -2 ? "用户取消" : "支付失败");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
