/*
 * Download listener that the enroll screen builds for one image. It holds everything the reply
 * needs to wire the image back in: the adapter that shows it, the option whose imageMap records
 * it, and the local and server keys. Both outcomes close the loading dialog, and only success
 * changes the adapter or the map.
 */
package com.talbeto.android.activity;

import com.talbeto.android.adapter.OptionImageAdapter;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.DownloadListener;
import com.talbeto.android.response.vo.ActivityOption;

import java.io.File;

/**
 * Listener for the download of one image an order already holds. Success registers the local copy
 * localPath with the adapter and maps it to the serverKey in option.imageMap.
 */
class ImageDownloadCallback implements DownloadListener {
    final OptionImageAdapter imageAdapter;
    final String localPath;
    final ActivityOption option;
    final String serverKey;
    final EnrollActivity activity;

    ImageDownloadCallback(
            EnrollActivity activity,
            OptionImageAdapter imageAdapter,
            String localPath,
            ActivityOption option,
            String serverKey) {
        this.activity = activity;
        this.imageAdapter = imageAdapter;
        this.localPath = localPath;
        this.option = option;
        this.serverKey = serverKey;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {
        // A failure adds nothing, so the adapter and imageMap stay as they were before the
        // download.
        activity.dismissLoading();
        activity.apiClient.handleError(e, throwable);
    }

    @Override
    public void onSuccess(File file) {
        activity.dismissLoading();
        // The local path is both the adapter item and the imageMap key, so the server key can be
        // found from the path the adapter shows. The order of the two steps does not matter here.
        imageAdapter.addItem(localPath);
        option.imageMap.put(localPath, serverKey);
    }
}
