package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Stand-in for the Weibo share SDK's API factory, which no registry serves. The API it creates
 * stands in for an installed Weibo client: sendRequest keeps the request
 * ({@link #getLastRequest()}) and comes back to the sending activity with an intent carrying the
 * answer, ERR_CANCEL (nothing shared) unless a test set another for the next share with
 * {@link #setNextResponse(Integer, String)}; handleWeiboResponse reads that intent and hands the
 * handler a response with its code.
 */
public class WeiboShareSDK {

    static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    private static volatile SendMultiMessageToWeiboRequest lastRequest;
    private static volatile Integer nextErrCode;
    private static volatile String nextErrMsg;

    /**
     * Ignores context and appKey, which the Weibo SDK uses to identify the app.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new InstalledWeibo();
    }

    /** For tests only: the last request sent to Weibo, or null. */
    public static SendMultiMessageToWeiboRequest getLastRequest() {
        return lastRequest;
    }

    /** For tests only: the code (WBConstants.ErrorCode) and message of the next answer; null code for ERR_CANCEL. */
    public static void setNextResponse(Integer errCode, String errMsg) {
        nextErrCode = errCode;
        nextErrMsg = errMsg;
    }

    static class InstalledWeibo implements IWeiboShareAPI {

        /**
         * Always true here; the Weibo SDK checks whether the Weibo client is installed.
         */
        @Override
        public boolean isWeiboAppInstalled() {
            return true;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        /**
         * Starts the sending activity again instead of the Weibo client, which the Weibo SDK opens
         * to share the message.
         */
        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            lastRequest = request;
            int errCode = nextErrCode != null ? nextErrCode : WBConstants.ErrorCode.ERR_CANCEL;
            String errMsg = nextErrMsg;
            nextErrCode = null;
            nextErrMsg = null;
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_MSG, errMsg);
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            handler.onResponse(response);
            return true;
        }
    }
}
