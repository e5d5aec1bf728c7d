/*
 * Handles the reply to the first SMS code request. On success it confirms with a toast, moves the
 * pager to the second page and records the send time that starts the countdown.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.BaseResponse;

class RegOrForgetPwdSendSmsCallback implements ApiCallback<BaseResponse> {
    final RegOrForgetPwdActivity activity;

    RegOrForgetPwdSendSmsCallback(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        activity.dismissProgress();
        activity.apiClient.handleError(e, error);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissProgress();
        activity.showToast("短信发送成功，请注意查收");
        activity.pager.setCurrentItem(1, true);
        // The time is recorded after the page change, so the first countdown tick already finds
        // the second page showing.
        activity.lastSendTime = System.currentTimeMillis();
    }
}
