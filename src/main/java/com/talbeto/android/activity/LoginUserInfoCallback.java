/*
 * Completes login once the user's profile has been fetched. It stores the profile in the session,
 * confirms with a toast and closes the login screen.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.UserInfoResponse;

class LoginUserInfoCallback implements ApiCallback<UserInfoResponse> {
    final LoginActivity activity;

    LoginUserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseException e, Throwable error) {
        // The progress dialog is dismissed on both paths, so no outcome leaves it on screen.
        activity.dismissProgress();
        activity.apiClient.handleError(e, error);
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        activity.dismissProgress();
        // The profile is saved before finish(), so the screen that comes back into view already
        // sees the logged-in user.
        activity.userSession.saveUserInfo(response);
        activity.showToast("登录成功");
        activity.finish();
    }
}
