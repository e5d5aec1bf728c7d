/*
 * Completes registration. It stores the returned user info in the session, opens the login screen,
 * confirms with a toast and closes the registration screen.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.UserInfoResponse;

class RegisterCallback implements ApiCallback<UserInfoResponse> {
    final RegOrForgetPwdActivity activity;

    RegisterCallback(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        activity.dismissProgress();
        activity.apiClient.handleError(e, error);
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        activity.dismissProgress();
        // The user info is saved before the login screen opens, so the session already holds it
        // there.
        activity.userSession.saveUserInfo(response);

        // The login screen is launched before this screen finishes, so there is no gap in between.
        LoginActivity.launch(activity);

        activity.showToast("注册成功");
        activity.finish();
    }
}
