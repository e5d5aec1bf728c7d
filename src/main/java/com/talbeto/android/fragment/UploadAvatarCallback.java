package com.talbeto.android.fragment;

import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.UserInfoResponse;

/**
 * Finishes the portrait update request. Both outcomes close the progress first. On success the new
 * portrait URL is stored in the user session before refreshUserInfo is called, so the refresh can
 * see it.
 */
class UploadAvatarCallback implements ApiCallback<UserInfoResponse> {
    final MeFragment fragment;

    UploadAvatarCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        fragment.hideProgress();
        fragment.apiClient.handleError(e, t);
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        fragment.hideProgress();
        fragment.userSession.updatePortraitUrl(response.user.portraitUrl);
        fragment.refreshUserInfo();
    }
}
