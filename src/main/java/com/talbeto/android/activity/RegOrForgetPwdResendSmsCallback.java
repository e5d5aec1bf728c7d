/*
 * Handles the reply to a request to resend an SMS code. On success it moves to the second page and
 * starts the countdown by recording the send time.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.BaseResponse;

class RegOrForgetPwdResendSmsCallback implements ApiCallback<BaseResponse> {
    final RegOrForgetPwdActivity activity;

    RegOrForgetPwdResendSmsCallback(RegOrForgetPwdActivity activity) {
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
        // Setting the send time is what lets the timer task start posting countdown updates again.
        activity.lastSendTime = System.currentTimeMillis();
    }
}
