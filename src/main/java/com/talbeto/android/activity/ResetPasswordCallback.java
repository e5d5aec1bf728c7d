/*
 * Completes a password reset. It clears the saved token, tells the user to log in again and
 * replaces this screen with the login screen.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.BaseResponse;

class ResetPasswordCallback implements ApiCallback<BaseResponse> {
    final RegOrForgetPwdActivity activity;

    ResetPasswordCallback(RegOrForgetPwdActivity activity) {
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
        // Saving a null token drops the old login, so the user must sign in again with the new
        // password.
        activity.userSession.saveToken(null);
        activity.showToast("修改成功，请重新登录");

        LoginActivity.launch(activity);
        activity.finish();
    }
}
