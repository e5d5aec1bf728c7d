package com.talbeto.android.activity;

import com.talbeto.android.adapter.OptionImageAdapter;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.UploadListener;
import com.talbeto.android.response.vo.ActivityOption;

import java.io.File;

/**
 * Listener for one option image upload. Success registers imageKey with the adapter and maps it to
 * the local imagePath in option.imageMap.
 */
class ImageUploadCallback2 implements UploadListener {
    final OptionImageAdapter uploader;
    final String imageKey;
    final ActivityOption option;
    final String imagePath;
    final EnrollActivity activity;

    ImageUploadCallback2(
            EnrollActivity activity,
            OptionImageAdapter uploader,
            String imageKey,
            ActivityOption option,
            String imagePath) {
        this.activity = activity;
        this.uploader = uploader;
        this.imageKey = imageKey;
        this.option = option;
        this.imagePath = imagePath;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onFailure(BaseException ex, Throwable ex2) {
        activity.dismissLoading();
        activity.apiClient.handleError(ex, ex2);
    }

    @Override
    public void onSuccess(File f) {
        activity.dismissLoading();
        uploader.addItem(imageKey);
        option.imageMap.put(imageKey, imagePath);
    }
}
