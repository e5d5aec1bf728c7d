/*
 * Handles the image upload, the first step of changing the avatar. An error closes the progress
 * and reports it through the API client; success passes the file URL on to the second step.
 */
package com.talbeto.android.fragment;

import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.UploadCallback;
import com.talbeto.android.response.ImgUploadResponse;

/**
 * The uploaded file's address goes on to updatePortrait, which keeps the progress open until the
 * portrait is set.
 */
class UploadCurrentAvatarCallback implements UploadCallback<ImgUploadResponse> {
    final MeFragment fragment;

    UploadCurrentAvatarCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Upload progress fractions are ignored here.
     */
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onError(BaseException e, Throwable t) {
        fragment.hideProgress();
        fragment.apiClient.handleError(e, t);
    }

    @Override
    public void onSuccess(ImgUploadResponse response) {
        fragment.updatePortrait(response.fileUrl);
    }
}
