/*
 * Download listener bound to a detail screen and a local path. Failures are reported through that
 * screen's API client.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.DownloadListener;

import java.io.File;

/**
 * Download of the share image to localPath.
 */
class DownloadCallback implements DownloadListener {
    final ActivityDetailActivity activity;
    final String localPath;

    DownloadCallback(ActivityDetailActivity activity, String localPath) {
        this.activity = activity;
        this.localPath = localPath;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        // Unlike the share callbacks, this closes no progress dialog before it reports the error.
        activity.apiClient.handleError(e, t);
    }

    @Override
    public void onSuccess(File file) {
    }
}
